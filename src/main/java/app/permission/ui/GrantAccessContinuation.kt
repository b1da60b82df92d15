package app.permission.ui

import app.permission.token.PermissionResolution

suspend fun GrantPackageAccess.grantAccess(
    packageName: String
) {
    repository.store(
        packageName = packageName,
        resolution = PermissionResolution.Allowed.Always
    )
}
