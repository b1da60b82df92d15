/*
 * Tests the resolution storage and the permissions manager screen. The storage test runs in one
 * blocking coroutine and checks that the observed flow emits the whole table at start and again
 * after every save, with one row per package. The manager tests install apps and store resolutions
 * through the TestHost helpers. They then click the screen's rows and poll the main looper until
 * the list reflects each change.
 */
package sdr.driver.cp

import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.permission.token.PermissionResolution.Allowed
import app.permission.token.PermissionResolution.Never
import app.permission.token.ResolutionMapper
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import sdr.driver.cp.permissions.ManagePermissionsActivity

@RunWith(TunerTestRunner::class)
class PermissionsManagerTest {
    @Test
    fun storageSavesReplacesReadsBackAndEmitsAfterEachSave() = runBlocking {
        assertNull(stored("com.unknown"))
        // Unlimited capacity keeps the collector from suspending on send while the test is between
        // receives.
        val emitted = Channel<List<Pair<String, Any>>>(Channel.UNLIMITED)
        val watcher = launch { storage.observeResolutions().collect { emitted.send(it) } }
        withTimeout(5000) {
            // The first emission is the empty table, sent before any save.
            assertEquals(emptyList<Any>(), emitted.receive())
            store("com.client", Allowed.Always.INSTANCE)
            assertEquals(listOf("com.client" to Allowed.Always.INSTANCE), emitted.receive())
            // A second resolution for the same package replaces its row, so the list still has one
            // entry.
            store("com.client", Never.INSTANCE)
            assertEquals(listOf("com.client" to Never.INSTANCE), emitted.receive())
        }
        watcher.cancel()
        assertEquals(Never.INSTANCE, stored("com.client"))
        // Never is encoded as 2, and 3 maps to no resolution, so decoding 3 throws with this
        // message.
        assertEquals(2L, ResolutionMapper().encode(Never.INSTANCE))
        assertEquals("unknown resolution code", assertThrows(Exception::class.java) { ResolutionMapper().decode(3L) }.message)
    }

    private fun rows(activity: ManagePermissionsActivity): List<Switch> {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById(R.id.the_switch) }
    }

    @Test
    fun managerListsInstalledClientsByNameAndTogglesThem() {
        installApp("com.zeta", "zeta")
        installApp("com.alpha", "Alpha")
        store("com.zeta", Allowed.Always.INSTANCE)
        store("com.alpha", Never.INSTANCE)
        // This package has a stored row but is not installed, and the screen must leave it out,
        // which gives two rows.
        store("com.uninstalled", Allowed.Always.INSTANCE)
        val activity = Robolectric.buildActivity(ManagePermissionsActivity::class.java).setup().get()
        assertEquals(activity.getString(R.string.manage_permissions_subtitle), activity.actionBar!!.subtitle)
        waitFor("the list") { rows(activity).size == 2 }
        // Rows are expected in label order, Alpha before zeta, with Allowed.Always shown as on and
        // Never as off.
        assertEquals(listOf("Alpha" to false, "zeta" to true), rows(activity).map { it.text.toString() to it.isChecked })
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.empty_or_error_view).visibility)

        (rows(activity)[0].parent as View).performClick()
        // Clicking Alpha's row, which held Never, stores Allowed.Always before the switch redraws,
        // so no wait is needed for the store.
        assertEquals(Allowed.Always.INSTANCE, stored("com.alpha"))
        waitFor("Alpha's switch on") { rows(activity)[0].isChecked }

        (rows(activity)[1].parent as View).performClick()
        // Turning zeta off stores Allowed.Once rather than Never.
        assertEquals(Allowed.Once.INSTANCE, stored("com.zeta"))
        waitFor("zeta's switch off") { !rows(activity)[1].isChecked }
    }

    @Test
    fun managerWithoutClientsSaysSo() {
        val activity = Robolectric.buildActivity(ManagePermissionsActivity::class.java).setup().get()
        val text = activity.findViewById<TextView>(R.id.empty_or_error_view)
        // With no stored resolutions, the shared text view becomes visible and shows the
        // no-clients message naming the app.
        waitFor("the empty text") { text.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.manage_permissions_no_clients, activity.getString(R.string.app_name)), text.text.toString())
    }
}
