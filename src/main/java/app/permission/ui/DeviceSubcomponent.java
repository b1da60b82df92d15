package app.permission.ui;

public final class DeviceSubcomponent {
  /**
   * This is static and settable. PermissionsComponent.AccessSubcomponent implements this Builder.
   */
  public static Builder instance;

  public interface Builder {
  }
}
