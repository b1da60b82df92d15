package app.permission.ui;

import app.permission.token.ResolutionStore;

public final class ResolutionsFactory implements h.a.a {

  public final h.a.a<ResolutionStore> appInfoProvider;
  public final h.a.a<PermissionChecker> resolverProvider;

  public ResolutionsFactory(h.a.a<ResolutionStore> appInfoProvider,
      h.a.a<PermissionChecker> resolverProvider) {
    this.appInfoProvider = appInfoProvider;
    this.resolverProvider = resolverProvider;
  }

  /**
   * Each call takes a new store from appInfoProvider. The checker provider itself goes to
   * AccessProvider, so the checker is fetched later, not here.
   */
  @Override
  public Object a() {
    ResolutionStore store = appInfoProvider.a();
    h.a.a<PermissionChecker> checkerProvider = resolverProvider;
    return new AccessProvider(store, checkerProvider);
  }
}
