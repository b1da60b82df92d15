package app.permission.ui;

import app.permission.token.ResolutionStore;

import kotlinx.coroutines.CoroutineDispatcher;

import kotlin.jvm.internal.Intrinsics;

/** Holder for the dependencies that {@link PermissionViewModel} needs. */
public final class ViewModelDependencies {
  public final ResolutionStore repository;
  public final CoroutineDispatcher mapDispatcher;

  /**
   * Both arguments pass through Intrinsics.checkNotNullParameter before being stored. PermissionViewModelFactory passes Dispatchers.getMain()
   * as mapDispatcher.
   */
  public ViewModelDependencies(ResolutionStore permissionRepository,
      CoroutineDispatcher mapDispatcher) {
    Intrinsics.checkNotNullParameter(permissionRepository, "permissionRepository");
    Intrinsics.checkNotNullParameter(mapDispatcher, "mapDispatcher");
    this.repository = permissionRepository;
    this.mapDispatcher = mapDispatcher;
  }
}
