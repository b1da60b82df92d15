package app.di;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import java.util.Objects;

public final class MainDispatcherProvider implements Provider<CoroutineDispatcher> {
  public static final class MainDispatcherHolder {
    public static final MainDispatcherProvider INSTANCE = new MainDispatcherProvider();
  }

  /**
   * Returns Dispatchers.getMain() on every call. If it is null, the check throws NullPointerException with this
   * message.
   */
  @Override
  public CoroutineDispatcher get() {
    CoroutineDispatcher mainDispatcher = Dispatchers.getMain();
    Objects.requireNonNull(mainDispatcher,
        "Cannot return null from a non-@Nullable @Provides method");
    return mainDispatcher;
  }
}
