/*
 * Each get builds a new ThePlatformDevicePermissionAuthority from the DeviceSubcomponent context
 * and its USB system service; Holder keeps one shared provider instance.
 */
package app.permission.ui

import android.content.Context
import android.hardware.usb.UsbManager
import javax.inject.Provider

class UsbAuthorityProvider : Provider<PermissionChecker> {
    override fun get(): ThePlatformDevicePermissionAuthority {
        val context = DeviceSubcomponent.instance.context
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        return ThePlatformDevicePermissionAuthority(context, usbManager)
    }

    object Holder {
        @JvmField
        val instance = UsbAuthorityProvider()
    }
}
