/*
 * Thin layer that forwards a write to the PermissionStorage it was built with, keeping the suspend
 * result convention.
 */
package app.permission.token;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.internal.Intrinsics;

/**
 * Stores resolution decisions in persistent storage
 */
public final class ResolutionStore {
  public final PermissionStorage storage;

  public ResolutionStore(PermissionStorage storage) {
    Intrinsics.checkNotNullParameter(storage, "storage");
    this.storage = storage;
  }

  public final Object store(String packageName, PermissionResolution permissionResolution,
                            Continuation<? super Unit> continuation) {
    Object v = storage.storeResolution(packageName, permissionResolution, continuation);
    // The suspension marker is passed back so the caller suspends until the write completes;
    // otherwise the write has finished and Unit is returned.
    if (v == CoroutineSingletons.COROUTINE_SUSPENDED) return v;
    return Unit.INSTANCE;
  }
}
