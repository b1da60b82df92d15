package app.usb;

import d.a.c0;

/** Dependencies for {@link DevicePump}s, built from two dispatcher providers. */
public final class DeviceOpenDependencies implements DevicePump.Dependencies {

  /**
   * DeviceOpenLambda requires the controller's pumpDependencies to be this class, or its cast
   * throws.
   */
  public DeviceOpenDependencies(h.a.a<c0> ioDispatcherProvider,
      h.a.a<c0> mainDispatcherProvider) {
  }
}
