package app.permission.ui

import app.permission.token.PermissionResolution
import app.permission.ui.GetTunerAccessViewModel.GrantPermissionToClientQuestion
import app.permission.ui.GetTunerAccessViewModel.Outcome

internal suspend fun GrantPermissionToClientQuestion.grantNoCoroutine() {
    try {
        // The pending request is cleared before saving, so it stays cleared even if the save
        // throws.
        viewModel.pendingRequest.value = null
        with(request) {
            accessProvider.tokenStore.save(tokenSpec = client, resolution = PermissionResolution.Never)
        }
        viewModel.outcomes.send(Outcome.ClientPermissionDenied)
    } catch (e: Throwable) {
        viewModel.outcomes.close(e)
    }
}
