/*
 * Tests the tuner access request flow the way a client would start it. The tests check the dialog,
 * the stored resolution, the platform's USB permission round trip and the activity's result code.
 * Each test instance plugs a tuner. The request helper installs the client and starts the
 * activity, and platformAnswers waits for the pending broadcast and then sends back the platform's
 * answer.
 */
package sdr.driver.cp

import android.app.Activity
import android.app.AlertDialog
import android.app.PendingIntent
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import app.permission.token.PermissionResolution.Allowed
import app.permission.token.PermissionResolution.Never
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import sdr.driver.cp.permissions.GetTunerAccessActivity

@RunWith(TunerTestRunner::class)
class TunerAccessRequestTest {
    private val client = "com.client"
    /**
     * JUnit creates one instance per test, so each test plugs the tuner anew.
     */
    private val device = plugTuner()

    /** Starts the activity as a client app does: for result, with the device in the extra. */
    private fun request(withDevice: Boolean = true, forResult: Boolean = true): GetTunerAccessActivity {
        installApp(client, "Client")
        val intent = Intent(app, GetTunerAccessActivity::class.java)
        // The extra key is the full name the activity reads, and leaving it out exercises the
        // missing-device result.
        if (withDevice) intent.putExtra("sdr.driver.cp.permissions.GetTunerAccessActivity.device", device)
        val controller = Robolectric.buildActivity(GetTunerAccessActivity::class.java, intent)
        // A calling package exists only when the activity is started for result, so skipping this
        // tests the case with no caller.
        if (forResult) shadowOf(controller.get()).setCallingPackage(client)
        return controller.setup().get()
    }

    private fun question(): AlertDialog {
        waitFor("the question") { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    /** The platform's answer, as the host gives it: the permission PendingIntent sent back. */
    private fun platformAnswers(device: UsbDevice, granted: Boolean) {
        val asked = Intent("sdr.driver.cp.usbpermission").setPackage(app.packageName)
        lateinit var pending: PendingIntent
        waitFor("the USB permission request") {
            // FLAG_NO_CREATE returns null until the app has created the permission PendingIntent,
            // so polling for it shows when the request was made.
            PendingIntent.getBroadcast(app, 0, asked, PendingIntent.FLAG_NO_CREATE)?.also { pending = it } != null
        }
        // The PendingIntent must be mutable, because the platform adds the device and grant extras
        // when it sends it.
        assertTrue(shadowOf(pending).flags and PendingIntent.FLAG_MUTABLE != 0)
        pending.send(app, 0, Intent().putExtra(UsbManager.EXTRA_DEVICE, device)
            .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted))
    }

    private fun resultOf(activity: Activity): Int {
        waitFor("the result") { activity.isFinishing }
        return shadowOf(activity).resultCode
    }

    @Test
    fun yesAllowsTheClientAndTheGrantedDeviceGivesOk() {
        val activity = request()
        val dialog = question()
        assertEquals(activity.getString(R.string.client_permission_question, "Client", activity.getString(R.string.app_name)),
            shadowOf(dialog).message.toString())
        // Nothing is stored for the client yet, so no Never button may be offered.
        assertNull(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).takeIf { it.visibility == android.view.View.VISIBLE })
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        platformAnswers(device, granted = true)
        // RESULT_OK needs both the user's yes and the platform's grant, and the yes stores
        // Allowed.Always for the client.
        assertEquals(Activity.RESULT_OK, resultOf(activity))
        assertEquals(Allowed.Always.INSTANCE, stored(client))
    }

    @Test
    fun noNeverRefusedAndMissingDeviceEachGiveTheirResult() {
        request().let {
            question().getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
            // Neutral refuses the client: it returns code 3 and stores Never, which makes the
            // Never button appear on the next request.
            assertEquals(3, resultOf(it))
            assertEquals(Never.INSTANCE, stored(client))
        }
        request().let {
            question().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            // The stored Never now brings the negative button, whose result is 4.
            assertEquals(4, resultOf(it))
        }
        request().let {
            question().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            platformAnswers(device, granted = false)
            // The user allows the client but the platform refuses the device, which gives 5.
            assertEquals(5, resultOf(it))
        }
        request(withDevice = false).let {
            assertTrue(it.isFinishing)
            // Without the device extra, the activity finishes at once with RESULT_FIRST_USER.
            assertEquals(Activity.RESULT_FIRST_USER, shadowOf(it).resultCode)
        }
        request(forResult = false).let {
            assertTrue(it.isFinishing)
            // When not started for result, the activity finishes at once with RESULT_CANCELED.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(it).resultCode)
        }
    }
}
