package app.permission.ui;

import app.permission.token.ResolutionStore;

import kotlin.jvm.internal.Intrinsics;

/** Holds a {@link ResolutionStore}. */
public final class PermissionRepositoryHolder {
  public final ResolutionStore repository;

  /**
   * The argument passes through Intrinsics.checkNotNullParameter before it is stored, and the final field never changes
   * afterward.
   */
  public PermissionRepositoryHolder(ResolutionStore permissionRepository) {
    Intrinsics.checkNotNullParameter(permissionRepository, "permissionRepository");
    repository = permissionRepository;
  }
}
