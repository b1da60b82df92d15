package app.di;

/** The module of PermissionsComponent; it holds no state, so callers may pass null. */
public final class PermissionsModule {
}
