package app.permission.ui;

import app.permission.token.PermissionResolution;

import app.collections.i_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@i.l.j.a.e_2(c = "sdr.driver.cp.permissions.ListAccessResolutions$invoke$1", f = "ListAccessResolutions.kt", l = {}, m = "invokeSuspend")
public final class ResolveAccessContinuation extends i.l.j.a.h_2 implements i.n.b.p {
  public List results;

  public ResolveAccessContinuation(i.l.d_2 completion) {
    super(2, completion);
  }

  @Override
  public final i.l.d_2<i.j_2> c(
      Object value, i.l.d_2<?> completion) {
    i_2.e(completion, "completion");
    ResolveAccessContinuation continuation = new ResolveAccessContinuation(
        completion);
    // The value is cast to a raw List with no element check. Each element must be an i.d_2 holding
    // a PermissionResolution in f, or the loops throw ClassCastException.
    continuation.results = (List) value;
    return (i.l.d_2<i.j_2>) (i.l.d_2) continuation;
  }

  @Override
  public final Object B(Object value, Object completionObject) {
    i.l.d_2 completion = (i.l.d_2) completionObject;
    i_2.e(completion, "completion");
    i.l.f_2 context = completion.t();
    Iterable iterable = (List) value;
    e.e.c.b_2.d0(i.j_2.a);
    Collection destination1 = new ArrayList<>(e.e.c.b_2.p(iterable, 10));
    // The output has one pair per input pair, in input order. Each output pair carries the first
    // element over unchanged.
    for (i.d_2 pair : (Iterable<i.d_2>) iterable) {
      i_2.c(context);
      e.e.c.b_2.y(context);
      Object first = pair.e;
      // The second element is replaced by the result of testing the resolution against
      // Allowed.Always.
      Boolean allowed = i_2.a((PermissionResolution) pair.f,
          PermissionResolution.Allowed.Always.INSTANCE);
      destination1.add(new i.d_2<>(first, allowed));
    }
    return destination1;
  }

  @Override
  public final Object d(Object result) {
    e.e.c.b_2.d0(result);
    Iterable iterable = this.results;
    // d builds the same list as B. It reads the list that c stored in results, while B takes the
    // list directly as value.
    Collection destination1 = new ArrayList<>(e.e.c.b_2.p(iterable, 10));
    for (i.d_2 pair : (Iterable<i.d_2>) iterable) {
      i.l.f_2 context = this.g;
      i_2.c(context);
      e.e.c.b_2.y(context);
      Object first = pair.e;
      Boolean allowed = i_2.a((PermissionResolution) pair.f,
          PermissionResolution.Allowed.Always.INSTANCE);
      destination1.add(new i.d_2<>(first, allowed));
    }
    return destination1;
  }
}
