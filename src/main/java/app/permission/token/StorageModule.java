/*
 * Supplies the PermissionStorage through the storage component held in ProviderHolder. get and
 * provideStorage return whatever the component produces, checked to be non-null;
 * StorageModuleHolder keeps a single shared module.
 */
package app.permission.token;

import java.util.Objects;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class StorageModule implements Provider {
  @Override
  public Object get() {
    return provideStorage();
  }

  public static final class StorageModuleHolder {
    public static final StorageModule INSTANCE = new StorageModule();
  }

  public static PermissionStorage provideStorage() {
    ProviderHolder.StorageComponent storageComponent = ProviderHolder.storageComponent;
    if (storageComponent == null) {
      // This call always throws, so the following throw is never reached; the component must be
      // assigned before the first call.
      Intrinsics.throwUninitializedPropertyAccessException("instance");
      throw null;
    }
    ClientPermissionStorage clientPermissionStorage = storageComponent.storage();
    // A null from the component becomes a NullPointerException carrying this message.
    Objects.requireNonNull(clientPermissionStorage, "Cannot return null from a non-@Nullable @Provides method");
    return clientPermissionStorage;
  }
}
