package app.usb;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.squareup.inject.assisted.Assisted;
import com.squareup.inject.assisted.AssistedInject;

import kotlin.jvm.internal.Intrinsics;

import sdr.driver.cp.opening.NativeCalls;

/**
 * An open USB device connection together with the native handle opened on its file descriptor.
 */
public final class UsbDeviceSession {

  public final UsbDeviceConnection connection;
  /** Handle returned by {@link NativeCalls} for the connection's file descriptor. */
  public final long nativeHandle;

  @AssistedInject
  public UsbDeviceSession(@Assisted UsbDevice device, UsbManager usbManager) {
    Intrinsics.checkNotNullParameter(device, "device");
    Intrinsics.checkNotNullParameter(usbManager, "usbManager");
    // UsbManager.openDevice returns null when the device cannot be opened. The checked Exception
    // is then thrown undeclared.
    UsbDeviceConnection connection = usbManager.openDevice(device);
    if (connection == null) {
      throw sneakyThrow(new Exception());
    }
    this.connection = connection;

    // The handle must be positive. On zero or a negative value, the connection is closed first so
    // its descriptor is not left open, and then an Exception is thrown.
    final long nativeHandle = NativeCalls.INSTANCE.open(this.connection.getFileDescriptor());
    if (nativeHandle <= 0L) {
      this.connection.close();
      throw sneakyThrow(new Exception());
    } else {
      this.nativeHandle = nativeHandle;
    }
  }

  /** Throws the given exception without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  @AssistedInject.Factory
  public interface Factory {
  }
}
