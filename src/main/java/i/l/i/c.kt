@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package i.l.i

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

class c(
    @JvmField val i_3: Continuation<Any?>,
    @JvmField val j: CoroutineContext,
    completion: Continuation<Any?>,
    context: CoroutineContext,
    @JvmField val k: Function2<*, *, *>,
    @JvmField val l: Any?
) : ContinuationImpl(completion, context) {

    @JvmField
    var h: Int = 0

    /**
     * h goes from 0 to 1 on the first call, which runs k, then to 2 on the resumed result; any
     * further call throws.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val label = h
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            h = 2
            return result.getOrThrow()
        }
        h = 1
        result.getOrThrow()
        @Suppress("UNCHECKED_CAST")
        return (k as Function2<Any?, Continuation<Any?>, Any?>).invoke(l, this)
    }
}
