package app.permission.ui;

import app.permission.token.ResolutionStore;

import d.a.c0;

import app.collections.i_2;

/** Holder for the dependencies that {@link PermissionsViewModel} needs. */
public final class ViewModelDependencies {
  public final ResolutionStore repository;
  public final c0 mapDispatcher;

  /**
   * Both arguments pass through i_2.e before being stored. PermissionViewModelFactory passes p0.a
   * as mapDispatcher.
   */
  public ViewModelDependencies(ResolutionStore permissionRepository,
      c0 mapDispatcher) {
    i_2.e(permissionRepository, "permissionRepository");
    i_2.e(mapDispatcher, "mapDispatcher");
    this.repository = permissionRepository;
    this.mapDispatcher = mapDispatcher;
  }
}
