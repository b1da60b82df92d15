/*
 * Exposes USB tuner devices through openFile as pipe file descriptors and rejects every other
 * provider operation. openFile takes the device address from the first URI path segment and maps
 * mode "r" to a data stream and "w" to a command stream. It then registers a new access token for
 * the device, after a permission check and session open, or joins the token the same package
 * already holds. Under the pump's lock it waits until no pipe of that kind is active, creates one
 * and launches a coroutine that moves bytes between pipe and pump.
 */
package sdr.driver.cp.opening

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.ParcelFileDescriptor

import app.permission.token.PermissionRevokedException
import app.permission.token.PermissionCheckCoroutine
import app.permission.token.TunerAccessToken
import app.permission.token.DeviceBusyException
import app.di.IoDispatcherProvider
import app.di.MainDispatcherProvider
import app.di.PermissionsComponent
import app.permission.token.ProviderHolder
import app.usb.UsbDeviceSubcomponent
import app.usb.UsbSessionFactory
import app.usb.UsbAccessController
import app.usb.UsbDeviceLookupImpl
import app.usb.DevicePump
import app.usb.PumpCommandsContinuation
import app.usb.PumpDataContinuation
import app.usb.DeviceOpenDependencies
import app.usb.DeviceAddress
import app.usb.DeviceOpenLambda

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class TunerContentProvider: ContentProvider() {

    /**
     * Reports success without setup, because openFile fetches every dependency from the holders on
     * each call.
     */
    override fun onCreate(): Boolean = true

    override fun query(
            uri: Uri,
            projection: Array<out String>?,
            selection: String?,
            selectionArgs: Array<out String>?,
            sortOrder: String?
    ): Cursor? {
        // Only openFile is served; query, getType, insert, delete and update all throw.
        throw UnsupportedOperationException()
    }

    override fun getType(uri: Uri): String {
        throw UnsupportedOperationException()
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        throw UnsupportedOperationException()
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        throw UnsupportedOperationException()
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        throw UnsupportedOperationException()
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        // Both holders are cast on each call, so a holder of another type fails here with
        // ClassCastException before any device work.
        val component = ProviderHolder.storageComponent as PermissionsComponent
        val deviceSubcomponent = UsbDeviceSubcomponent.instance as PermissionsComponent.DeviceAddressSubcomponent
        val manager = deviceSubcomponent.component.context.getSystemService(Context.USB_SERVICE) as UsbManager
        val usbLookup = UsbDeviceLookupImpl(manager)
        val controller = UsbAccessController(usbLookup, component.deviceCacheProvider.get(), UsbSessionFactory(component.usbManagerProvider), DeviceOpenDependencies(IoDispatcherProvider.IoDispatcherHolder.INSTANCE, MainDispatcherProvider.MainDispatcherHolder.INSTANCE))
        // The caller's package is the identity stored in a token and compared when another caller
        // tries to share it.
        val callingPackage = callingPackage ?: throw AssertionError()
        val scope = GlobalScope
        // Any other mode fails; for example "rw" throws IllegalArgumentException with that mode in
        // the message.
        val accessMode = when (mode) {
            "r" -> UsbAccessController.Mode.Data
            "w" -> UsbAccessController.Mode.Commands
            else -> throw IllegalArgumentException("invalid mode: $mode")
        }
        // A URI with no path segments makes pathSegments[0] throw, and that error is rewrapped
        // with the URI.
        val address = try {
            DeviceAddress(uri.pathSegments[0])
        } catch (error: Exception) {
            throw IllegalArgumentException("invalid URI: $uri", error)
        }
        val device = controller.lookup.findDevice(address)
        // Unsupported vendor and product ids are rejected before any token is registered.
        if (!NativeCalls.INSTANCE.isDeviceSupported(device.vendorId, device.productId)) {
            throw UnsupportedOperationException("device $device is not supported")
        }
        val registry = controller.registry
        val sessionFactory = DeviceOpenLambda(controller)
        // Holds the token already in the registry, if any, and is handed to the permission check
        // coroutine.
        val existing = Ref.ObjectRef<TunerAccessToken<UsbDevice, DevicePump>>()
        // Each pass either registers a token or joins an existing one; joining restarts the loop
        // while that token is unfinished or being released.
        while (true) {
            // Register a new token for the device and open its session, or share the token already held by this package
            var token: TunerAccessToken<UsbDevice, DevicePump> = TunerAccessToken(device, callingPackage, registry, null)
            var registered = false
            val lock = token.lock
            // The new token is locked before it is published, so a caller that finds it blocks on
            // lockInterruptibly until its session is open or setup has failed.
            lock.lock()
            try {
                existing.element = registry.tokens.putIfAbsent(device, token)
                if (existing.element == null) {
                    try {
                        // On failure the token is removed from the map, so the next attempt can
                        // register afresh.
                        runBlocking { PermissionCheckCoroutine(registry, existing, device, token, callingPackage, sessionFactory).invokeSuspend() }
                        token.revocable = sessionFactory.invoke(device) as DevicePump
                    } catch (error: Throwable) {
                        registry.tokens.remove(device)
                        throw error
                    }
                    registered = true
                }
            } finally {
                lock.unlock()
            }
            if (!registered) {
                token = existing.element!!
                token.lock.lockInterruptibly()
                try {
                    // With no session assigned, the loop starts over and tries to register a new
                    // token.
                    if (token.revocable == null) {
                        continue
                    }
                    // A zero count means the holder is releasing the token; this waits on the
                    // token's condition, then retries.
                    if (token.refCount == 0) {
                        token.condition.await()
                        continue
                    }
                    // Only the package that holds the token may share it; each share adds one to
                    // refCount.
                    if (token.clientPackage != callingPackage) {
                        throw DeviceBusyException()
                    }
                    token.refCount++
                } finally {
                    token.lock.unlock()
                }
            }
            return when (accessMode) {
                UsbAccessController.Mode.Commands -> {
                    val pump = token.session
                    val pumpLock = pump.lock
                    pumpLock.lock()
                    try {
                        // Checked before waiting, so a closed pump fails at once instead of
                        // waiting for the pipe to free up.
                        if (pump.closed) {
                            throw PermissionRevokedException()
                        }
                        // Only one command pipe exists at a time; the loop re-checks after each
                        // wakeup.
                        while (pump.commandPipes != null) {
                            pump.commandsDone.await()
                        }
                        if (pump.closed) {
                            // Passes the signal on to the next waiter so that it also sees the
                            // closed pump.
                            pump.commandsDone.signal()
                            throw PermissionRevokedException()
                        }
                        val descriptors = ParcelFileDescriptor.createPipe()
                        pump.commandPipes = descriptors
                        pump.commandsJob = scope.launch(pump.dispatcher, block = PumpCommandsContinuation(null, pump, token) as suspend CoroutineScope.() -> Unit)
                        // createPipe returns read and write ends; the client gets the write end
                        // and the coroutine works from the pump's stored pipes.
                        descriptors[1]
                    } catch (error: Throwable) {
                        // Any failure after joining releases this caller's hold on the token
                        // through the pump.
                        pump.releaseToken(token)
                        throw error
                    } finally {
                        pumpLock.unlock()
                    }
                }
                UsbAccessController.Mode.Data -> {
                    val pump = token.session
                    val pumpLock = pump.lock
                    pumpLock.lock()
                    try {
                        if (pump.closed) {
                            throw PermissionRevokedException()
                        }
                        while (pump.dataPipes != null) {
                            // Only one data pipe exists at a time; the loop re-checks after each
                            // wakeup.
                            pump.dataDone.await()
                        }
                        if (pump.closed) {
                            pump.dataDone.signal()
                            throw PermissionRevokedException()
                        }
                        val descriptors = ParcelFileDescriptor.createPipe()
                        pump.dataPipes = descriptors
                        pump.dataJob = scope.launch(pump.dispatcher, block = PumpDataContinuation(null, pump, token) as suspend CoroutineScope.() -> Unit)
                        // The client gets the read end of the pipe.
                        descriptors[0]
                    } catch (error: Throwable) {
                        // Releases this caller's hold on the token, as on the command path.
                        pump.releaseToken(token)
                        throw error
                    } finally {
                        pumpLock.unlock()
                    }
                }
            }
        }
    }
}
