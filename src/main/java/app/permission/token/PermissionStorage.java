/*
 * Contract for storing and reading one resolution per package name, with a Flow that reports the
 * full set of stored pairs.
 */
package app.permission.token;

import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Retainer of permission resolutions, keyed by package name
 */
public interface PermissionStorage {
  Flow<List<Pair<String, PermissionResolution>>> observeResolutions();

  /**
   * Follows the suspend convention: returns the resolution, null when none is stored, or
   * COROUTINE_SUSPENDED.
   */
  Object retrieveResolutionFor(String packageName, Continuation<? super PermissionResolution> continuation);

  Object storeResolution(String packageName, PermissionResolution permissionResolution,
                         Continuation<? super Unit> continuation);
}
