package app.usb

import android.os.ParcelFileDescriptor
import app.permission.token.TunerAccessToken
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import sdr.driver.cp.opening.NativeCalls

/**
 * An opened device: its session and at most one commands and one data pipe, each served by a
 * native pump running on [dispatcher]. The pipes, jobs and [closed] are guarded by [lock].
 */
class DevicePump(
    @JvmField val session: UsbDeviceSession,
    @JvmField val dispatcher: CoroutineDispatcher,
    mainDispatcher: CoroutineDispatcher
) : TunerAccessToken.Revocable {
    @JvmField val lock = ReentrantLock()
    @JvmField var closed = false
    @JvmField var commandPipes: Array<ParcelFileDescriptor>? = null
    @JvmField var dataPipes: Array<ParcelFileDescriptor>? = null
    @JvmField var commandsJob: Job? = null
    @JvmField var dataJob: Job? = null
    @JvmField val commandsDone: Condition = lock.newCondition()
    @JvmField val dataDone: Condition = lock.newCondition()

    /**
     * Gives back one holder's hold. It runs apart from the caller, as the last release revokes
     * this pump and waits for its jobs, which may include the caller's own.
     */
    fun releaseToken(token: TunerAccessToken<*, *>) {
        GlobalScope.launch(dispatcher) { token.release() }
    }

    override suspend fun revoke() {
        val jobs = lock.withLock {
            closed = true
            commandsDone.signalAll()
            dataDone.signalAll()
            listOfNotNull(commandsJob, dataJob)
        }
        NativeCalls.INSTANCE.stopPumps(session.nativeHandle)
        jobs.forEach { it.join() }
        NativeCalls.INSTANCE.close(session.nativeHandle)
        session.connection.close()
    }

    interface Dependencies
}
