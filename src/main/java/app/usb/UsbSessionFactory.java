package app.usb;

import android.hardware.usb.UsbManager;

public final class UsbSessionFactory implements UsbDeviceSession.Factory {

  public final h.a.a<UsbManager> usbManagerProvider;

  /**
   * DeviceOpenLambda casts the controller's sessionFactory to this class to read
   * usbManagerProvider.
   */
  public UsbSessionFactory(h.a.a<UsbManager> usbManagerProvider) {
    this.usbManagerProvider = usbManagerProvider;
  }
}
