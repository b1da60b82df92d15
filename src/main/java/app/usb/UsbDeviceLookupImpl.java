/*
 * Finds an attached USB device by looking its path up in the UsbManager's device list.
 */
package app.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import kotlin.jvm.internal.Intrinsics;

import java.io.FileNotFoundException;

public final class UsbDeviceLookupImpl implements UsbDeviceLookup {
  public final UsbManager usbManager;

  @Override
  public UsbDevice findDevice(DeviceAddress address) throws FileNotFoundException {
    Intrinsics.checkNotNullParameter(address, "address");
    // The device list is keyed by device name, so the path must match exactly, and a missing entry
    // becomes FileNotFoundException naming the path.
    UsbDevice device = usbManager.getDeviceList().get(address.path);
    if (device == null) {
      throw new FileNotFoundException("no USB device at the specified path: " + address.path);
    }
    return device;
  }

  public UsbDeviceLookupImpl(UsbManager usbManager) {
    Intrinsics.checkNotNullParameter(usbManager, "usbManager");
    this.usbManager = usbManager;
  }
}
