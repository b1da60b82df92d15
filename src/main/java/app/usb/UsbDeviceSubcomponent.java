/*
 * Static Builder slot that PermissionViewModelFactory casts to
 * PermissionsComponent.DeviceAddressSubcomponent.
 */
package app.usb;

public final class UsbDeviceSubcomponent {
  public static Builder instance;

  public interface Builder {
  }
}
