/*
 * Holds a static Builder slot, and PermissionsComponent.UsbDeviceSubcomponent implements its
 * Builder.
 */
package app.usb;

public final class UsbManagerSubcomponent {
  public static Builder instance;

  public interface Builder {
  }
}
