package app.formatting

/**
 * Turns one log message into the text a tree writes, given its priority and tag.
 */
interface Formatter {
    fun format(priority: Int, tag: String?, message: String): String
}
