/*
 * Keeps elements in insertion order. Each element maps to Links naming its neighbours, and the
 * first and last elements are tracked separately. add and remove each build a new
 * PersistentOrderedSet from the map and ends they compute. They return this unchanged when the
 * element is already present (add) or absent (remove). Iteration starts at first and follows next
 * links.
 */
package persistent

import kotlin.collections.g_2
import s.h_2
import t.d_2
import v.c_2

internal class PersistentOrderedSet<E>(
    private val first: Any?,
    private val last: Any?,
    private val map: d_2<E, Links>,
) : g_2<E>(), h_2<E> {

    companion object {
        private val EMPTY = PersistentOrderedSet<Any?>(
            c_2.a,
            c_2.a,
            d_2.d.a(),
        )

        /**
         * empty() hands out this one shared instance, cast to the caller's element type.
         */
        @Suppress("UNCHECKED_CAST")
        fun <E> empty() = EMPTY as h_2<E>
    }

    override val size: Int
        get() = map.size

    @Suppress("UNCHECKED_CAST")
    override fun add(element: E): h_2<E> = if (map.containsKey(element)) {
        this
    } else if (isEmpty()) {
        // The first element gets Links() with no neighbours and becomes both first and last.
        map.s(element, Links()).let { PersistentOrderedSet(element, element, it) }
    } else {
        // The old last element gains element as its next, and element gets Links(last) with no
        // next. For example, adding C to A,B sets B.next = C and C.previous = B, and C becomes
        // last.
        val links = map[last as E]!!
        map
            .s(last as E, links.withNext(element))
            .s(element, Links(last))
            .let { PersistentOrderedSet(first, element, it) }
    }

    override fun contains(element: E) = map.containsKey(element)

    override fun iterator(): Iterator<E> = PersistentSetIterator(first, map)

    @Suppress("UNCHECKED_CAST")
    override fun remove(element: E): h_2<E> {
        val links = map[element] ?: return this

        var newMap = map.t(element)
        // Each neighbour is relinked around the removed element, so A,B,C minus B gives A.next = C
        // and C.previous = A. The !! relies on every linked neighbour being a key of the map.
        if (links.hasPrevious()) {
            val previousLinks = newMap[links.previous as E]!!
            newMap = newMap.s(links.previous as E, previousLinks.withNext(links.next))
        }
        if (links.hasNext()) {
            val nextLinks = newMap[links.next as E]!!
            newMap = newMap.s(links.next as E, nextLinks.withPrevious(links.previous))
        }
        // Removing the head makes its next the new first, and removing the tail makes its previous
        // the new last. Removing the only element sets both to EndOfChain.
        val newFirst = if (!links.hasPrevious()) links.next else first
        val newLast = if (!links.hasNext()) links.previous else last

        return PersistentOrderedSet(newFirst, newLast, newMap)
    }

}
