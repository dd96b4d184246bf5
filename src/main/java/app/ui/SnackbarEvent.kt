/*
 * Describes a snackbar message and reports whether it would still show, timed from when the object
 * was made.
 */
package app.ui

import com.google.android.material.snackbar.Snackbar

data class SnackbarEvent(
    val message: String,
    val length: Int = Snackbar.LENGTH_LONG,
    val action: SnackbarAction? = null
) {
    /**
     * This is outside the constructor, so equals ignores it and copy restarts the clock.
     */
    private val creationTimeMillis = System.currentTimeMillis()

    private val durationMillis: Long
        get() =
            when (length) {
                Snackbar.LENGTH_SHORT -> 1500L
                Snackbar.LENGTH_LONG -> 2750L
                else -> {
                    // Any custom duration throws here, and this is reached only through isVisible.
                    error("unknown length")
                }
            }

    val isVisible: Boolean
        get() {
            if (length == Snackbar.LENGTH_INDEFINITE) {
                return false
            }
            // still within the display window that started at creation
            return System.currentTimeMillis() - durationMillis < creationTimeMillis
        }
}
