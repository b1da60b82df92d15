/*
 * Answers with never: it clears the pending request, runs the request's error handler, then
 * reports permanent denial.
 */
package app.permission.ui

import app.permission.ui.TunerAccessViewModel.Question
import app.permission.ui.TunerAccessViewModel.Outcome

internal suspend fun Question.NeverAction.grantPermanentDenialCoroutine() {
    try {
        viewModel.pendingRequest.value = null
        // A null handler throws here, and the catch turns that into closing the channel.
        request.errorHandler!!()
        viewModel.outcomes.send(Outcome.ClientPermissionDeniedPermanently)
    } catch (e: Throwable) {
        viewModel.outcomes.close(e)
    }
}
