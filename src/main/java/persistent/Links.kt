package persistent

import v.c_2

internal class Links(
    val previous: Any?,
    val next: Any?,
) {

    constructor() : this(c_2.a, c_2.a)

    constructor(previous: Any?) : this(previous, c_2.a)

    /**
     * This compares by identity with c_2.a, so a null neighbour still counts as present.
     */
    fun hasNext() = next !== c_2.a

    fun hasPrevious() = previous !== c_2.a

    fun withNext(newNext: Any?) = Links(previous, newNext)

    fun withPrevious(newPrevious: Any?) = Links(newPrevious, next)

}
