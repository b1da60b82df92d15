package app.di;

import d.a.c0;
import d.a.p0;

import java.util.Objects;

public final class MainDispatcherProvider implements h.a.a {
  public static final class MainDispatcherHolder {
    public static final MainDispatcherProvider INSTANCE = new MainDispatcherProvider();
  }

  /**
   * Returns p0.a on every call. If it is null, the check throws NullPointerException with this
   * message.
   */
  @Override
  public Object a() {
    c0 mainDispatcher = p0.a;
    Objects.requireNonNull(mainDispatcher,
        "Cannot return null from a non-@Nullable @Provides method");
    return mainDispatcher;
  }
}
