/*
 * Exercises the tuner content provider under Robolectric: reading samples, writing commands, the
 * permission and busy checks, malformed requests and revocation. Each test starts from the state
 * set in init, with one device path plugged in, the client as calling package and an
 * Allowed.Always resolution stored for it. Descriptors from openFile pass through
 * RealPipes.acrossBinder, so the test holds its own copy as a client would. The registry's tokens
 * show whether the device is held, and tests poll until they empty after closing.
 */
package sdr.driver.cp

import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.ParcelFileDescriptor.AutoCloseInputStream
import android.os.ParcelFileDescriptor.AutoCloseOutputStream
import app.di.PermissionsComponent
import app.permission.token.DeviceBusyException
import app.permission.token.PermissionResolution.Allowed
import app.permission.token.PermissionRevokedException
import app.permission.token.ProviderHolder
import app.permission.token.ResolutionStore
import app.permission.ui.RevokePackageAccess
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import sdr.driver.cp.opening.TunerContentProvider

@RunWith(TunerTestRunner::class)
@Config(shadows = [RealPipes::class])
class TunerProviderTest {
    private val client = "com.client"
    private val provider = Robolectric.setupContentProvider(TunerContentProvider::class.java, "sdr.driver.cp")
    /**
     * appendPath encodes the slashes, so the whole device path becomes one path segment under the
     * provider's authority.
     */
    private fun uriOf(deviceName: String) = Uri.Builder().scheme("content").authority("sdr.driver.cp").appendPath(deviceName).build()
    private val tuner = uriOf("/dev/bus/usb/001/002")
    private val registry = (ProviderHolder.storageComponent as PermissionsComponent).deviceCacheProvider.get()

    init {
        plugTuner("/dev/bus/usb/001/002")
        calling(client)
        store(client, Allowed.Always.INSTANCE)
    }

    /** Opens the tuner as a client app does, getting its own copy of the descriptor. */
    private fun open(mode: String) = RealPipes.acrossBinder(provider.openFile(tuner, mode))

    /**
     * Sets the caller identity the provider sees on every later call, until changed again.
     */
    private fun calling(packageName: String) = shadowOf(provider).setCallingPackage(packageName)

    private fun waitForRelease() = waitFor("the device's release") { registry.tokens.isEmpty() }

    @Test
    fun clientReadsSamplesWritesCommandsAndTheDeviceIsReleasedAfter() {
        val data = AutoCloseInputStream(open("r"))
        val samples = ByteArray(4096)
        var read = 0
        // A read may return fewer bytes than asked for, so this loops until all 4096 bytes are
        // filled.
        while (read < samples.size) read += data.read(samples, read, samples.size - read)
        // More than two distinct byte values shows streamed samples rather than a constant fill.
        assertTrue(samples.toSet().size > 2)
        val commands = AutoCloseOutputStream(open("w"))
        commands.write(byteArrayOf(0x01, 0x00, 0x00, 0x0d))
        commands.flush()
        // The read and write descriptors of one client share a single token.
        assertEquals(1, registry.tokens.size)
        data.close()
        commands.close()
        waitForRelease()
        // Opening again after release succeeds, which shows the release freed the device; closing
        // it must release once more.
        open("r").close()
        waitForRelease()
    }

    @Test
    fun openingIsRefusedWithoutPermissionForAnotherPackageAndForBadRequests() {
        calling("com.stranger")
        // The stranger has no stored resolution, and the refusal leaves no token behind.
        assertThrows(SecurityException::class.java) { provider.openFile(tuner, "r") }
        assertTrue(registry.tokens.isEmpty())

        calling(client)
        val held = open("r")
        store("com.other", Allowed.Always.INSTANCE)
        calling("com.other")
        // A second package with permission is still refused while the client holds the device.
        assertThrows(DeviceBusyException::class.java) { provider.openFile(tuner, "r") }
        held.close()
        waitForRelease()

        calling(client)
        // The mode must be a single direction, the URI must name a device, and the device must
        // exist and have supported IDs.
        assertThrows(IllegalArgumentException::class.java) { provider.openFile(tuner, "rw") }
        assertThrows(IllegalArgumentException::class.java) { provider.openFile(Uri.parse("content://sdr.driver.cp"), "r") }
        assertThrows(FileNotFoundException::class.java) { provider.openFile(uriOf("/dev/bus/usb/009/009"), "r") }
        plugTuner("/dev/bus/usb/001/003", vendorId = 0x1234, productId = 0x5678)
        assertThrows(UnsupportedOperationException::class.java) { provider.openFile(uriOf("/dev/bus/usb/001/003"), "r") }
        assertTrue(registry.tokens.isEmpty())
        assertThrows(UnsupportedOperationException::class.java) { provider.query(tuner, null, null, null, null) }
        assertThrows(UnsupportedOperationException::class.java) { provider.getType(tuner) }
    }

    @Test
    fun revokingStopsThePumpsEndsThePipesAndRefusesTheWaitingOpener() {
        val data = AutoCloseInputStream(open("r"))
        val commands = AutoCloseOutputStream(open("w"))
        // Runs on another thread, because this open blocks while the device is held; the 200 ms
        // timeout shows it waited rather than failed.
        val waiting = CompletableFuture.supplyAsync { provider.openFile(tuner, "r") }
        assertThrows(java.util.concurrent.TimeoutException::class.java) { waiting.get(200, TimeUnit.MILLISECONDS) }

        runBlocking { RevokePackageAccess(ResolutionStore(storage), registry).invoke(client) }

        // The blocked opener ends with PermissionRevokedException once access is revoked.
        assertTrue(assertThrows(ExecutionException::class.java) { waiting.get(5, TimeUnit.SECONDS) }.cause is PermissionRevokedException)
        val buffer = ByteArray(1 shl 16)
        // Draining to end of stream shows that the data pipe was closed.
        while (data.read(buffer) >= 0) Unit
        // Writes repeat because a pipe buffer can accept some bytes before the closed reader makes
        // a write fail.
        assertThrows(IOException::class.java) { repeat(100) { commands.write(buffer); commands.flush() } }
        data.close()
        commands.close()
        assertTrue(registry.tokens.isEmpty())
        assertThrows(SecurityException::class.java) { provider.openFile(tuner, "r") }
    }
}
