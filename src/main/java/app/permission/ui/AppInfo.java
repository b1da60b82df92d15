package app.permission.ui;

import android.graphics.drawable.Drawable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Information about an app: its icon, name, enabled flag and package name.
 */
public final class AppInfo {
  public final Drawable icon;
  public final String name;
  public final boolean enabled;
  public final String packageName;

  /**
   * All three reference arguments pass through Intrinsics.checkNotNullParameter before being stored. The boolean enabled is
   * stored as given.
   */
  public AppInfo(Drawable appIcon, String appName, boolean enabled,
      String packageName) {
    Intrinsics.checkNotNullParameter(appIcon, "appIcon");
    Intrinsics.checkNotNullParameter(appName, "appName");
    Intrinsics.checkNotNullParameter(packageName, "packageName");
    icon = appIcon;
    name = appName;
    this.enabled = enabled;
    this.packageName = packageName;
  }
}
