package app.permission.token.data.db;

import com.squareup.sqldelight.Transacter;

/**
 * The permissions database, written as SQLDelight would generate it: one table that maps a
 * client package name to its resolution code.
 */
public interface PermissionsDatabase extends Transacter {
}
