/*
 * Converts one package name and flag pair into display data by passing it to toDisplayData.
 */
package app.permission.ui

import app.permission.ui.AppInfo as DisplayData
import sdr.driver.cp.permissions.ManagePermissionsActivity

internal suspend fun ManagePermissionsActivity.displayDataItemCoroutine(it: Pair<String, Boolean>): DisplayData? = toDisplayData(it)
