/*
 * Function that opens a UsbDevice into a DevicePump. It builds a UsbDeviceSession from the device
 * and a UsbManager drawn from the controller's session factory, then pairs that session with the
 * IO and main dispatchers.
 */
package app.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class DeviceOpenLambda extends Lambda implements Function1 {

  public final UsbAccessController controller;

  @Override
  public Object invoke(Object obj) {
    // The argument must be a UsbDevice, and it is cast and then null-checked.
    UsbDevice device = (UsbDevice)obj;
    Intrinsics.checkNotNullParameter(device, "device");
    DevicePump.Dependencies dependencies = controller.pumpDependencies;
    // The controller's sessionFactory must be a UsbSessionFactory. The manager is fetched on every
    // call, and session construction throws if the device cannot be opened.
    UsbManager manager = ((UsbSessionFactory) controller.sessionFactory).usbManagerProvider.get();
    UsbDeviceSession session = new UsbDeviceSession(device, manager);
    // pumpDependencies must be a DeviceOpenDependencies. The dispatchers themselves come straight
    // from Dispatchers.getIO() and Dispatchers.getMain().
    Objects.requireNonNull((DeviceOpenDependencies)dependencies);
    CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
    Objects.requireNonNull(ioDispatcher,
        "Cannot return null from a non-@Nullable @Provides method");
    CoroutineDispatcher mainDispatcher = Dispatchers.getMain();
    Objects.requireNonNull(mainDispatcher,
        "Cannot return null from a non-@Nullable @Provides method");
    return new DevicePump(session, ioDispatcher,
        mainDispatcher);
  }

  public DeviceOpenLambda(UsbAccessController controller) {
    super(1);
    this.controller = controller;
  }
}
