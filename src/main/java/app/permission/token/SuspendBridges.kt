/*
 * Turns two continuation-taking Java methods into suspend functions: each passes its continuation
 * to the Java method, whose return value is either the result or the suspended marker.
 */
package app.permission.token

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// Kotlin's suspend form of the continuation-style Java methods.

suspend fun ResolutionStore.store(packageName: String, resolution: PermissionResolution) {
    suspendCoroutineUninterceptedOrReturn<Unit> { store(packageName, resolution, it) }
}

suspend fun PermissionStorage.retrieveResolutionFor(packageName: String): PermissionResolution? =
    suspendCoroutineUninterceptedOrReturn { retrieveResolutionFor(packageName, it) }
