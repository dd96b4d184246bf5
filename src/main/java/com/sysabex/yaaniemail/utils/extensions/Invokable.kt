package com.sysabex.yaaniemail.utils.extensions

/**
 * Holds an action so it can sit inside data classes without breaking their equality.
 */
data class Invokable(private val invoke: () -> Unit) : () -> Unit {
    override fun invoke() {
        invoke.invoke()
    }

    // Every instance counts as equal, whatever action it wraps.
    override fun equals(other: Any?): Boolean = true

    /**
     * Constant hash to stay consistent with equals always returning true.
     */
    override fun hashCode(): Int = 0
}
