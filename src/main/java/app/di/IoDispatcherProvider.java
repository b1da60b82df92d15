/*
 * Supplies the coroutines IO dispatcher as an injectable provider, shared through the
 * IoDispatcherHolder singleton.
 */
package app.di;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import java.util.Objects;

public final class IoDispatcherProvider implements Provider<CoroutineDispatcher> {
  public static final class IoDispatcherHolder {
    /**
     * One shared instance is enough because get keeps no state, so PermissionsComponent references
     * this instead of constructing its own.
     */
    public static final IoDispatcherProvider INSTANCE = new IoDispatcherProvider();
  }

  /**
   * Returns Dispatchers.getIO() on every call. PermissionsComponent passes this provider to
   * ClientPermissionStorageFactory.
   */
  @Override
  public CoroutineDispatcher get() {
    CoroutineDispatcher ioDispatcher = Dispatchers.getIO();
    Objects.requireNonNull(ioDispatcher,
        "Cannot return null from a non-@Nullable @Provides method");
    return ioDispatcher;
  }
}
