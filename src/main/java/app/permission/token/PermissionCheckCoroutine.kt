/*
 * Checks the stored permission resolution for clientPackage and fails with SecurityException
 * unless it is Allowed.Always.
 */
package app.permission.token

import kotlin.jvm.internal.Ref

class PermissionCheckCoroutine(
    private val registry: TunerAccessToken.Registry<*, *>,
    private val tokenRef: Ref.ObjectRef<*>,
    private val address: Any,
    private val token: TunerAccessToken<*, *>,
    private val clientPackage: String,
    private val callback: Function1<*, *>
) {
    suspend fun invokeSuspend() {
        val resolution = registry.permissionRepository.storage.retrieveResolutionFor(clientPackage)
        // Any other resolution, null included, is refused.
        if (resolution != PermissionResolution.Allowed.Always.INSTANCE) {
            throw SecurityException("access denied")
        }
    }
}
