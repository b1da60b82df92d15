package sdr.driver.cp

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Looper
import java.time.Duration
import app.permission.token.PermissionResolution
import app.permission.token.ProviderHolder
import app.permission.token.ResolutionStore
import app.permission.token.retrieveResolutionFor
import app.permission.token.store
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// What the tests do as the host, the user or a client app would.

val app: Context get() = RuntimeEnvironment.getApplication()

/** Plugs a USB device into Robolectric's UsbManager, keyed by its name. */
fun plugTuner(name: String = "/dev/bus/usb/001/002", vendorId: Int = 0x0bda, productId: Int = 0x2838): UsbDevice {
    val device = UsbDevice.Builder(name, vendorId, productId, 0, 0, 0, "maker", "tuner", "1.0", arrayOf(), "serial",
        false, false, false, false, false).build(object : IUsbSerialReader.Stub() {
        override fun getSerial(packageName: String?) = "serial"
    })
    shadowOf(app.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(device, true)
    return device
}

fun installApp(packageName: String, label: String) {
    shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        this.packageName = packageName
        applicationInfo = ApplicationInfo().apply {
            this.packageName = packageName
            nonLocalizedLabel = label
        }
    })
}

/** The app's own storage, as DriverApplication's component joins it. */
val storage get() = ProviderHolder.storageComponent.storage()

fun store(packageName: String, resolution: PermissionResolution) =
    runBlocking { ResolutionStore(storage).store(packageName, resolution) }

fun stored(packageName: String) = runBlocking { storage.retrieveResolutionFor(packageName) }

/** Runs the main looper, frames included, until the condition holds, for at most five seconds. */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(10)
    }
}
