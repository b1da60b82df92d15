/*
 * Wraps the adapter for the resolution column so it can be handed to the database constructor as
 * one object.
 */
package app.permission.token;

import com.squareup.sqldelight.ColumnAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class ResolutionColumnHolder {
  public final ColumnAdapter<PermissionResolution, Long> resolutionAdapter;

  public ResolutionColumnHolder(ColumnAdapter<PermissionResolution, Long> resolutionAdapter) {
    Intrinsics.checkNotNullParameter(resolutionAdapter, "resolutionAdapter");
    this.resolutionAdapter = resolutionAdapter;
  }
}
