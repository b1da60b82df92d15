package i.l.i

import i.l.d_2
import i.l.j.a.g_2
import i.n.b.p

class b_2(
    @JvmField val g: d_2<Any?>,
    completion: d_2<Any?>,
    @JvmField val h: p<*, *, *>,
    @JvmField val i_3: Any?
) : g_2(completion) {

    @JvmField
    var f: Int = 0

    /**
     * f goes from 0 to 1 on the first call, which runs h, then to 2 on the resumed result; any
     * further call throws.
     */
    override fun d(result: Any?): Any? {
        val label = f
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("This coroutine had already completed")
            }
            f = 2
            e.e.c.b_2.d0(result)
            return result
        }
        f = 1
        e.e.c.b_2.d0(result)
        @Suppress("UNCHECKED_CAST")
        return (h as p<Any?, d_2<Any?>, Any?>).B(i_3, this)
    }
}
