/*
 * Value type wrapping a non-null device path, with equality, hash and string form based on that
 * path alone.
 */
package app.usb;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceAddress {
  public final String path;

  public DeviceAddress(String path) {
    Intrinsics.checkNotNullParameter(path, "path");
    this.path = path;
  }

  @Override
  public boolean equals(Object other) {
    // The same instance is equal at once; otherwise only another DeviceAddress with an equal path
    // matches.
    if (this != other) {
      if (other instanceof DeviceAddress) {
        DeviceAddress otherAddress = (DeviceAddress)other;
        if (Intrinsics.areEqual(this.path, otherAddress.path)) {
          return true;
        }
      }

      return false;
    } else {
      return true;
    }
  }

  @Override
  public int hashCode() {
    return (path != null) ? path.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "DeviceAddress(path=" + path + ")";
  }
}
