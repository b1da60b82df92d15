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

/**
 * Dependency wiring: holds the providers of this component and the subcomponents that are built
 * from them.
 */
public final class PermissionsComponent implements ProviderHolder.StorageComponent {
  /**
   * The context is kept alongside contextProvider. The constructor also wraps this same context in
   * g.a.b_2.
   */
  public final Context context;

  public h.a.a<Context> contextProvider;
  public h.a.a<f.b.a.g.b_2> databaseProvider;
  public h.a.a<ClientPermissionStorage> viewModelFactoryProvider;
  public h.a.a<ResolutionStore> repositoryProvider;
  public h.a.a<TunerAccessToken.Registry<UsbDevice, DevicePump>> deviceCacheProvider;
  public h.a.a<UsbManager> usbManagerProvider;

  /**
   * viewModelFactoryProvider holds ClientPermissionStorage, not a view model factory. It is the
   * g.a.a-wrapped storage factory set in the constructor.
   */
  @Override
  public ClientPermissionStorage storage() {
    return this.viewModelFactoryProvider.a();
  }

  /**
   * The order of steps matters. contextFactory must exist before DatabaseProvider uses it, and
   * storeFactory must exist before the device cache factory is built on it.
   */
  public PermissionsComponent(Context context, PermissionsModule permissionsModule) {
    this.context = context;

    g.a.b_2 contextFactory = new g.a.b_2(context);
    this.contextProvider = contextFactory;
    h.a.a databaseFactory = new DatabaseProvider(contextFactory);
    Object doubleCheckMarker = g.a.a.c;
    // Wrap each provider in a g.a.a unless it already is one.
    if (!(databaseFactory instanceof g.a.a)) {
      databaseFactory = new g.a.a(databaseFactory);
    }
    this.databaseProvider = databaseFactory;
    // The storage factory gets the wrapped database provider, not the bare one. It also gets the
    // IO dispatcher provider.
    h.a.a storageFactory = new ClientPermissionStorageFactory(databaseFactory,
        IoDispatcherProvider.IoDispatcherHolder.INSTANCE);
    this.viewModelFactoryProvider =
        !(storageFactory instanceof g.a.a) ? new g.a.a(storageFactory) : storageFactory;
    ResolutionStoreFactory storeFactory =
        new ResolutionStoreFactory(StorageModule.StorageModuleHolder.INSTANCE);
    // repositoryProvider is stored unwrapped, unlike the database, storage and device cache
    // providers.
    this.repositoryProvider = storeFactory;
    h.a.a deviceCacheFactory = new ResolutionStoreProviderFactory(storeFactory);
    this.deviceCacheProvider =
        !(deviceCacheFactory instanceof g.a.a) ? new g.a.a(deviceCacheFactory) : deviceCacheFactory;
    // UsbManagerProvider is stored unwrapped. It reads contextProvider, which is assigned earlier
    // in the constructor.
    this.usbManagerProvider = new UsbManagerProvider(this.contextProvider);
  }

  public final class AccessSubcomponent implements DeviceSubcomponent.Builder {
    public AccessSubcomponent(PermissionsModule module) {
    }
  }

  public final class ViewModelSubcomponent implements PermissionsSubcomponent.Builder {
    public h.a.a<ResolutionStore> repositoryProvider;
    public h.a.a<AccessProvider> resolverFactoryProvider;

    /**
     * This subcomponent builds its own ResolutionStoreFactory rather than sharing the component's
     * repositoryProvider.
     */
    public ViewModelSubcomponent(PermissionsModule module) {
      ResolutionStoreFactory storeFactory =
          new ResolutionStoreFactory(StorageModule.StorageModuleHolder.INSTANCE);
      this.repositoryProvider = storeFactory;
      this.resolverFactoryProvider = new ResolutionsFactory(
              storeFactory, UsbAuthorityProvider.Holder.INSTANCE);
    }

    /**
     * Builds a new ResolutionStore on each call, without going through repositoryProvider.
     */
    public final ResolutionStore repository() {
      return new ResolutionStore(StorageModule.provideStorage());
    }
  }

  /**
   * This implements UsbManagerSubcomponent.Builder. PermissionViewModelFactory's cast of
   * app.usb.UsbDeviceSubcomponent.instance needs DeviceAddressSubcomponent instead.
   */
  public final class UsbDeviceSubcomponent implements UsbManagerSubcomponent.Builder {
    public UsbDeviceSubcomponent(PermissionsModule module) {
    }
  }

  /**
   * PermissionViewModelFactory casts app.usb.UsbDeviceSubcomponent.instance to this class to reach
   * deviceCacheProvider.
   */
  public final class DeviceAddressSubcomponent implements app.usb.UsbDeviceSubcomponent.Builder {
    /** The enclosing component, reachable from code outside this file. */
    public final PermissionsComponent component = PermissionsComponent.this;

    public DeviceAddressSubcomponent(PermissionsModule module) {
    }
  }
}
