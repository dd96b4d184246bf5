package com.sysabex.yaaniemail.utilities.livedata

/**
 * Wraps data together with flags keyed by the ID of a consuming system.
 *
 * @param content is the data you wish to wrap
 */
open class ConsumableContent<T>(private val content: T)  {
    /**
     * Keyed by consumer ID, so each consumer can track its own state for the same content.
     */
    private val flags = mutableMapOf<String, Boolean>()
}
