/*
 * Walks a Links chain from a start element, taking each element's next link from the map. It stops
 * after as many steps as the map has entries.
 */
package persistent

import java.util.ConcurrentModificationException

internal open class PersistentSetIterator<E>(
    nextElement: Any?,
    private val map: Map<E, Links>,
) : Iterator<E> {

    private var count = 0
    private var next = nextElement

    private fun ensureHasNext() {
        if (!hasNext()) throw NoSuchElementException()
    }

    /**
     * The end is reached by comparing the count of returned elements with map.size, never by
     * checking for EndOfChain.
     */
    override fun hasNext() = count < map.size

    override fun next(): E {
        ensureHasNext()

        val current = next
        count++

        @Suppress("UNCHECKED_CAST")
        val key = current as E

        // A chained element missing from the map is reported as a ConcurrentModificationException.
        val links = map[key]
            ?: throw ConcurrentModificationException(
                "Hash code of an element ($current) has changed after it was added to the persistent set."
            )

        next = links.next

        return key
    }

}
