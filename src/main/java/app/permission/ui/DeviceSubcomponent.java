package app.permission.ui;

import android.content.Context;

public final class DeviceSubcomponent {
  /**
   * This is static and settable. PermissionsComponent.AccessSubcomponent implements this Builder.
   */
  public static Builder instance;

  public interface Builder {
    /** The application context, for the platform services. */
    Context getContext();
  }
}
