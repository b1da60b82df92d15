package app.di;

import d.a.c0;
import d.a.p0;

import java.util.Objects;

public final class IoDispatcherProvider implements h.a.a {
  public static final class IoDispatcherHolder {
    public static final IoDispatcherProvider INSTANCE = new IoDispatcherProvider();
  }

  /**
   * Returns p0.b on every call. PermissionsComponent passes this provider to
   * ClientPermissionStorageFactory.
   */
  @Override
  public Object a() {
    c0 ioDispatcher = p0.b;
    Objects.requireNonNull(ioDispatcher,
        "Cannot return null from a non-@Nullable @Provides method");
    return ioDispatcher;
  }
}
