@file:JvmName("LaunchOutcomeCoroutine")

package app.permission.ui

import android.app.Activity
import app.common.util.logError
import app.permission.ui.TunerAccessViewModel.Outcome
import sdr.driver.cp.permissions.GetTunerAccessActivity

internal suspend fun launchOutcomeCoroutine(activity: GetTunerAccessActivity) {

    // Return the launch outcome to the caller.
    val resultCode = try {
        val outcome = activity.tunerViewModel.outcome.await()
        // Map the outcome to the result code handed back to the calling activity.
        when (outcome) {
            Outcome.Granted -> Activity.RESULT_OK
            // The three refusals become codes 3 to 5, leaving 2 for failures.
            Outcome.ClientPermissionDenied -> 3
            Outcome.ClientPermissionDeniedPermanently -> 4
            Outcome.DeviceAccessDenied -> 5
        }
    } catch (e: Throwable) {
        // Any throwable, cancellation included, is logged and reported as result code 2.
        logError(e)
        2
    }

    // Ensure the result is set before the activity returns to its parent.
    activity.setResult(resultCode)
    activity.finish()
}
