/*
 * Holds a static Builder slot that PermissionViewModelFactory reads and casts.
 */
package app.permission.ui;

public final class PermissionsSubcomponent {
  public static Builder instance;

  public interface Builder {
  }
}
