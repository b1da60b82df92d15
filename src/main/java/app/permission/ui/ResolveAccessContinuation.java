/*
 * Coroutine body that maps a list of (key, PermissionResolution) pairs to a list of (key, Boolean)
 * pairs. Keys stay in the same order, and only PermissionResolution.Allowed.Always is marked true.
 * create puts the list on a new instance for invokeSuspend, and invoke runs the same loop on its
 * argument. Before each pair the coroutine context goes through ensureActive, so a cancelled job
 * stops the loop with a CancellationException.
 */
package app.permission.ui;

import app.permission.token.PermissionResolution;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.JobKt;

@DebugMetadata(c = "sdr.driver.cp.permissions.ListAccessResolutions$invoke$1", f = "ListAccessResolutions.kt", l = {}, m = "invokeSuspend")
public final class ResolveAccessContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
  // Set only by create, and invokeSuspend reads it and needs it non-null.
  public List results;

  public ResolveAccessContinuation(Continuation completion) {
    super(2, completion);
  }

  @Override
  public final Continuation<Unit> create(
      Object value, Continuation<?> completion) {
    Intrinsics.checkNotNullParameter(completion, "completion");
    ResolveAccessContinuation continuation = new ResolveAccessContinuation(
        completion);
    // The value is cast to a raw List with no element check. Each element must be a Pair holding
    // a PermissionResolution as second, or the loops throw ClassCastException.
    continuation.results = (List) value;
    return (Continuation<Unit>) (Continuation) continuation;
  }

  @Override
  public final Object invoke(Object value, Object completionObject) {
    Continuation completion = (Continuation) completionObject;
    Intrinsics.checkNotNullParameter(completion, "completion");
    CoroutineContext context = completion.getContext();
    Iterable iterable = (List) value;
    ResultKt.throwOnFailure(Unit.INSTANCE);
    // Capacity is the input size for a Collection and 10 otherwise, so a three-pair list starts at
    // capacity 3.
    Collection allowedPairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
    for (Pair pair : (Iterable<Pair>) iterable) {
      Intrinsics.checkNotNull(context);
      JobKt.ensureActive(context);
      Object first = pair.getFirst();
      // Only Allowed.Always maps to true, and any other resolution or a null second maps to false.
      // For example, [(a, Always), (b, other)] becomes [(a, true), (b, false)].
      Boolean allowed = Intrinsics.areEqual((PermissionResolution) pair.getSecond(),
          PermissionResolution.Allowed.Always.INSTANCE);
      allowedPairs.add(new Pair<>(first, allowed));
    }
    return allowedPairs;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    // A failed prior result is rethrown before mapping starts.
    ResultKt.throwOnFailure(result);
    Iterable iterable = this.results;
    // This builds invoke's list from the results that create stored, while invoke takes the
    // list directly as value.
    Collection allowedPairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
    for (Pair pair : (Iterable<Pair>) iterable) {
      // Unlike invoke, which takes the context from completion, this uses the coroutine's own
      // context.
      CoroutineContext context = this.getContext();
      Intrinsics.checkNotNull(context);
      JobKt.ensureActive(context);
      Object first = pair.getFirst();
      Boolean allowed = Intrinsics.areEqual((PermissionResolution) pair.getSecond(),
          PermissionResolution.Allowed.Always.INSTANCE);
      allowedPairs.add(new Pair<>(first, allowed));
    }
    return allowedPairs;
  }
}
