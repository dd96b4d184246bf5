package app.logging

/**
 * A [Logger] that does nothing.
 */
public class NoOpLogger : Logger {

    /**
     * Every message is rejected, whatever its priority, tag or throwable.
     */
    override fun isLoggable(priority: Int, tag: String?, message: String, t: Throwable?): Boolean {
        return false
    }

    override fun isPriorityEnabled(priority: Int, tag: String?): Boolean {
        return true
    }

    public companion object {

        /**
         * Returns a [NoOpLogger] instance which does nothing.
         */
        public fun getNoOp(): Logger {
            return NOOP
        }

        /**
         * One shared instance; getNoOp always returns this same object.
         */
        private val NOOP: Logger = NoOpLogger()
    }
}
