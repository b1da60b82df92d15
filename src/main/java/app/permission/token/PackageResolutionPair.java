/*
 * Stateless two-argument mapper that builds a Pair from a package name and its resolution;
 * observeResolutions passes INSTANCE to selectAll as the row mapper.
 */
package app.permission.token;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PackageResolutionPair extends Lambda implements Function2 {
  public static final PackageResolutionPair INSTANCE = new PackageResolutionPair();

  public PackageResolutionPair() {
    super(2);
  }

  @Override
  public final Object invoke(Object obj1, Object obj2) {
    String packageName = (String) obj1;
    PermissionResolution resolution = (PermissionResolution) obj2;
    // Both values must be non-null, so a row with a null column fails here rather than producing a
    // Pair that holds null.
    Intrinsics.checkNotNullParameter(packageName, "packageName");
    Intrinsics.checkNotNullParameter(resolution, "resolution");
    return new Pair(packageName, resolution);
  }
}
