package app.permission.ui

import android.hardware.usb.UsbDevice
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.permission.token.PermissionResolution
import app.permission.token.retrieveResolutionFor
import app.permission.token.store
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Asks the user whether the calling package may use the tuner, then awaits one [Outcome].
 * A client that was refused before is also offered Never; choosing it only logs and reports the
 * permanent refusal to the client, as its stored resolution is Never already.
 */
class TunerAccessViewModel(
    callingPackage: String,
    device: UsbDevice,
    accessProvider: AccessProvider
) : ViewModel() {
    /** The question on screen, null while there is none. */
    val pendingRequest = MutableStateFlow<Question?>(null)
    val outcomes = Channel<Outcome>(1)
    val outcome = viewModelScope.async { outcomes.receive() }

    init {
        viewModelScope.launch {
            try {
                val stored = accessProvider.tokenStore.storage.retrieveResolutionFor(callingPackage)
                val errorHandler = if (stored != PermissionResolution.Never.INSTANCE) null else {
                    { Timber.i("%s is refused the tuner for good", callingPackage) }
                }
                val request = AccessRequest(callingPackage, device, accessProvider, errorHandler)
                pendingRequest.value = Question(this@TunerAccessViewModel, request)
            } catch (e: Throwable) {
                outcomes.close(e)
            }
        }
    }

    class Question(val viewModel: TunerAccessViewModel, val request: AccessRequest) {
        val neverAction: NeverAction? = request.errorHandler?.let { NeverAction(viewModel, request) }

        class NeverAction(val viewModel: TunerAccessViewModel, val request: AccessRequest) : () -> Unit {
            override fun invoke() {
                viewModel.viewModelScope.launch { grantPermanentDenialCoroutine() }
            }
        }
    }

    enum class Outcome { Granted, ClientPermissionDenied, ClientPermissionDeniedPermanently, DeviceAccessDenied }
}

/** A client's request for one device. */
class AccessRequest(
    val client: String,
    val device: UsbDevice,
    val accessProvider: AccessProvider,
    val errorHandler: (() -> Unit)?
) {
    /** Allows the client always, then asks the platform for the device's USB permission. */
    suspend fun resolveAccess(): AccessResult {
        accessProvider.tokenStore.store(packageName = client, resolution = PermissionResolution.Allowed.Always.INSTANCE)
        val checker = accessProvider.checkerProvider.get()
        val granted = suspendCoroutineUninterceptedOrReturn<Boolean> { checker.checkPermission(device, it) }
        return if (granted) AccessResult.Granted else AccessResult.Denied
    }
}
