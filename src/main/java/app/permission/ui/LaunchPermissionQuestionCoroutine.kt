/*
 * Watches the view model's pending question flow and shows a non-cancelable yes, no and optional
 * never dialog for each non-null question. Every emission, null included, first dismisses the
 * previous dialog on the main dispatcher. The calling app's label is then looked up on the IO
 * dispatcher. Button listeners are attached after show, so they replace the dialog's own
 * dismiss-on-click handling. The dialog is stored on the activity so the next emission can dismiss
 * it.
 */
package app.permission.ui

import android.app.AlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import sdr.driver.cp.R
import sdr.driver.cp.permissions.GetTunerAccessActivity

class LaunchPermissionQuestionCoroutine(
    private val activity: GetTunerAccessActivity
) {
    suspend fun invokeSuspend() {
        activity.tunerViewModel.pendingRequest.onEach {
            activity.dialog?.let { previous ->
                previous.dismiss()
                activity.dialog = null
            }
        }.filterNotNull().flowOn(Dispatchers.Main).map { question ->
            val packageManager = activity.packageManager
            // If the calling package is not found, getApplicationInfo throws and the exception
            // ends this collection.
            val applicationInfo = packageManager.getApplicationInfo(activity.callingPackage, 0)
            val label = packageManager.getApplicationLabel(applicationInfo)
            question to label
        }.flowOn(Dispatchers.IO).collect { (question, label) ->
            val dialog =
                AlertDialog.Builder(activity).setMessage(activity.getString(R.string.client_permission_question, label, activity.getString(R.string.app_name))).setPositiveButton(R.string.client_permission_question_yes, null).setNeutralButton(R.string.client_permission_question_no, null).apply {
                    // The never button appears only when the question carries a never action.
                    if (question.neverAction != null) setNegativeButton(R.string.client_permission_question_never, null)
                }.setCancelable(false).show()
            // Buttons exist only after show(), so listeners are attached here; 0 and 1 select yes
            // and no in DialogButtonListener.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(DialogButtonListener(0, question))
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(DialogButtonListener(1, question))
            question.neverAction?.let { never ->
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(DialogButtonListener(2, never))
            }
            activity.dialog = dialog
        }
    }
}
