/*
 * Pairs a known item count with a sequence that produces those items.
 */
package paging

interface CountedSource<T> {
    val count: Int
    fun items(): Sequence<T>
}
