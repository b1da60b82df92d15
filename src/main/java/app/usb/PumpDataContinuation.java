package app.usb;

import android.os.ParcelFileDescriptor;

import app.permission.token.TunerAccessToken;

import d.a.g0;

import app.collections.i_2;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.locks.Lock;

import sdr.driver.cp.opening.NativeCalls;

public final class PumpDataContinuation extends i.l.j.a.h_2 implements i.n.b.p {
  public g0 scope;
  public final DevicePump state;
  public final TunerAccessToken resourceReleaser;

  public PumpDataContinuation(i.l.d_2 completion, DevicePump control,
      TunerAccessToken resourceReleaser) {
    super(2, completion);
    this.state = control;
    this.resourceReleaser = resourceReleaser;
  }

  @Override
  public final i.l.d_2<i.j_2> c(Object value, i.l.d_2<?> completion) {
    i_2.e(completion, "completion");
    PumpDataContinuation continuation = new PumpDataContinuation(completion, this.state, this.resourceReleaser);
    continuation.scope = (g0)value;
    return (i.l.d_2<i.j_2>) (i.l.d_2) continuation;
  }

  /**
   * Runs the same steps as d, but releases the token through DevicePump.releaseTokenOf. Any
   * Throwable is rethrown undeclared.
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
        ParcelFileDescriptor[] pipes = pump.dataPipes;
        // dataPipes must be set when this starts. The finally block sets it to null, so each pipe
        // pair serves a single run.
        i_2.c(pipes);
        // Data goes through pipes[1] of dataPipes, the opposite end from the pipes[0] the command
        // pump uses.
        int fd = pipes[1].getFd();
        Objects.requireNonNull(session);
        NativeCalls.INSTANCE.pumpData(session.nativeHandle, fd);
      } finally {
        DevicePump.releaseTokenOf(pump, token);
        ParcelFileDescriptor[] pipes = pump.dataPipes;
        i_2.c(pipes);
        pipes[0].close();
        pipes[1].close();
        Lock lock = pump.lock;
        // dataPipes is cleared and dataDone is signalled under pump.lock. A waiter woken by the
        // signal then sees null, and Condition.signal generally needs the lock held.
        lock.lock();
        try {
          pump.dataPipes = null;
          pump.dataDone.signal();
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
      ParcelFileDescriptor[] pipes = pump.dataPipes;
      i_2.c(pipes);
      int fd = pipes[1].getFd();
      Objects.requireNonNull(session);
      NativeCalls.INSTANCE.pumpData(session.nativeHandle, fd);
    } finally {
      // Same cleanup order as B: release the token, close both ends, then clear the pipes and
      // signal under the lock.
      this.state.releaseToken(this.resourceReleaser);
      ParcelFileDescriptor[] pipes = this.state.dataPipes;
      i_2.c(pipes);
      pipes[0].close();
      pipes[1].close();
      Lock lock = this.state.lock;
      lock.lock();
      try {
        DevicePump pump = this.state;
        pump.dataPipes = null;
        pump.dataDone.signal();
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
