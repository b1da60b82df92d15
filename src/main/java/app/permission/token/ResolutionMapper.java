/*
 * Converts a resolution to and from the Long code stored in the database: Always is 0, Once is 1
 * and Never is 2. Stored rows depend on these numbers, so changing them changes what existing data
 * decodes to.
 */
package app.permission.token;

import com.squareup.sqldelight.ColumnAdapter;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public final class ResolutionMapper implements ColumnAdapter<PermissionResolution, Long> {
  @Override
  public Long encode(PermissionResolution value) {
    Intrinsics.checkNotNullParameter(value, "value");
    // Matching uses equals, which these classes inherit from Object, so only the INSTANCE
    // singletons map to a code.
    if (Intrinsics.areEqual(value, PermissionResolution.Allowed.Always.INSTANCE)) {
      return 0L;
    }
    if (Intrinsics.areEqual(value, PermissionResolution.Allowed.Once.INSTANCE)) {
      return 1L;
    }
    if (Intrinsics.areEqual(value, PermissionResolution.Never.INSTANCE)) {
      return 2L;
    }
    // Any other value, such as a new instance or another subclass, has no code and ends encoding
    // with an exception.
    throw new NoWhenBranchMatchedException();
  }

  @Override
  public PermissionResolution decode(Long code) {
    try {
      // A null code throws NullPointerException here, and the catch below rethrows it unchanged.
      long longValue = code.longValue();
      if (longValue == 0) {
        return PermissionResolution.Allowed.Always.INSTANCE;
      }
      if (longValue == 1) {
        return PermissionResolution.Allowed.Once.INSTANCE;
      }
      if (longValue == 2) {
        return PermissionResolution.Never.INSTANCE;
      }
      // For example, a stored 3 fails here; the checked Exception is then rethrown without being
      // wrapped.
      throw new Exception("unknown resolution code");
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased at run time, so the same throwable propagates unchanged; the return type
    // only lets callers write throw in front of the call.
    throw (T) thrown;
  }
}
