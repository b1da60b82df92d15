/*
 * Sets up debug logging and one shared PermissionsComponent as soon as the process attaches its
 * base context, then publishes that component and four inner objects built from it through static
 * fields on other classes.
 */
package sdr.driver.cp;

import android.app.Application;
import android.content.Context;

import app.permission.token.ProviderHolder;
import app.di.PermissionsComponent;
import app.permission.ui.PermissionsSubcomponent;
import app.usb.UsbManagerSubcomponent;
import app.permission.ui.DeviceSubcomponent;
import app.usb.UsbDeviceSubcomponent;

import timber.log.Timber;

public final class DriverApplication extends Application {

    @Override public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        Timber.plant(new Timber.DebugTree());

        // All four inner objects below are bound to this one instance, so they share its outer
        // state.
        PermissionsComponent provider = new PermissionsComponent(base, null);

        DeviceSubcomponent.instance = provider.new AccessSubcomponent(null);
        UsbDeviceSubcomponent.instance = provider.new DeviceAddressSubcomponent(null);
        UsbManagerSubcomponent.instance = provider.new UsbDeviceSubcomponent(null);
        PermissionsSubcomponent.instance = provider.new ViewModelSubcomponent(null);
        ProviderHolder.storageComponent = provider;
    }
}
