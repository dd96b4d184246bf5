package logging

import timber.log.Timber

/**
 * The app's logging facade. Every call goes to the trees planted in Timber (logcat, the log file,
 * crash reporting); nothing is written when no tree is planted.
 *
 * The calls are members of [Logger]; the companion object is the one logger, also reachable as
 * [logger] and [instance], so `AppLogger.debug(..)`, `AppLogger.logger.debug(..)` and
 * `AppLogger.instance.debug(..)` all do the same.
 */
class AppLogger private constructor() {

    /**
     * The logging calls, grouped by level: verbose (v, verbose), debug (d, debug, log, logDebug),
     * info (i, info, logInfo, logI), warning (w, warn, warning, logWarning) and error (e, error,
     * logError, logE, logException, logThrowable, report, recordException).
     * Messages with [args] are formatted by Timber with [String.format].
     */
    open class Logger internal constructor() {

        fun v(message: String?, vararg args: Any?) = Timber.v(message, *args)
        fun v(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.v(throwable, message, *args)
        fun v(throwable: Throwable?) = Timber.v(throwable)
        fun verbose(message: String?, vararg args: Any?) = Timber.v(message, *args)

        fun d(message: String?, vararg args: Any?) = Timber.d(message, *args)
        fun d(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.d(throwable, message, *args)
        fun d(throwable: Throwable?) = Timber.d(throwable)
        fun debug(message: String?, vararg args: Any?) = Timber.d(message, *args)
        fun debug(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.d(throwable, message, *args)
        fun debug(throwable: Throwable?) = Timber.d(throwable)
        fun logDebug(message: String?, vararg args: Any?) = Timber.d(message, *args)

        fun log(message: String?, vararg args: Any?) = Timber.d(message, *args)
        fun log(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.d(throwable, message, *args)
        fun log(throwable: Throwable?) = Timber.d(throwable)
        /** Logs [value] as text after [prefix]. */
        fun log(value: Any?, prefix: String?) = Timber.d(prefix.orEmpty() + value)
        fun logWithPrefix(value: Any?, prefix: String?) = Timber.d(prefix.orEmpty() + value)

        fun i(message: String?, vararg args: Any?) = Timber.i(message, *args)
        fun i(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.i(throwable, message, *args)
        fun i(throwable: Throwable?) = Timber.i(throwable)
        fun info(message: String?, vararg args: Any?) = Timber.i(message, *args)
        fun info(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.i(throwable, message, *args)
        fun info(throwable: Throwable?) = Timber.i(throwable)
        fun logInfo(message: String?, vararg args: Any?) = Timber.i(message, *args)
        fun logI(message: String?, vararg args: Any?) = Timber.i(message, *args)

        fun w(message: String?, vararg args: Any?) = Timber.w(message, *args)
        fun w(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.w(throwable, message, *args)
        fun w(throwable: Throwable?) = Timber.w(throwable)
        fun warn(message: String?, vararg args: Any?) = Timber.w(message, *args)
        fun warn(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.w(throwable, message, *args)
        fun warn(throwable: Throwable?) = Timber.w(throwable)
        /** Logs [value] as text after [prefix]. */
        fun warn(value: Any?, prefix: String?) = Timber.w(prefix.orEmpty() + value)
        fun warning(message: String?, vararg args: Any?) = Timber.w(message, *args)
        fun warning(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.w(throwable, message, *args)
        fun logWarning(message: String?, vararg args: Any?) = Timber.w(message, *args)

        fun e(message: String?, vararg args: Any?) = Timber.e(message, *args)
        fun e(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.e(throwable, message, *args)
        fun e(throwable: Throwable?) = Timber.e(throwable)
        fun error(message: String?, vararg args: Any?) = Timber.e(message, *args)
        fun error(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.e(throwable, message, *args)
        fun error(throwable: Throwable?) = Timber.e(throwable)
        fun logError(message: String?, vararg args: Any?) = Timber.e(message, *args)
        fun logError(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.e(throwable, message, *args)
        fun logError(throwable: Throwable?) = Timber.e(throwable)
        fun logE(message: String?, vararg args: Any?) = Timber.e(message, *args)
        fun logException(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.e(throwable, message, *args)
        fun logException(throwable: Throwable?) = Timber.e(throwable)
        fun logThrowable(throwable: Throwable?) = Timber.e(throwable)
        fun logThrowable(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.e(throwable, message, *args)
        fun logFailure(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.e(throwable, message, *args)
        fun logFailure(throwable: Throwable?) = Timber.e(throwable)

        /** Errors meant for crash reporting: logged at error level, which the crash-reporting tree records. */
        fun report(throwable: Throwable?, message: String?, vararg args: Any?) = Timber.e(throwable, message, *args)
        fun report(throwable: Throwable?) = Timber.e(throwable)
        fun recordException(throwable: Throwable?) = Timber.e(throwable)
    }

    /** Passes throwables on to the logger as warnings. */
    class ErrorHandler(private val logger: Logger = AppLogger) {
        fun w(throwable: Throwable) = logger.w(throwable)
    }

    companion object : Logger() {
        val logger: Logger get() = this
        val instance: Logger get() = this
    }
}
