package app.di;

import android.content.Context;

import app.permission.token.storage.sql.PermissionsDatabase;
import app.permission.token.storage.sql.impl.PermissionsDatabaseImpl;

import app.collections.i_2;
import app.collections.s;

public final class DatabaseProvider implements h.a.a {
  public final h.a.a<Context> contextProvider;

  public DatabaseProvider(h.a.a<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Each call builds a new open helper on the fixed file name "permissions.db".
   * PermissionsComponent wraps this provider in g.a.a before storing it.
   */
  @Override
  public Object a() {
    Context context = this.contextProvider.a();
    i_2.e(context, "context");
    // Read only so that the database class is initialized.
    int initMarker = PermissionsDatabase.INIT_MARKER;
    i_2.e(s.a(PermissionsDatabase.class), "$this$schema");
    PermissionsDatabaseImpl.PermissionsSchema schema = PermissionsDatabaseImpl.PermissionsSchema.INSTANCE;
    // The callback and the later checks both use the same PermissionsSchema.INSTANCE. Schema
    // changes therefore belong in that one object.
    f.b.a.f.d_2.a callback = new f.b.a.f.d_2.a(schema);
    i_2.e(schema, "schema");
    i_2.e(context, "context");
    i_2.e(callback, "callback");
    e.j.a.e.b_2 openHelper = new e.j.a.e.b_2(context, "permissions.db", callback, false);
    return new f.b.a.f.d_2(openHelper, null, 20);
  }
}
