/*
 * A Provider that, on each get, fetches a ResolutionStore and wraps it in a new
 * TunerAccessToken.Registry.
 */
package app.permission.token;

import javax.inject.Provider;

public final class ResolutionStoreProviderFactory implements Provider {
  public final Provider<ResolutionStore> storeProvider;

  @Override
  public Object get() {
    ResolutionStore resolutionStore = storeProvider.get();
    return new TunerAccessToken.Registry<>(resolutionStore);
  }

  public ResolutionStoreProviderFactory(Provider<ResolutionStore> storeProvider) {
    this.storeProvider = storeProvider;
  }
}
