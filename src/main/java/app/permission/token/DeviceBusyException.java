/*
 * Checked exception carrying a fixed message that the device is busy.
 */
package app.permission.token;

public final class DeviceBusyException extends Exception {
  public DeviceBusyException() {
    super("the device is busy");
  }
}
