/*
 * Revokes a package's access in two suspending steps: it rewrites the stored resolution as Once,
 * then asks the token registry to revoke the package's tokens.
 */
package app.permission.ui

import app.permission.token.PermissionResolution
import app.permission.token.ResolutionStore
import app.permission.token.TunerAccessToken
import app.permission.token.store

class RevokePackageAccess(
    private val permissionRepository: ResolutionStore,
    private val accessTokenRegistry: TunerAccessToken.Registry<*, *>
) {
    suspend operator fun invoke(packageName: String) {
        permissionRepository.store(
            packageName = packageName,
            resolution = PermissionResolution.Allowed.Once.INSTANCE
        )
        accessTokenRegistry.revokeTokensFor(packageName)
    }
}
