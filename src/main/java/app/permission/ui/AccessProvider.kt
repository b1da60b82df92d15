package app.permission.ui

import app.permission.token.ResolutionStore
import javax.inject.Provider

/** Stores the client resolutions and, through the checker, asks for the platform's USB permission. */
class AccessProvider(
    val tokenStore: ResolutionStore,
    val checkerProvider: Provider<PermissionChecker>
)

enum class AccessResult { Granted, Denied }
