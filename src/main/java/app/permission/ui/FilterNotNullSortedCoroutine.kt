/*
 * Converts package and flag pairs to display data, then drops the null results and sorts the rest
 * with AppInfoNameComparator.
 */
package app.permission.ui

import app.permission.ui.AppInfo as DisplayData
import sdr.driver.cp.permissions.ManagePermissionsActivity

internal suspend fun ManagePermissionsActivity.filterNotNullSortedCoroutine(apps: List<Pair<String, Boolean>>): List<DisplayData> {
    val unsortedData: List<DisplayData?> = toDisplayDataList(apps)
    return unsortedData
        .filterNotNull()
        .sortedWith(AppInfoNameComparator.INSTANCE)
}
