package app.permission.ui;

import android.hardware.usb.UsbDevice;

/**
 * Decides whether a USB device may be accessed.
 */
public interface PermissionChecker {

  /**
   * Resolves, possibly suspending, whether the given USB device may be accessed; the result is a
   * {@link Boolean}.
   */
  Object checkPermission(UsbDevice device,
      kotlin.coroutines.Continuation<? super Boolean> continuation);
}
