/*
 * Coroutine body that runs the native data pump of a DevicePump, writing through its session's
 * native handle to one end of its data pipe. invoke and invokeSuspend both end in the same finally
 * block. That block returns the access token to the pump, closes both data pipe ends, and then,
 * under the pump's lock, nulls dataPipes and signals dataDone. DevicePump must set dataPipes
 * before this runs.
 */
package app.usb;

import android.os.ParcelFileDescriptor;

import app.permission.token.TunerAccessToken;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.locks.Lock;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import sdr.driver.cp.opening.NativeCalls;

public final class PumpDataContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
  /**
   * Assigned by create from the launch argument, and no code here reads it.
   */
  public CoroutineScope scope;
  public final DevicePump pump;
  public final TunerAccessToken token;

  public PumpDataContinuation(Continuation completion, DevicePump pump,
      TunerAccessToken token) {
    super(2, completion);
    this.pump = pump;
    this.token = token;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> completion) {
    Intrinsics.checkNotNullParameter(completion, "completion");
    PumpDataContinuation continuation = new PumpDataContinuation(completion, this.pump, this.token);
    continuation.scope = (CoroutineScope)value;
    return (Continuation<Unit>) (Continuation) continuation;
  }

  /**
   * Runs the same steps as runPump, releasing the token through DevicePump.releaseToken. Any
   * Throwable is rethrown undeclared.
   */
  @Override
  public final Object invoke(Object value, Object completionObject) {
    try {
      Unit unit = Unit.INSTANCE;
      Continuation completion = (Continuation) completionObject;
      Intrinsics.checkNotNullParameter(completion, "completion");
      completion.getContext();
      ResultKt.throwOnFailure(unit);
      try {
        UsbDeviceSession session = pump.session;
        // dataPipes must be non-null here, or checkNotNull throws now and once more inside the
        // finally block.
        ParcelFileDescriptor[] pipes = pump.dataPipes;
        Intrinsics.checkNotNull(pipes);
        // Index 1 goes to the native data pump, the opposite end from the one the command pump
        // uses.
        int fd = pipes[1].getFd();
        Objects.requireNonNull(session);
        NativeCalls.INSTANCE.pumpData(session.nativeHandle, fd);
      } finally {
        // The token goes back before any close, so it is released even when closing a pipe end
        // fails.
        pump.releaseToken(token);
        ParcelFileDescriptor[] pipes = pump.dataPipes;
        Intrinsics.checkNotNull(pipes);
        pipes[0].close();
        // Should either close throw, dataPipes stays set and dataDone is never signalled.
        pipes[1].close();
        Lock lock = pump.lock;
        lock.lock();
        try {
          // Nulling the field and signalling under one lock lets a waiter that tests dataPipes
          // under that lock see null when it wakes.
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
  public final Object invokeSuspend(Object result) {
    try {
      // IOException from closing is declared only by runPump, so this override rethrows it
      // unchecked.
      return runPump(result);
    } catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  public final Object runPump(Object result) throws IOException {
    ResultKt.throwOnFailure(result);
    try {
      UsbDeviceSession session = pump.session;
      ParcelFileDescriptor[] pipes = pump.dataPipes;
      Intrinsics.checkNotNull(pipes);
      int fd = pipes[1].getFd();
      Objects.requireNonNull(session);
      NativeCalls.INSTANCE.pumpData(session.nativeHandle, fd);
    } finally {
      // Same cleanup order as invoke: release the token, close both ends, then clear the pipes and
      // signal under the lock.
      this.pump.releaseToken(this.token);
      ParcelFileDescriptor[] pipes = this.pump.dataPipes;
      Intrinsics.checkNotNull(pipes);
      pipes[0].close();
      pipes[1].close();
      Lock lock = this.pump.lock;
      lock.lock();
      try {
        pump.dataPipes = null;
        pump.dataDone.signal();
      } finally {
        lock.unlock();
      }
    }
    return Unit.INSTANCE;
  }

  /** Throws the given exception without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast is erased, so the exception passes through unchanged, and the RuntimeException
    // return type exists only so callers can write throw.
    throw (T) thrown;
  }
}
