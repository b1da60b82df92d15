package app.permission.ui;

import app.permission.token.ResolutionStore;

import javax.inject.Provider;

public final class ResolutionsFactory implements Provider {

  public final Provider<ResolutionStore> appInfoProvider;
  public final Provider<PermissionChecker> resolverProvider;

  public ResolutionsFactory(Provider<ResolutionStore> appInfoProvider,
      Provider<PermissionChecker> resolverProvider) {
    this.appInfoProvider = appInfoProvider;
    this.resolverProvider = resolverProvider;
  }

  /**
   * Each call takes a new store from appInfoProvider. The checker provider itself goes to
   * AccessProvider, so the checker is fetched later, not here.
   */
  @Override
  public Object get() {
    ResolutionStore store = appInfoProvider.get();
    Provider<PermissionChecker> checkerProvider = resolverProvider;
    return new AccessProvider(store, checkerProvider);
  }
}
