package app.permission.ui;

import android.hardware.usb.UsbDevice;

import app.di.PermissionsComponent;
import app.permission.token.ResolutionStore;
import app.permission.token.TunerAccessToken;
import app.usb.DevicePump;
import app.usb.UsbDeviceSubcomponent;

import d.a.c0;
import d.a.p0;

import app.collections.i_2;

import java.util.Objects;

public final class PermissionViewModelFactory {

  /**
   * Both static instances must be set first: PermissionsSubcomponent.instance to a
   * ViewModelSubcomponent, and app.usb.UsbDeviceSubcomponent.instance to a
   * DeviceAddressSubcomponent. Any other Builder makes the casts throw ClassCastException.
   */
  public <T extends e.g.x> T create(Class<T> modelClass) {
    i_2.e(modelClass, "modelClass");
    PermissionsSubcomponent.Builder builder = PermissionsSubcomponent.instance;
    // An unset instance never reaches the cast. If i_2.i returns, throw null raises a
    // NullPointerException.
    if (builder == null) {
      i_2.i("instance");
      throw null;
    }
    PermissionsComponent.ViewModelSubcomponent component = (PermissionsComponent.ViewModelSubcomponent) builder;
    ResolutionStore repository = component.repository();
    c0 mainDispatcher = p0.a;
    Objects.requireNonNull(mainDispatcher,
        "Cannot return null from a non-@Nullable @Provides method");
    ViewModelDependencies dependencies = new ViewModelDependencies(repository, mainDispatcher);

    // repository() builds a new ResolutionStore on every call. The dependencies, the revoker and
    // the holder therefore each get their own store.
    ResolutionStore repository2 = component.repository();
    UsbDeviceSubcomponent.Builder builder2 = UsbDeviceSubcomponent.instance;
    if (builder2 == null) {
      i_2.i("instance");
      throw null;
    }
    TunerAccessToken.Registry<UsbDevice, DevicePump> deviceCache =
        ((PermissionsComponent.DeviceAddressSubcomponent) builder2).component
            .deviceCacheProvider.a();
    Objects.requireNonNull(deviceCache,
        "Cannot return null from a non-@Nullable @Provides method");
    PermissionRevoker revoker = new PermissionRevoker(repository2, deviceCache);
    ResolutionStore repository3 = component.repository();
    PermissionRepositoryHolder holder = new PermissionRepositoryHolder(
        repository3);
    // modelClass does not choose what is built. The result is always a PermissionsViewModel, cast
    // unchecked to T.
    return (T) new PermissionsViewModel(dependencies, revoker, holder);
  }
}
