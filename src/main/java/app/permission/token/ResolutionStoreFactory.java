/*
 * A Provider that, on each get, builds a new ResolutionStore around storage fetched from its
 * provider.
 */
package app.permission.token;

import javax.inject.Provider;

public final class ResolutionStoreFactory implements Provider {
  public final Provider<PermissionStorage> storageProvider;

  @Override
  public Object get() {
    PermissionStorage storage = storageProvider.get();
    return new ResolutionStore(storage);
  }

  public ResolutionStoreFactory(Provider<PermissionStorage> storageProvider) {
    this.storageProvider = storageProvider;
  }
}
