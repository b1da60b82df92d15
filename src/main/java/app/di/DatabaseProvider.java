/*
 * Supplies a SQLDelight driver over an SQLite database named permissions.db, built through the
 * framework open-helper factory with a callback taken from the PermissionsSchema singleton. It
 * keeps no driver itself: the context comes from the injected provider on each get, and caching is
 * left to the caller.
 */
package app.di;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;
import com.squareup.sqldelight.android.AndroidSqliteDriver;
import com.squareup.sqldelight.db.SqlDriver;
import javax.inject.Provider;

import app.permission.token.data.db.impl.PermissionsDatabaseImpl;

import kotlin.jvm.internal.Intrinsics;

public final class DatabaseProvider implements Provider<SqlDriver> {
  public final Provider<Context> contextProvider;

  public DatabaseProvider(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call builds a new open helper on the fixed file name "permissions.db".
   * PermissionsComponent wraps this provider in a DoubleCheck before storing it.
   */
  @Override
  public SqlDriver get() {
    Context context = this.contextProvider.get();
    // A null context fails here, before any schema callback or open helper is built.
    Intrinsics.checkNotNullParameter(context, "context");
    PermissionsDatabaseImpl.PermissionsSchema schema = PermissionsDatabaseImpl.PermissionsSchema.INSTANCE;
    // The callback carries the schema, so the helper can create or migrate the tables through it.
    AndroidSqliteDriver.Callback callback = new AndroidSqliteDriver.Callback(schema);
    Intrinsics.checkNotNullParameter(schema, "schema");
    Intrinsics.checkNotNullParameter(callback, "callback");
    SupportSQLiteOpenHelper openHelper = new FrameworkSQLiteOpenHelperFactory().create(
        SupportSQLiteOpenHelper.Configuration.builder(context).name("permissions.db").callback(callback).build());
    return new AndroidSqliteDriver(openHelper);
  }
}
