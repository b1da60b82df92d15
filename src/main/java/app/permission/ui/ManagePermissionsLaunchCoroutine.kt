/*
 * Drives the permissions screen from the view model. Each emitted result is mapped to sorted
 * display data, and then the adapter and the message view are updated. mapLatest cancels an
 * unfinished mapping when a newer value arrives, so only the latest list reaches the screen. A
 * null result leaves the screen as it was.
 */
package app.permission.ui

import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.mapLatest
import sdr.driver.cp.R
import app.permission.ui.AppInfo as DisplayData
import sdr.driver.cp.permissions.ManagePermissionsActivity
import timber.log.Timber

/* Collects the permissions list from the view model and shows it in the
 * list, or shows the empty or error message instead.
 */

internal suspend fun ManagePermissionsActivity.launchPermissionsListCoroutine() {
    viewModel.permissions
        .mapLatest { input: Result<List<Pair<String, Boolean>>>? -> mapToDisplayDataResult(input) }
        .collect { result: Result<List<DisplayData>>? ->
            if (result == null) return@collect
            // On failure the list is emptied and the message view shows the error's localized
            // text.
            val apps: List<DisplayData> = result.getOrElse {
                Timber.e(it)

                adapter.items = emptyList()
                adapter.notifyDataSetChanged()

                findViewById<TextView>(R.id.empty_or_error_view).apply {
                    text = getString(R.string.manage_permissions_loading_failed, it.localizedMessage)
                    isVisible = true
                }

                return@collect
            }
            adapter.items = apps
            adapter.notifyDataSetChanged()

            findViewById<TextView>(R.id.empty_or_error_view).apply {
                if (apps.isEmpty()) {
                    text = getString(R.string.manage_permissions_no_clients, getString(R.string.app_name))
                    isVisible = true
                } else {
                    // The message is set invisible rather than gone, so its layout space is kept.
                    isInvisible = true
                }
            }
        }
}
