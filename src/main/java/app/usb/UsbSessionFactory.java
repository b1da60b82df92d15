/*
 * Session factory that only holds a UsbManager provider; DeviceOpenLambda casts to it and reads
 * the manager.
 */
package app.usb;

import android.hardware.usb.UsbManager;

import javax.inject.Provider;

public final class UsbSessionFactory implements UsbDeviceSession.Factory {

  public final Provider<UsbManager> usbManagerProvider;

  public UsbSessionFactory(Provider<UsbManager> usbManagerProvider) {
    this.usbManagerProvider = usbManagerProvider;
  }
}
