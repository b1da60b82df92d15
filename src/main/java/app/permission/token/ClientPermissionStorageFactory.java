/*
 * A Provider that, on each get, reads a SqlDriver and a dispatcher from its two providers and
 * builds a new ClientPermissionStorage, and with it a new database wrapper.
 */
package app.permission.token;

import com.squareup.sqldelight.db.SqlDriver;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public final class ClientPermissionStorageFactory implements Provider {
  public final Provider<SqlDriver> sqlDriverProvider;
  public final Provider<CoroutineDispatcher> ioDispatcherProvider;

  @Override
  public Object get() {
    SqlDriver sqlDriver = sqlDriverProvider.get();
    CoroutineDispatcher ioDispatcher = ioDispatcherProvider.get();
    return new ClientPermissionStorage(sqlDriver, ioDispatcher);
  }

  public ClientPermissionStorageFactory(Provider<SqlDriver> sqlDriverProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.sqlDriverProvider = sqlDriverProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }
}
