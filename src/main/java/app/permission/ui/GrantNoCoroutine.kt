/*
 * Answers a question with no: it clears the pending request, stores a Never resolution for the
 * client, then sends a denial outcome.
 */
package app.permission.ui

import app.permission.token.PermissionResolution
import app.permission.token.store
import app.permission.ui.TunerAccessViewModel.Question
import app.permission.ui.TunerAccessViewModel.Outcome

internal suspend fun Question.grantNoCoroutine() {
    try {
        viewModel.pendingRequest.value = null
        with(request) {
            accessProvider.tokenStore.store(packageName = client, resolution = PermissionResolution.Never.INSTANCE)
        }
        viewModel.outcomes.send(Outcome.ClientPermissionDenied)
    } catch (e: Throwable) {
        // Closing with the error ends the outcome stream, so collectors see the failure.
        viewModel.outcomes.close(e)
    }
}
