/*
 * Asks the user for USB device permission and suspends until the answer arrives. getPermissionFor
 * registers a receiver for an app-private action, then passes a broadcast PendingIntent to
 * UsbManager.requestPermission. It then waits on a channel that the receiver fills only when the
 * broadcast names the same device. The finally block unregisters the receiver whether receive
 * returns or the coroutine is cancelled. checkPermission exposes the same call in raw Continuation
 * form.
 */
package app.permission.ui

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.channels.Channel

class ThePlatformDevicePermissionAuthority(
    private val context: Context,
    private val usbManager: UsbManager
) : PermissionChecker {

    /**
     * If the request suspends, this returns the coroutine-suspended marker and resumes the
     * continuation later; otherwise it returns the Boolean at once.
     */
    override fun checkPermission(device: UsbDevice, continuation: Continuation<in Boolean>): Any? =
        suspend { getPermissionFor(device) }.startCoroutineUninterceptedOrReturn(continuation)

    suspend fun getPermissionFor(usbDevice: UsbDevice): Boolean {
        // Conflated, so a result broadcast before receive() suspends is kept.
        val channel = Channel<Boolean>(Channel.CONFLATED)
        val receiver = PermissionReceiver(usbDevice, channel)
        val filter = IntentFilter(PermissionReceiver.ACTION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Tiramisu, a dynamic receiver must state whether it is exported; NOT_EXPORTED
            // means it gets no broadcasts from other apps.
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
        try {
            // Setting the package makes this broadcast explicit to this app, so only its own
            // receiver sees it.
            val resultIntent = Intent(PermissionReceiver.ACTION).setPackage(context.packageName)
            val permissionIntent = PendingIntent.getBroadcast(
                context, 0, resultIntent,
                // Mutable, as the platform adds the device and its answer; from S a flag is required.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            )
            usbManager.requestPermission(usbDevice, permissionIntent)
            return channel.receive()
        } finally {
            context.unregisterReceiver(receiver)
        }
    }

    private class PermissionReceiver(
        private val device: UsbDevice,
        private val channel: Channel<Boolean>
    ) : BroadcastReceiver() {

        companion object {
            const val ACTION = "sdr.driver.cp.usbpermission"
        }

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ACTION) {
                val extraDevice = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                // Skips answers for other devices, so overlapping requests, each with its own
                // receiver, do not resolve each other.
                if (device == extraDevice) {
                    // A missing extra is treated as denied.
                    val permission =
                        intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                    // On a conflated channel, trySend never suspends, which suits onReceive; a
                    // later result replaces an unread one.
                    channel.trySend(permission)
                }
            }
        }
    }
}
