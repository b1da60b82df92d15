package app.usb;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/** Dependencies for {@link DevicePump}s, built from two dispatcher providers. */
public final class DeviceOpenDependencies implements DevicePump.Dependencies {

  /**
   * DeviceOpenLambda requires the controller's pumpDependencies to be this class, or its cast
   * throws.
   */
  public DeviceOpenDependencies(Provider<CoroutineDispatcher> ioDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider) {
  }
}
