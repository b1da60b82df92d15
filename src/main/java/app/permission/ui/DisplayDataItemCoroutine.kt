package app.permission.ui

import sdr.driver.cp.permissions.DisplayData
import sdr.driver.cp.permissions.ManagePermissionsActivity

/**
 * A null result marks an item that is filtered out before display.
 */
internal suspend fun ManagePermissionsActivity.displayDataItemCoroutine(it: i.d_2): DisplayData? = toDisplayData(it)
