/*
 * Filters log messages by level: a priority passes only when at least minPriority, ignoring tag.
 */
package app.logging

public class PriorityLogger(private val minPriority: Int) : Logger {
    override fun isLoggable(priority: Int, tag: String?, message: String, t: Throwable?): Boolean {
        return priority >= minPriority
    }

    override fun isPriorityEnabled(priority: Int, tag: String?): Boolean {
        return priority >= minPriority
    }
}
