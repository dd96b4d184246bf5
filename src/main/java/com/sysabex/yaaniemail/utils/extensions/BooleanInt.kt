/*
 * Converts booleans to 0 or 1 and back; intToBoolean throws IllegalStateException for any other
 * integer, such as 2.
 */
package com.sysabex.yaaniemail.utils.extensions

fun Int.intToBoolean(): Boolean {
    return when (this) {
        0 -> false
        1 -> true
        else -> throw IllegalStateException("value must be 0 or 1, value = $this")
    }
}

fun Boolean.booleanToInt(): Int {
    return if (this) 1 else 0
}
