package app.logging

/**
 * Two separate checks: isLoggable judges one concrete message, while isPriorityEnabled judges only
 * a priority and tag.
 */
public interface Logger {

    /**
     * Checks a single log message of the given [priority] and [tag].
     *
     * @param priority the log level of the message.
     * @param tag the tag of the message. This can be `null`.
     * @param message the message text.
     * @param t an optional [Throwable] attached to the message.
     */
    public fun isLoggable(priority: Int, tag: String?, message: String, t: Throwable?): Boolean

    /**
     * Checks whether the given [priority] is enabled for the given [tag].
     *
     * @param priority the log level of the message.
     * @param tag the tag of the message. This can be `null`.
     */
    public fun isPriorityEnabled(priority: Int, tag: String?): Boolean
}
