package sdr.driver.cp.permissions

import android.app.AlertDialog
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Switch
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.common.util.console
import app.permission.ui.AppInfo
import app.permission.ui.PermissionViewModel
import app.permission.ui.PermissionViewModelFactory
import androidx.recyclerview.widget.DividerItemDecoration
import app.permission.ui.launchPermissionsListCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import sdr.driver.cp.R
import timber.log.Timber

class ManagePermissionsActivity : ComponentActivity() {
    companion object {
        const val requestCode = 0
    }
    internal lateinit var viewModel: PermissionViewModel
    internal val adapter = PermissionAdapter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.manage_permissions_activity)

        // Show a hint
        actionBar!!.subtitle = getString(R.string.manage_permissions_subtitle)

        viewModel = ViewModelProvider(this, PermissionViewModelFactory()).get(PermissionViewModel::class.java)

        val recyclerView: RecyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.adapter = adapter

        val dividerItemDecoration = DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
        )
        recyclerView.addItemDecoration(dividerItemDecoration)
        // Observe changes
        lifecycleScope.launchWhenStarted {
            // Collection runs only while the activity is started. Each emission replaces the whole
            // list and redraws every row, so rebinding relies on the package check in
            // onBindViewHolder.
            launchPermissionsListCoroutine()
        }
    }

    internal inner class PermissionAdapter : RecyclerView.Adapter<PermissionViewHolder>() {
        // Items to display
        var items: List<AppInfo> = emptyList()
        // Bind a view holder to the item at the given position.
        override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
            val item = items[position]
            // This code is for recycled view holders. Try to keep some state
            // from the previous instantiation.
            val oldItem = holder.data
            // A rebind of the same package keeps the holder's pending state. A different package
            // resets it, so a toggle started for one app is never applied to another.
            if (oldItem != null && oldItem.packageName == item.packageName) {
                // We still be rebinding the same item.
                if (holder.pendingToggle) {
                    // The permission has been changed immediately.
                    // Update after the toggle has been posed to the main
                    // thread, but don't try to toggle immediately.
                    holder.permissionSwitch.post(holder)
                }  else {
                    // The change was completed. Just make sure the on/off
                    // position is correct.
                    holder.permissionSwitch.isChecked = item.enabled
                }
            } else {
                // The last item was from another package.
                // Fill in the displayed text and state.
                holder.pendingToggle = false
                holder.icon.setImageDrawable(item.icon)
                holder.permissionSwitch.text = item.name
                holder.permissionSwitch.isChecked = item.enabled
            }
            // Stored after the comparison so the next bind compares against this item.
            holder.data = item
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PermissionViewHolder {
            return PermissionViewHolder(parent)
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    internal inner class PermissionViewHolder(container: ViewGroup) : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.permission_item, container, false)), View.OnClickListener, Runnable {
        // Initialize the views; values are filled in when the holder is bound

        val permissionSwitch: Switch = itemView.findViewById<Switch>(R.id.the_switch)
        val icon: ImageView = itemView.findViewById<ImageView>(R.id.icon)
        var pendingToggle = false

        init {
            // Want to handle the click ourselves, to make sure we correctly
            // handle any failures.
            itemView.setOnClickListener(this)
        }

        // Source of the data
        var data: AppInfo? = null

        /**
         * An enabled app is revoked and a disabled one granted. pendingToggle is set only if
         * neither call throws. A failure shows the localized message and leaves the switch
         * untouched.
         */
        override fun onClick(v: View) {
            try {
                // Try to toggle the switch.
                (data ?: throw UninitializedPropertyAccessException("lateinit property data has not been initialized")).let {
                    if (it.enabled) {
                        viewModel.revokePermission(it.packageName)
                    } else {
                        viewModel.grantPermission(it.packageName)
                    }
                }
                // Say we want to change the state at the end of the toggle.
                pendingToggle = true
                // If successful, the state will update and adapter will
                // try to toggle the switch.
            }  catch (t: Throwable) {
                val activity = this@ManagePermissionsActivity
                Timber.e(t)
                AlertDialog.Builder(activity)
                        .setMessage(activity.getString(
                                R.string.manage_permissions_change_failed,
                                t.localizedMessage
                        ))
                        .setNeutralButton(R.string.generic_close_button, null)
                        .show()
            }
        }

        /**
         * Runs only once per click. Clearing pendingToggle makes any later post of this holder a
         * no-op until the next click.
         */
        override fun run() {
            // Callback, triggered after clicking the switch
            if (!pendingToggle) {
                // Someone else already dealt with the change.
                return
            }
            pendingToggle = false
            val current = data ?: throw UninitializedPropertyAccessException("lateinit property data has not been initialized")
            // Since enabled is a Boolean, one toggle is enough to bring the switch in line with
            // the current data.
            if (permissionSwitch.isChecked != current.enabled) {
                // This change wasn't applied, try again.
                permissionSwitch.toggle()
            }
        }
    }

    /**
     * The icon loads concurrently with the label. If either lookup throws NameNotFoundException,
     * coroutineScope cancels the other and the app maps to null.
     */
    internal suspend fun toDisplayData(appInfo: Pair<String, Boolean>): AppInfo? {
        return try {
            coroutineScope {
                val iconDeferred = async(Dispatchers.Default) {
                    packageManager.getApplicationInfo(
                            appInfo.first, 0
                    ).loadIcon(packageManager)
                }
                val appName = withContext(Dispatchers.Default) {
                    console.getApplicationLabel(
                            packageManager, appInfo.first
                    ).toString()
                }
                return@coroutineScope AppInfo(
                        iconDeferred.await(),
                        appName,
                        appInfo.second,
                        appInfo.first
                )
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // Packages that can't be found are left out
            null
        }
    }

    private fun PermissionViewModel.installedApps()
            = installedAppsWithDefaultPermissions().map {
                // Entries that map to null are dropped, so the displayed list can be shorter than
                // the emitted one. The entries are resolved one after another for each emission.
                it.mapNotNull { app -> toDisplayData(app) }
            }
}
