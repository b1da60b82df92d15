package app.usb;

import android.hardware.usb.UsbDevice;

import java.io.FileNotFoundException;

/**
 * Implementations turn {@link DeviceAddress}es into {@link UsbDevice}s.
 */
public interface UsbDeviceLookup {
  /**
   * Implementations signal a missing device with FileNotFoundException.
   */
  UsbDevice findDevice(DeviceAddress address) throws FileNotFoundException;
}
