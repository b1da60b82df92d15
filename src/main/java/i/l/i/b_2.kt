@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package i.l.i

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl

class b_2(
    @JvmField val g: Continuation<Any?>,
    completion: Continuation<Any?>,
    @JvmField val h: Function2<*, *, *>,
    @JvmField val i_3: Any?
) : RestrictedContinuationImpl(completion) {

    @JvmField
    var f: Int = 0

    /**
     * f goes from 0 to 1 on the first call, which runs h, then to 2 on the resumed result; any
     * further call throws.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        val label = f
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            f = 2
            return result.getOrThrow()
        }
        f = 1
        result.getOrThrow()
        @Suppress("UNCHECKED_CAST")
        return (h as Function2<Any?, Continuation<Any?>, Any?>).invoke(i_3, this)
    }
}
