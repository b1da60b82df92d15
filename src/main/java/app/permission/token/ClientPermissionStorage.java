/*
 * Persists a permission resolution for each package name in an SQL database and reads it back,
 * implementing PermissionStorage. The constructor builds the database around a column adapter that
 * stores each resolution as a numeric code, and keeps only its query object, which every method
 * then uses. Single lookups and writes each run in a suspend block that withContext moves onto
 * ioDispatcher. observeResolutions instead returns a Flow that re-reads the whole table as
 * (package, resolution) pairs whenever the query reports a change.
 */
package app.permission.token;

import app.permission.token.data.db.impl.PermissionsDatabaseImpl;
import com.squareup.sqldelight.Query;
import com.squareup.sqldelight.db.SqlCursor;
import com.squareup.sqldelight.db.SqlDriver;
import java.util.List;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import com.squareup.sqldelight.runtime.coroutines.FlowQuery;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlinx.coroutines.BuildersKt;

/**
 * A `PermissionStorage` backed by an SQL database
 */
public final class ClientPermissionStorage implements PermissionStorage {
  /**
   * It is passed to BuildersKt.withContext for reads and writes, and to the flow in
   * observeResolutions.
   */
  public final CoroutineDispatcher ioDispatcher;
  /**
   * Comes from the database built in the constructor; reads, writes and the observed flow all go
   * through this one object.
   */
  public final ResolutionQueries queries;

  public ClientPermissionStorage(SqlDriver sqlDriver, CoroutineDispatcher ioDispatcher) {
    Intrinsics.checkNotNullParameter(sqlDriver, "sqlDriver");
    Intrinsics.checkNotNullParameter(ioDispatcher, "ioDispatcher");
    this.ioDispatcher = ioDispatcher;
    // ResolutionMapper turns each resolution into a Long code and back, so the resolution column
    // holds numbers rather than objects.
    ResolutionColumnHolder resolutionsAdapter = new ResolutionColumnHolder(new ResolutionMapper());
    Intrinsics.checkNotNullParameter(sqlDriver, "driver");
    Intrinsics.checkNotNullParameter(resolutionsAdapter, "PermissionResolutionsAdapter");
    // Only the query object is kept; nothing else here refers to the database instance.
    this.queries = new PermissionsDatabaseImpl(sqlDriver, resolutionsAdapter).resolutionQueries;
  }

  @Override
  public Flow<List<Pair<String, PermissionResolution>>> observeResolutions() {
    // PackageResolutionPair turns each row's package name and decoded resolution into a Pair,
    // which fixes the element type of the returned lists.
    Query query = queries.selectAll(PackageResolutionPair.INSTANCE);
    Intrinsics.checkNotNullParameter(query, "$this$asFlow");
    // The flow emits the query once on collection and again each time the query is notified that
    // its tables changed.
    Flow queryFlow = FlowQuery.toFlow(query);
    Intrinsics.checkNotNullParameter(queryFlow, "$this$mapToList");
    Intrinsics.checkNotNullParameter(ioDispatcher, "context");
    // Each emission is run on ioDispatcher and turned into a complete list of rows, so collectors
    // always get the whole table, not a diff.
    return FlowQuery.mapToList(queryFlow, ioDispatcher);
  }

  @Override
  public Object retrieveResolutionFor(String packageName, Continuation<? super PermissionResolution> continuation) {

    // Body of the lookup; packageName is the enclosing method's parameter, which the local class
    // captures.
    @DebugMetadata(c = "sdr.driver.cp.TheClientPermissionStorage$retrieveResolutionFor$2", f = "TheClientPermissionStorage.kt", l = {}, m = "invokeSuspend")
    final class RetrieveResolutionBlock extends SuspendLambda implements Function2<Object, Object, Object> {
      public CoroutineScope coroutineScope;

      public RetrieveResolutionBlock(String packageName, Continuation completion) {
        super(2, completion);
      }

      @Override
      public final Object invoke(Object obj1, Object obj2) {
        // Builds a fresh block bound to the given completion and runs its body at once, so a block
        // instance is never reused.
        Continuation completion = (Continuation) obj2;
        Intrinsics.checkNotNullParameter(completion, "completion");
        RetrieveResolutionBlock
            block = new RetrieveResolutionBlock(packageName, completion);
        block.coroutineScope = (CoroutineScope) obj1;
        return block.invokeSuspend(Unit.INSTANCE);
      }

      @Override
      public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Reads at most one row: no row leaves the result null, meaning nothing is stored, and a
        // second row raises IllegalStateException.
        Query<PermissionResolution> queryResolution = ClientPermissionStorage.this.queries.queryResolution(packageName);
        SqlCursor cursor = queryResolution.execute();
        Object permissionResolution = null;
        try {
          if (cursor.next()) {
            // The query's own mapper decodes the row, so an unknown stored code fails here through
            // ResolutionMapper.decode.
            permissionResolution = queryResolution.getMapper().invoke(cursor);
            if (cursor.next()) {
              throw new IllegalStateException("ResultSet returned more than 1 row for " + queryResolution);
            }
          }
        } catch (Throwable th) {
          try {
            // The original throwable is rethrown after the cursor is closed; closeFinally adds any
            // failure from closing as a suppressed exception instead of hiding it.
            throw th;
          } catch (Throwable closeFinally) {
            CloseableKt.closeFinally(cursor, th);
            throw closeFinally;
          }
        }
        // On the normal path the cursor is closed with no cause, so a failure while closing
        // propagates as is.
        CloseableKt.closeFinally(cursor, null);
        return permissionResolution;
      }

      @Override
      public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        // The coroutine machinery calls create and then invokeSuspend on the new instance; the
        // scope argument is only stored.
        Intrinsics.checkNotNullParameter(completion, "completion");
        RetrieveResolutionBlock
            block = new RetrieveResolutionBlock(packageName, completion);
        block.coroutineScope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) block;
      }
    }

    // Suspends the caller until the block finishes on ioDispatcher, then yields its result, or
    // COROUTINE_SUSPENDED while it is still running.
    return BuildersKt.withContext(
        ioDispatcher,
        new RetrieveResolutionBlock(packageName, null),
        continuation);
  }

  @Override
  public Object storeResolution(String packageName, PermissionResolution permissionResolution,
                                Continuation<? super Unit> continuation) {
    // Body of the write; packageName and permissionResolution are captured from the enclosing
    // method.
    @DebugMetadata(c = "sdr.driver.cp.TheClientPermissionStorage$storeResolution$2", f = "TheClientPermissionStorage.kt", l = {}, m = "invokeSuspend")
    final class StoreResolutionBlock
        extends SuspendLambda
        implements Function2<Object, Object, Object> {
      public CoroutineScope coroutineScope;

      public StoreResolutionBlock(String packageName, PermissionResolution resolution, Continuation completion) {
        super(2, completion);
      }

      @Override
      public final Object invoke(Object obj1, Object obj2) {
        Continuation completion = (Continuation) obj2;
        Intrinsics.checkNotNullParameter(completion, "completion");
        // Unit is never a failure result, so this check does not throw; invoke then saves directly
        // on the current thread without building a new block.
        completion.getContext();
        Unit unit = Unit.INSTANCE;
        ResultKt.throwOnFailure(unit);
        queries.saveResolution(packageName, permissionResolution);
        return unit;
      }

      @Override
      public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ClientPermissionStorage.this.queries.saveResolution(packageName, permissionResolution);
        return Unit.INSTANCE;
      }

      @Override
      public final Continuation<Unit> create(Object obj, Continuation<?> completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        StoreResolutionBlock
            block = new StoreResolutionBlock(packageName, permissionResolution, completion);
        block.coroutineScope = (CoroutineScope) obj;
        return (Continuation<Unit>) (Continuation) block;
      }
    }

    // withContext runs the save on ioDispatcher and returns either its result or the suspension
    // marker.
    Object withContext =
        BuildersKt.withContext(
            ioDispatcher,
            new StoreResolutionBlock(packageName, permissionResolution, null),
            continuation);
    // Returning the marker tells the caller's state machine to suspend; any other value means the
    // write already finished, so Unit is returned.
    if (withContext == CoroutineSingletons.COROUTINE_SUSPENDED) return withContext;
    return Unit.INSTANCE;
  }
}
