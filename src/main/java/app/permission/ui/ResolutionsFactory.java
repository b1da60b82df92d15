package app.permission.ui;

import app.permission.token.ResolutionStore;

import javax.inject.Provider;

public final class ResolutionsFactory implements Provider {

  public final Provider<ResolutionStore> storeProvider;
  public final Provider<PermissionChecker> checkerProvider;

  public ResolutionsFactory(Provider<ResolutionStore> storeProvider,
      Provider<PermissionChecker> checkerProvider) {
    this.storeProvider = storeProvider;
    this.checkerProvider = checkerProvider;
  }

  /**
   * Each call takes a new store from storeProvider. The checker provider itself goes to
   * AccessProvider, so the checker is fetched later, not here.
   */
  @Override
  public Object get() {
    ResolutionStore store = storeProvider.get();
    return new AccessProvider(store, checkerProvider);
  }
}
