/*
 * Closed set of decisions: Allowed.Once, Allowed.Always and Never, each exposed as a singleton
 * INSTANCE. ResolutionMapper recognises only these singletons, so code should pass INSTANCE rather
 * than create new objects.
 */
package app.permission.token;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class PermissionResolution {
  /**
   * The marker argument is ignored; both constructors build the same empty object.
   */
  public PermissionResolution(DefaultConstructorMarker marker) {
  }

  public PermissionResolution() {
  }

  public static abstract class Allowed extends PermissionResolution {
    public Allowed(DefaultConstructorMarker marker) {
      super(null);
    }

    public static final class Once extends Allowed {
      public static final Once INSTANCE = new Once();

      public Once() {
        super(null);
      }
    }

    public static final class Always extends Allowed {
      public static final Always INSTANCE = new Always();

      public Always() {
        super(null);
      }
    }
  }

  public static final class Never extends PermissionResolution {
    public static final Never INSTANCE = new Never();

    public Never() {
      super(null);
    }
  }
}
