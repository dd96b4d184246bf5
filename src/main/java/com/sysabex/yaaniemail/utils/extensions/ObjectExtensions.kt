package com.sysabex.yaaniemail.utils.extensions

/**
 * @return class name without package definition
 */
val Any.currentClassName: String
    get() = javaClass.simpleName

/**
 * Throws IllegalArgumentException when the value is null.
 */
fun <T : Any> T?.requireValue(): T = requireNotNull(this)

/**
 * No synchronization, so only safe when first accessed from one thread.
 */
fun <T> lazyNone(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

/**
 * Runs [block] on the value when it is not null; an exception from the block (a media player in
 * the wrong state, say) is logged and not thrown.
 */
inline fun <T : Any> T?.tryApply(block: T.() -> Unit) {
    if (this == null) return
    try {
        block()
    } catch (e: Exception) {
        logging.AppLogger.logError(e, "tryApply failed on ${javaClass.simpleName}")
    }
}
