package com.obsalio

import com.obsalio.internal.Optional

internal fun Optional<String>?.contentEquals(other : Optional<String>?) : Boolean{
    // Both absent counts as equal; both present compares the contained strings.
    return (this?.isPresent == other?.isPresent) &&
            if (this?.isPresent == true) (this.get() == other?.get()) else true
}

/**
 * Only Exception is swallowed; Errors still propagate.
 */
internal fun ignoreException(action: () -> Unit ) {
    try {
        action()
    }
    catch (ignored: Exception) {
        // Do nothing.
    }
}

/**
 * Returns null for a null receiver, an absent value, or an empty string, so callers get either
 * text or null.
 */
internal fun Optional<String>?.nonEmpty(): String? {
    if ((this?.isPresent == true)) { // Take the value(s) if present at all.
        val value: String? = this.get()
        if (value != null && value.isNotEmpty()) { // Ignore empty string.
            return value
        }
    }
    return null // Optional<String> is empty.
}
