/*
 * Converts every pair concurrently with one async child per item and waits for all of them.
 * awaitAll keeps the input order, and a single failure cancels the other children.
 */
package app.permission.ui

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import app.permission.ui.AppInfo as DisplayData
import sdr.driver.cp.permissions.ManagePermissionsActivity

internal suspend fun ManagePermissionsActivity.toDisplayDataList(items: List<Pair<String, Boolean>>): List<DisplayData?> = coroutineScope {
    items.map {
        async { displayDataItemCoroutine(it) }
    }.awaitAll()
}
