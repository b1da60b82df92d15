@file:JvmName("d_2")

package i.n.c

@JvmField
val a = arrayOfNulls<Any?>(0)

/**
 * Copies whatever the iterator yields, which may differ from size: extra elements grow the array,
 * fewer trim it. An empty result returns the shared array a.
 */
fun a(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return a
    val it = collection.iterator()
    if (!it.hasNext()) return a
    var result = arrayOfNulls<Any?>(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size)
            if (!it.hasNext())
                return result
            else {
                // Grow by half, capped just below Int.MAX_VALUE
                var newSize = (i * 3 + 1) ushr 1
                // newSize can only fall to i or below when i * 3 + 1 overflowed.
                if (newSize <= i) {
                    if (i >= 2147483645) throw OutOfMemoryError()
                    newSize = 2147483645
                }
                result = result.copyOf(newSize)
            }
        else if (!it.hasNext()) return result.copyOf(i)
    }
}

@Suppress("UNCHECKED_CAST")
fun <T> Collection<*>.b(buffer: Array<T?>): Array<T?> {
    val size = this.size
    if (size == 0) {
        // When the buffer is returned, a null just after the last element marks the end, as
        // Collection.toArray(T[]) specifies.
        if (buffer.isNotEmpty()) buffer[0] = null
        return buffer
    }
    val it = this.iterator()
    if (!it.hasNext()) {
        if (buffer.isNotEmpty()) buffer[0] = null
        return buffer
    }
    // A buffer that is too small is replaced by a new array of the same component type.
    var result = if (size <= buffer.size) buffer else java.lang.reflect.Array.newInstance(buffer.javaClass.componentType, size) as Array<T?>
    var i = 0
    while (true) {
        result[i++] = it.next() as T
        if (i >= result.size)
            if (!it.hasNext())
                return result
            else {
                // Grow by half, capped just below Int.MAX_VALUE
                var newSize = (i * 3 + 1) ushr 1
                if (newSize <= i) {
                    if (i >= 2147483645) throw OutOfMemoryError()
                    newSize = 2147483645
                }
                result = result.copyOf(newSize)
            }
        else if (!it.hasNext()) return if (result === buffer) result.also { buffer[i] = null } else result.copyOf(i)
    }
}
