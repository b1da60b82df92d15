/*
 * Answers with yes: it clears the pending request, asks the request to resolve access, and sends
 * Granted or DeviceAccessDenied to match.
 */
package app.permission.ui

import app.permission.ui.TunerAccessViewModel.Question
import app.permission.ui.TunerAccessViewModel.Outcome

internal suspend fun Question.grantYesCoroutine() {
    try {
        viewModel.pendingRequest.value = null

        val outcome: Outcome = with(request) {
            // The when is used as a value with only these two branches, so it compiles only if
            // they cover every AccessResult.
            when (resolveAccess()) {
                AccessResult.Granted -> Outcome.Granted
                AccessResult.Denied -> Outcome.DeviceAccessDenied
            }
        }

        viewModel.outcomes.send(outcome)
    } catch (e: Throwable) {
        viewModel.outcomes.close(e)
    }
}
