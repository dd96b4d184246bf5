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
