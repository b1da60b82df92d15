/*
 * Security exception carrying a fixed message that permission was revoked.
 */
package app.permission.token;

public final class PermissionRevokedException extends SecurityException {
  public PermissionRevokedException() {
    super("permission revoked");
  }
}
