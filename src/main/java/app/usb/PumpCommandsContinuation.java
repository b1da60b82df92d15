package app.usb;

import android.os.ParcelFileDescriptor;

import app.permission.token.TunerAccessToken;

import d.a.g0;

import app.collections.i_2;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.locks.Lock;

import sdr.driver.cp.opening.NativeCalls;

public final class PumpCommandsContinuation extends i.l.j.a.h_2 implements i.n.b.p {
  public g0 scope;
  public final DevicePump state;
  public final TunerAccessToken resourceReleaser;

  public PumpCommandsContinuation(i.l.d_2 completion, DevicePump control,
      TunerAccessToken resourceReleaser) {
    super(2, completion);
    this.state = control;
    this.resourceReleaser = resourceReleaser;
  }

  @Override
  public final i.l.d_2<i.j_2> c(Object value, i.l.d_2<?> completion) {
    i_2.e(completion, "completion");
    PumpCommandsContinuation continuation = new PumpCommandsContinuation(completion, this.state, this.resourceReleaser);
    continuation.scope = (g0)value;
    return (i.l.d_2<i.j_2>) (i.l.d_2) continuation;
  }

  /**
   * Runs the same steps as d. Any Throwable, checked or not, is rethrown undeclared.
   */
  @Override
  public final Object B(Object value, Object completionObject) {
    try {
      i.j_2 unit = i.j_2.a;
      i.l.d_2 completion = (i.l.d_2) completionObject;
      i_2.e(completion, "completion");
      DevicePump pump = this.state;
      TunerAccessToken token = this.resourceReleaser;
      completion.t();
      e.e.c.b_2.d0(unit);
      try {
        UsbDeviceSession session = pump.session;
        ParcelFileDescriptor[] pipes = pump.commandPipes;
        // commandPipes must be set when this starts. The finally block sets it to null, so each
        // pipe pair serves a single run.
        i_2.c(pipes);
        // Commands go through pipes[0] of commandPipes. PumpDataContinuation uses pipes[1] of
        // dataPipes.
        int fd = pipes[0].getFd();
        Objects.requireNonNull(session);
        NativeCalls.INSTANCE.pumpCommands(session.nativeHandle, fd);
      } finally {
        pump.releaseToken(token);
        ParcelFileDescriptor[] pipes = pump.commandPipes;
        i_2.c(pipes);
        // Both ends are closed here, so the pair cannot be used again after this run.
        pipes[0].close();
        pipes[1].close();
        Lock lock = pump.lock;
        // commandPipes is cleared and commandsDone is signalled under pump.lock. A waiter woken by
        // the signal then sees null, and Condition.signal generally needs the lock held.
        lock.lock();
        try {
          pump.commandPipes = null;
          pump.commandsDone.signal();
        } finally {
          lock.unlock();
        }
      }
      return unit;
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public final Object d(Object result) throws IOException {
    e.e.c.b_2.d0(result);
    try {
      DevicePump pump = this.state;
      UsbDeviceSession session = pump.session;
      ParcelFileDescriptor[] pipes = pump.commandPipes;
      i_2.c(pipes);
      int fd = pipes[0].getFd();
      Objects.requireNonNull(session);
      NativeCalls.INSTANCE.pumpCommands(session.nativeHandle, fd);
    } finally {
      // Same cleanup order as B: release the token, close both ends, then clear the pipes and
      // signal under the lock.
      this.state.releaseToken(this.resourceReleaser);
      ParcelFileDescriptor[] pipes = this.state.commandPipes;
      i_2.c(pipes);
      pipes[0].close();
      pipes[1].close();
      Lock lock = this.state.lock;
      lock.lock();
      try {
        DevicePump pump = this.state;
        pump.commandPipes = null;
        pump.commandsDone.signal();
      } finally {
        lock.unlock();
      }
    }
    return i.j_2.a;
  }

  /** Throws the given exception without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
