/*
 * Supplies the platform's UsbManager on each get call, fetching it from whatever Context the
 * wrapped provider returns at that moment.
 */
package app.di;

import android.content.Context;
import android.hardware.usb.UsbManager;

import javax.inject.Provider;

public final class UsbManagerProvider implements Provider<UsbManager> {
  public final Provider<Context> contextProvider;

  public UsbManagerProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public UsbManager get() {
    return (UsbManager) contextProvider.get().getSystemService(Context.USB_SERVICE);
  }
}
