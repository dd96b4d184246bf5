package com.sysabex.yaaniemail.utils.extensions

fun <T> MutableList<T>.replaceAll(value: List<T>) {
    // Clearing first means passing this same list as value ends with an empty list.
    this.clear()
    this.addAll(value)
}

fun <T> Collection<T>.indexOfOrNull(element: T): Int? {
    val index = indexOf(element)
    return if (index == -1) null else index
}

/**
 * Transforms the first occurence of [itemToFind] in collection with function [transformation].
 * @param itemToFind The item to transform at position of its index.
 * @param transformation Transformation to apply.
 * @return New list with appropriately transformed values.
 */
fun <T> Iterable<T>.transformFirst(
    itemToFind: T,
    transformation: (T) -> T,
): List<T> {
    // Works on a copy, so the receiver stays unchanged.
    return toMutableList().apply {
        indexOf(itemToFind)
            .also { index ->
                // if item exists, transform it, otherwise leave as is.
                if (index != -1) {
                    transformAt(index, transformation)
                }
            }
    }
}

/**
 * Mutates in place and returns the same list for chaining; an out-of-range index throws.
 */
fun <T> MutableList<T>.transformAt(
    index: Int,
    transformation: (T) -> T,
): MutableList<T> {
    set(index, transformation(get(index)))
    return this
}
