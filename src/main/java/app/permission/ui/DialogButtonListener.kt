/*
 * Routes a dialog button click by which: 0 and 1 launch the question's yes or no grant coroutine
 * in its view model's scope, and 2 runs the never action directly.
 */
package app.permission.ui

import android.view.View
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// which: 0 = yes, 1 = no (target is the question), 2 = never (target is the action to run)
class DialogButtonListener(private val which: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any other which value throws NullPointerException.
        when (which) {
            0 -> {
                val question = target as TunerAccessViewModel.Question
                question.viewModel.viewModelScope.launch { question.grantYesCoroutine() }
            }
            1 -> {
                val question = target as TunerAccessViewModel.Question
                question.viewModel.viewModelScope.launch { question.grantNoCoroutine() }
            }
            2 -> {
                (target as () -> Unit)()
            }
            else -> throw NullPointerException()
        }
    }
}
