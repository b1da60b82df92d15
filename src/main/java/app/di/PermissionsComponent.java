/*
 * Builds the graph for permission storage and USB access from one application context. The
 * constructor must create providers in dependency order: the context is wrapped for injection, the
 * SQL driver provider is built on it, storage on the driver and the IO dispatcher, and the device
 * cache on a resolution store factory. The driver, storage and device-cache providers are wrapped
 * in DoubleCheck, so each caches its first result. The inner builder classes expose this graph to
 * code that reaches them through static slots.
 */
package app.di;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import app.permission.token.ClientPermissionStorage;
import app.permission.token.ClientPermissionStorageFactory;
import app.permission.token.ProviderHolder;
import app.permission.token.ResolutionStore;
import app.permission.token.ResolutionStoreFactory;
import app.permission.token.ResolutionStoreProviderFactory;
import app.permission.token.StorageModule;
import app.permission.token.TunerAccessToken;
import app.permission.ui.AccessProvider;
import app.permission.ui.DeviceSubcomponent;
import app.permission.ui.PermissionsSubcomponent;
import app.permission.ui.ResolutionsFactory;
import app.permission.ui.UsbAuthorityProvider;
import app.usb.DevicePump;
import app.usb.UsbManagerSubcomponent;

import com.squareup.sqldelight.db.SqlDriver;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import javax.inject.Provider;

/**
 * Dependency wiring: holds the providers of this component and the subcomponents that are built
 * from them.
 */
public final class PermissionsComponent implements ProviderHolder.StorageComponent {
  /**
   * The context is kept alongside contextProvider. The constructor also wraps this same context in
   * an InstanceFactory.
   */
  public final Context context;

  public Provider<Context> contextProvider;
  public Provider<SqlDriver> databaseProvider;
  public Provider<ClientPermissionStorage> storageProvider;
  /**
   * Left unwrapped, so each get reaches the factory directly instead of returning a cached value.
   */
  public Provider<ResolutionStore> repositoryProvider;
  public Provider<TunerAccessToken.Registry<UsbDevice, DevicePump>> deviceCacheProvider;
  public Provider<UsbManager> usbManagerProvider;

  /**
   * storageProvider is the DoubleCheck-wrapped storage factory set in the constructor.
   */
  @Override
  public ClientPermissionStorage storage() {
    return this.storageProvider.get();
  }

  public PermissionsComponent(Context context, PermissionsModule permissionsModule) {
    this.context = context;

    Provider<Context> contextFactory = InstanceFactory.create(context);
    this.contextProvider = contextFactory;
    // The raw Provider type lets the DoubleCheck wrapper be assigned back to the same variable.
    Provider databaseFactory = new DatabaseProvider(contextFactory);
    // Wrap each provider in a DoubleCheck unless it already is one.
    if (!(databaseFactory instanceof DoubleCheck)) {
      databaseFactory = DoubleCheck.provider(databaseFactory);
    }
    this.databaseProvider = databaseFactory;
    // Receives the wrapped driver provider, so every get on it returns the same driver.
    Provider storageFactory = new ClientPermissionStorageFactory(databaseFactory,
        IoDispatcherProvider.IoDispatcherHolder.INSTANCE);
    this.storageProvider =
        !(storageFactory instanceof DoubleCheck) ? DoubleCheck.provider(storageFactory) : storageFactory;
    ResolutionStoreFactory storeFactory =
        new ResolutionStoreFactory(StorageModule.StorageModuleHolder.INSTANCE);
    this.repositoryProvider = storeFactory;
    // Built on the same unwrapped storeFactory that repositoryProvider holds.
    Provider deviceCacheFactory = new ResolutionStoreProviderFactory(storeFactory);
    this.deviceCacheProvider =
        !(deviceCacheFactory instanceof DoubleCheck) ? DoubleCheck.provider(deviceCacheFactory) : deviceCacheFactory;
    // Left unwrapped, and it reads the same InstanceFactory through the field.
    this.usbManagerProvider = new UsbManagerProvider(this.contextProvider);
  }

  /**
   * The module argument is not kept, and getContext returns the enclosing component's context.
   */
  public final class AccessSubcomponent implements DeviceSubcomponent.Builder {
    public AccessSubcomponent(PermissionsModule module) {
    }

    @Override
    public Context getContext() {
      return context;
    }
  }

  public final class ViewModelSubcomponent implements PermissionsSubcomponent.Builder {
    public Provider<ResolutionStore> repositoryProvider;
    public Provider<AccessProvider> resolverFactoryProvider;

    /**
     * Creates its own ResolutionStoreFactory instead of reusing the component's
     * repositoryProvider.
     */
    public ViewModelSubcomponent(PermissionsModule module) {
      ResolutionStoreFactory storeFactory =
          new ResolutionStoreFactory(StorageModule.StorageModuleHolder.INSTANCE);
      this.repositoryProvider = storeFactory;
      this.resolverFactoryProvider = new ResolutionsFactory(
              storeFactory, UsbAuthorityProvider.Holder.instance);
    }

    /**
     * Bypasses both providers and constructs a new ResolutionStore on each call.
     * PermissionViewModelFactory calls it three times per view model, so those three stores are
     * distinct objects.
     */
    public final ResolutionStore repository() {
      return new ResolutionStore(StorageModule.provideStorage());
    }
  }

  /**
   * Holds no state, and the module argument is ignored.
   */
  public final class UsbDeviceSubcomponent implements UsbManagerSubcomponent.Builder {
    public UsbDeviceSubcomponent(PermissionsModule module) {
    }
  }

  public final class DeviceAddressSubcomponent implements app.usb.UsbDeviceSubcomponent.Builder {
    /** The enclosing component, reachable from code outside this file. */
    public final PermissionsComponent component = PermissionsComponent.this;

    public DeviceAddressSubcomponent(PermissionsModule module) {
    }
  }
}
