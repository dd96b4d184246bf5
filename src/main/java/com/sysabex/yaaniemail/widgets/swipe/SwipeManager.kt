package com.sysabex.yaaniemail.widgets.swipe

import java.util.Collections
import java.util.WeakHashMap

/**
 * Keeps the swipe rows of a list so that they can all be closed together. Rows are held weakly,
 * so recycled and dropped rows are forgotten on their own.
 */
class SwipeManager {

    private val layouts: MutableSet<YaaniSwipeLayout> = Collections.newSetFromMap(WeakHashMap())

    fun add(layout: YaaniSwipeLayout) {
        layouts.add(layout)
    }

    fun closeAll() {
        layouts.toList().forEach { it.close() }
    }

    /** Stops tracking a row, for example once it is detached from the list. */
    fun release(layout: YaaniSwipeLayout) {
        layouts.remove(layout)
    }
}
