package persistent

internal class Links(
    val previous: Any?,
    val next: Any?,
) {

    constructor() : this(EndOfChain, EndOfChain)

    constructor(previous: Any?) : this(previous, EndOfChain)

    /**
     * This compares by identity with EndOfChain, so a null neighbour still counts as present.
     */
    fun hasNext() = next !== EndOfChain

    fun hasPrevious() = previous !== EndOfChain

    fun withNext(newNext: Any?) = Links(previous, newNext)

    fun withPrevious(newPrevious: Any?) = Links(newPrevious, next)

}

/** The end marker of the chain (kotlinx.collections.immutable's own is internal there). */
internal object EndOfChain
