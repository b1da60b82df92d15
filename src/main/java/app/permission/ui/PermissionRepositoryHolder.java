package app.permission.ui;

import app.permission.token.ResolutionStore;

import app.collections.i_2;

/** Holds a {@link ResolutionStore}. */
public final class PermissionRepositoryHolder {
  public final ResolutionStore repository;

  /**
   * The argument passes through i_2.e before it is stored, and the final field never changes
   * afterward.
   */
  public PermissionRepositoryHolder(ResolutionStore permissionRepository) {
    i_2.e(permissionRepository, "permissionRepository");
    repository = permissionRepository;
  }
}
