package app.usb;

import android.hardware.usb.UsbDevice;

import app.permission.token.TunerAccessToken;

/** What opening a device through the content provider needs. */
public final class UsbAccessController {
  public final UsbDeviceLookup lookup;
  public final TunerAccessToken.Registry<UsbDevice, DevicePump> registry;
  public final UsbDeviceSession.Factory sessionFactory;
  public final DevicePump.Dependencies pumpDependencies;

  public UsbAccessController(UsbDeviceLookup lookup,
      TunerAccessToken.Registry<UsbDevice, DevicePump> registry,
      UsbDeviceSession.Factory sessionFactory, DevicePump.Dependencies pumpDependencies) {
    this.lookup = lookup;
    this.registry = registry;
    this.sessionFactory = sessionFactory;
    this.pumpDependencies = pumpDependencies;
  }

  /** Data is read from the tuner; commands are written to it. */
  public enum Mode { Data, Commands }
}
