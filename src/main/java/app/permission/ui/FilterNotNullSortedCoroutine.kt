package app.permission.ui

import sdr.driver.cp.permissions.DisplayData
import sdr.driver.cp.permissions.ManagePermissionsActivity

internal suspend fun ManagePermissionsActivity.filterNotNullSortedCoroutine(apps: List<i.d_2>): List<DisplayData> {
    // Items that convert to null are dropped before sorting by AppInfoNameComparator.
    val unsortedData: List<DisplayData?> = toDisplayDataList(apps)
    return unsortedData
        .filterNotNull()
        .sortedWith(AppInfoNameComparator)
}
