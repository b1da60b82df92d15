/*
 * Implements the permissions database on a SQLDelight driver. The schema creates one resolution
 * table keyed by package name, and the queries object reads, upserts and lists rows in it.
 * Resolutions are kept as integer codes, which the adapter's resolutionAdapter converts on every
 * read and write. Each query built here registers in one of two listener lists. A save notifies
 * both lists, so observers of one package and observers of the whole table both re-run after every
 * write.
 */
package app.permission.token.data.db.impl;

import app.permission.token.PermissionResolution;
import app.permission.token.ResolutionColumnHolder;
import app.permission.token.ResolutionQueries;
import app.permission.token.data.db.PermissionsDatabase;
import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.QueryKt;
import com.squareup.sqldelight.TransacterImpl;
import com.squareup.sqldelight.db.SqlDriver;
import com.squareup.sqldelight.internal.FunctionsJvmKt;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PermissionsDatabaseImpl extends TransacterImpl implements PermissionsDatabase {
  public final ResolutionQueries resolutionQueries;

  public PermissionsDatabaseImpl(SqlDriver driver, ResolutionColumnHolder resolutionAdapter) {
    super(driver);
    this.resolutionQueries = new ResolutionQueriesImpl(driver, resolutionAdapter);
  }

  public static final class PermissionsSchema implements SqlDriver.Schema {
    public static final PermissionsSchema INSTANCE = new PermissionsSchema();

    @Override
    public int getVersion() {
      return 1;
    }

    @Override
    public void create(SqlDriver driver) {
      // The package name is the primary key, so a client has at most one row, and saveResolution's
      // INSERT OR REPLACE relies on that.
      driver.execute(null, "CREATE TABLE resolution (\n"
          + "  package_name TEXT NOT NULL PRIMARY KEY,\n"
          + "  resolution INTEGER NOT NULL\n"
          + ")", 0, null);
    }

    /**
     * Performs no steps for any pair of versions.
     */
    @Override
    public void migrate(SqlDriver driver, int oldVersion, int newVersion) {
    }
  }

  private static final class ResolutionQueriesImpl extends TransacterImpl implements ResolutionQueries {
    private final SqlDriver driver;
    private final ResolutionColumnHolder adapter;
    /**
     * Listener lists for live queries; copy-on-write lets notifyQueries iterate them while queries
     * attach or detach on other threads.
     */
    private final List<Query<?>> queryResolution = FunctionsJvmKt.copyOnWriteList();
    private final List<Query<?>> selectAll = FunctionsJvmKt.copyOnWriteList();

    ResolutionQueriesImpl(SqlDriver driver, ResolutionColumnHolder adapter) {
      super(driver);
      this.driver = driver;
      this.adapter = adapter;
    }

    @Override
    public Query<PermissionResolution> queryResolution(String packageName) {
      // The mapper reads column 0, the stored integer, and decodes it back to a
      // PermissionResolution.
      return new Query<PermissionResolution>(queryResolution,
          cursor -> adapter.resolutionAdapter.decode(cursor.getLong(0))) {
        @Override
        public com.squareup.sqldelight.db.SqlCursor execute() {
          // Identifier 1 lets the driver reuse this prepared statement. The package name is bound
          // anew at each execution, so one Query object can be re-run after notifications.
          return driver.executeQuery(1, "SELECT resolution FROM resolution WHERE package_name = ?", 1,
              statement -> {
                statement.bindString(1, packageName);
                return Unit.INSTANCE;
              });
        }

        @Override
        public String toString() {
          return "Resolution.sq:queryResolution";
        }
      };
    }

    @Override
    public void saveResolution(String packageName, PermissionResolution permissionResolution) {
      // INSERT OR REPLACE makes a save for an existing package overwrite its row rather than fail
      // on the primary key. For example, saving Allowed.Always and then Never for one package
      // leaves one row holding Never's code.
      driver.execute(2, "INSERT OR REPLACE INTO resolution (package_name, resolution) VALUES (?, ?)", 2,
          statement -> {
            statement.bindString(1, packageName);
            statement.bindLong(2, adapter.resolutionAdapter.encode(permissionResolution));
            return Unit.INSTANCE;
          });
      // Both lists are copied into a fresh list when the notification fires, so single-package and
      // whole-table observers all refresh after each save.
      notifyQueries(2, () -> {
        List<Query<?>> queries = new ArrayList<>(queryResolution);
        queries.addAll(selectAll);
        return queries;
      });
    }

    @Override
    public <T> Query<T> selectAll(
        Function2<? super String, ? super PermissionResolution, ? extends T> mapper) {
      // Unlike queryResolution, this uses the library's Query helper with identifier 3. It passes
      // each row's package name and decoded resolution to the caller's mapper.
      return QueryKt.Query(3, selectAll, driver, "Resolution.sq", "selectAll",
          "SELECT package_name, resolution FROM resolution",
          cursor -> mapper.invoke(cursor.getString(0),
              adapter.resolutionAdapter.decode(cursor.getLong(1))));
    }
  }
}
