/*
 * Suspends while the RevokePackageAccess use case revokes the given package's access.
 */
package app.permission.ui

suspend fun RevokePackageAccess.revokeAccess(
    packageName: String
) {
    invoke(packageName)
}
