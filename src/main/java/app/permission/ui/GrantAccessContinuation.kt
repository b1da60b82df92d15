/*
 * Stores the Always resolution for the given package through the holder's repository, granting it
 * permanent access.
 */
package app.permission.ui

import app.permission.token.PermissionResolution
import app.permission.token.store

suspend fun PermissionRepositoryHolder.grantAccess(
    packageName: String
) {
    repository.store(
        packageName = packageName,
        resolution = PermissionResolution.Allowed.Always.INSTANCE
    )
}
