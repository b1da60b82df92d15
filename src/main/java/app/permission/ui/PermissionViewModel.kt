package app.permission.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.permission.token.PermissionResolution
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking

/** The stored client packages, each with whether it is allowed always, and their changes. */
class PermissionViewModel(
    private val dependencies: ViewModelDependencies,
    private val revoker: RevokePackageAccess,
    private val holder: PermissionRepositoryHolder
) : ViewModel() {
    @Suppress("UNCHECKED_CAST")
    fun installedAppsWithDefaultPermissions(): Flow<List<Pair<String, Boolean>>> =
        dependencies.repository.storage.observeResolutions()
            .map(ResolveAccessContinuation(null) as suspend (List<Pair<String, PermissionResolution>>) -> List<Pair<String, Boolean>>)
            .flowOn(dependencies.mapDispatcher)

    /** The latest list or its failure; null before the first. */
    val permissions: StateFlow<Result<List<Pair<String, Boolean>>>?> =
        installedAppsWithDefaultPermissions()
            .map { Result.success(it) }
            .catch { emit(Result.failure(it)) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** Both throw on failure, so that the screen can tell. */
    fun grantPermission(packageName: String) = runBlocking { holder.grantAccess(packageName) }

    fun revokePermission(packageName: String) = runBlocking { revoker.revokeAccess(packageName) }
}
