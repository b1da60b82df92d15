/*
 * Static hook: storageComponent must be assigned before StorageModule.provideStorage runs.
 */
package app.permission.token;

public final class ProviderHolder {
  public static StorageComponent storageComponent;

  public interface StorageComponent {
    ClientPermissionStorage storage();
  }
}
