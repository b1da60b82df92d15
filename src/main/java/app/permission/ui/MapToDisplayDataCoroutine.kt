/*
 * Maps a loaded permissions result to display data on the Default dispatcher. It returns null for
 * null input and passes failures through unchanged.
 */
package app.permission.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.permission.ui.AppInfo as DisplayData
import sdr.driver.cp.permissions.ManagePermissionsActivity

@Suppress("UNCHECKED_CAST")
internal suspend fun ManagePermissionsActivity.mapToDisplayDataResult(input: Result<List<Pair<String, Boolean>>>?): Result<List<DisplayData>>? {
    if (input == null) return null

    // A failed result is passed on as it is
    input.exceptionOrNull()?.let { return input as Result<List<DisplayData>> }

    val apps: List<Pair<String, Boolean>> = input.getOrThrow()

    // Errors thrown during conversion become a failed Result instead of propagating to the
    // collector.
    return runCatching {
        withContext(Dispatchers.Default) {
            filterNotNullSortedCoroutine(apps)
        }
    }
}
