package app.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import d.a.c0;
import d.a.p0;

import app.collections.i_2;

import java.util.Objects;

public final class DeviceOpenLambda extends i.n.c.j_2 implements i.n.b.l {

  public final UsbAccessController component;

  /**
   * Opens one session per call. If the open fails, UsbDeviceSession throws before any DevicePump
   * exists.
   */
  @Override
  public Object p(Object obj) {
    UsbDevice device = (UsbDevice)obj;
    i_2.e(device, "device");
    UsbAccessController controller = this.component;
    DevicePump.Dependencies dependencies = controller.pumpDependencies;
    // sessionFactory must be a UsbSessionFactory, or this cast throws ClassCastException.
    UsbManager manager = ((UsbSessionFactory) controller.sessionFactory).usbManagerProvider.a();
    UsbDeviceSession session = new UsbDeviceSession(device, manager);
    // pumpDependencies must be a DeviceOpenDependencies. The dispatchers themselves come straight
    // from p0.b and p0.a.
    Objects.requireNonNull((DeviceOpenDependencies)dependencies);
    c0 ioDispatcher = p0.b;
    Objects.requireNonNull(ioDispatcher,
        "Cannot return null from a non-@Nullable @Provides method");
    c0 mainDispatcher = p0.a;
    Objects.requireNonNull(mainDispatcher,
        "Cannot return null from a non-@Nullable @Provides method");
    return new DevicePump(session, ioDispatcher,
        mainDispatcher);
  }

  public DeviceOpenLambda(UsbAccessController controller) {
    super(1);
    this.component = controller;
  }
}
