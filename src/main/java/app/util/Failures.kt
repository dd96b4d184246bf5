package app.util

import functions.Callback
import java.util.concurrent.ConcurrentHashMap

private val cache = ConcurrentHashMap<Callback<*>, Any>()

/**
 * Always throws [IllegalStateException] with the given [message].
 * If no message is provided, "should not be called" is used.
 *
 * @throws IllegalStateException Always.
 */
public fun fail(message: String = "should not be called"): Nothing {
    // The Nothing return type lets callers use fail() wherever any expression is expected.
    throw IllegalStateException(message)
}
