/*
 * Database operations on stored resolutions: look up one package, save one, and select every row
 * through a caller-supplied mapper.
 */
package app.permission.token;

import com.squareup.sqldelight.Query;
import kotlin.jvm.functions.Function2;

public interface ResolutionQueries {
  Query<PermissionResolution> queryResolution(String packageName);

  void saveResolution(String packageName, PermissionResolution permissionResolution);

  <T> Query<T> selectAll(Function2<? super String, ? super PermissionResolution, ? extends T> mapper);
}
