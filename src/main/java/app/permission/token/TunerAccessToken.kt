/*
 * Reference-counts shared holders of a revocable session per address in a registry. Both release
 * and revokeTokensFor zero the count under the token's lock, call revoke outside the lock, then
 * clear revocable, drop the registry entry and signal condition. session throws
 * PermissionRevokedException once revocable is null.
 */
package app.permission.token

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class TunerAccessToken<Address, S : TunerAccessToken.Revocable>
internal constructor(private val address: Address, val clientPackage: String, private val registry: Registry<Address, S>, var revocable: S?) {
    /**
     * Starts at 1 for the creating holder; 0 marks revocation as begun, so later release calls
     * return early.
     */
    internal var refCount: Int = 1

    internal val lock = ReentrantLock()
    internal val condition: Condition = lock.newCondition()

    val session: S get() = lock.withLock { revocable ?: throw PermissionRevokedException() }

    suspend fun release() {
        lock.withLock {
            if (refCount == 0) return
            refCount -= 1
            if (refCount != 0) return
        }
        // Called outside the lock; because the count is already 0, a concurrent revokeTokensFor
        // skips this token.
        revocable!!.revoke()
        lock.withLock {
            revocable = null
            registry.tokens.remove(address)
            condition.signalAll()
        }
    }

    interface Revocable {
        suspend fun revoke()
    }

    class Registry<Address, S : Revocable>(val permissionRepository: ResolutionStore) {
        internal val tokens: ConcurrentHashMap<Address, TunerAccessToken<Address, S>> = ConcurrentHashMap()
        suspend fun revokeTokensFor(clientPackage: String) {
            val iterator = tokens.values.iterator()
            while (iterator.hasNext()) {
                val token = iterator.next()
                if (token.clientPackage != clientPackage) continue
                val alreadyRevoked = token.lock.withLock {
                    // A token already at 0 is being revoked elsewhere, so it is not revoked a
                    // second time.
                    if (token.refCount == 0) return@withLock true
                    token.refCount = 0
                    false
                }
                if (alreadyRevoked) continue
                token.revocable!!.revoke()
                token.lock.withLock {
                    token.revocable = null
                    iterator.remove()
                    token.condition.signalAll()
                }
            }
        }
    }
}
