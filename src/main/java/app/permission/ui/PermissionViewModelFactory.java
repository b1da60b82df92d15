/*
 * Creates the permission view model from two statically registered builders.
 * PermissionsSubcomponent.instance and UsbDeviceSubcomponent.instance must both be set before
 * create runs, and each must be a PermissionsComponent inner class. It assembles three parts: a
 * repository with the main dispatcher, a revoker over the device cache, and a repository holder.
 * All three are then passed to PermissionViewModel.
 */
package app.permission.ui;

import android.hardware.usb.UsbDevice;

import app.di.PermissionsComponent;
import app.permission.token.ResolutionStore;
import app.permission.token.TunerAccessToken;
import app.usb.DevicePump;
import app.usb.UsbDeviceSubcomponent;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

public final class PermissionViewModelFactory implements ViewModelProvider.Factory {

  public <T extends ViewModel> T create(Class<T> modelClass) {
    Intrinsics.checkNotNullParameter(modelClass, "modelClass");
    PermissionsSubcomponent.Builder builder = PermissionsSubcomponent.instance;
    // An unset instance never reaches the cast. If Intrinsics.throwUninitializedPropertyAccessException returns, throw null raises a
    // NullPointerException.
    if (builder == null) {
      Intrinsics.throwUninitializedPropertyAccessException("instance");
      throw null;
    }
    // Any other Builder implementation throws ClassCastException here.
    PermissionsComponent.ViewModelSubcomponent component = (PermissionsComponent.ViewModelSubcomponent) builder;
    // Each repository() call constructs a separate ResolutionStore, so the three dependencies
    // below hold distinct stores.
    ResolutionStore repository = component.repository();
    CoroutineDispatcher mainDispatcher = Dispatchers.getMain();
    Objects.requireNonNull(mainDispatcher,
        "Cannot return null from a non-@Nullable @Provides method");
    ViewModelDependencies dependencies = new ViewModelDependencies(repository, mainDispatcher);

    ResolutionStore revokerRepository = component.repository();
    UsbDeviceSubcomponent.Builder deviceBuilder = UsbDeviceSubcomponent.instance;
    // This check comes after the first repository is already built, so a missing device builder
    // fails partway through assembly.
    if (deviceBuilder == null) {
      Intrinsics.throwUninitializedPropertyAccessException("instance");
      throw null;
    }
    // The device-cache provider caches its value, so every view model created here gets the same
    // registry.
    TunerAccessToken.Registry<UsbDevice, DevicePump> deviceCache =
        ((PermissionsComponent.DeviceAddressSubcomponent) deviceBuilder).component
            .deviceCacheProvider.get();
    Objects.requireNonNull(deviceCache,
        "Cannot return null from a non-@Nullable @Provides method");
    RevokePackageAccess revoker = new RevokePackageAccess(revokerRepository, deviceCache);
    ResolutionStore holderRepository = component.repository();
    PermissionRepositoryHolder holder = new PermissionRepositoryHolder(
        holderRepository);
    // modelClass does not choose what is built. The result is always a PermissionViewModel, cast
    // unchecked to T.
    return (T) new PermissionViewModel(dependencies, revoker, holder);
  }
}
