package com.sysabex.yaaniemail.utils.extensions

import kotlin.collections.IndexedValue

// Passes only the value of the item at index 0 to the block.
class DoOnFirstBlock<T>(private val block: (T) -> Unit) : (IndexedValue<T>) -> Unit {
    /**
     * Indices above zero are ignored, so the block runs at most once per index-zero item.
     */
    override fun invoke(e: IndexedValue<T>) {
        if (e.index == 0) block(e.value)
    }
}
