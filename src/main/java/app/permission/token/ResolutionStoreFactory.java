package app.permission.token;

import javax.inject.Provider;

public final class ResolutionStoreFactory implements Provider {
  public final Provider<PermissionStorage> storageProvider;

  @Override
  public Object get() {
    PermissionStorage parameter = storageProvider.get();
    return new ResolutionStore(parameter);
  }

  public ResolutionStoreFactory(Provider<PermissionStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }
}
