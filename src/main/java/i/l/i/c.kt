package i.l.i

import i.l.d_2
import i.l.f_2
import i.n.b.p

class c(
    @JvmField val i_3: d_2<Any?>,
    @JvmField val j: f_2,
    completion: d_2<Any?>,
    context: f_2,
    @JvmField val k: p<*, *, *>,
    @JvmField val l: Any?
) : i.l.j.a.c(completion, context) {

    @JvmField
    var h: Int = 0

    /**
     * h goes from 0 to 1 on the first call, which runs k, then to 2 on the resumed result; any
     * further call throws.
     */
    override fun d(result: Any?): Any? {
        val label = h
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            h = 2
            e.e.c.b_2.d0(result)
            return result
        }
        h = 1
        e.e.c.b_2.d0(result)
        @Suppress("UNCHECKED_CAST")
        return (k as p<Any?, d_2<Any?>, Any?>).B(l, this)
    }
}
