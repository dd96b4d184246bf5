package app.logging2

import org.koin.core.logger.Level

/**
 * Base class for a logging mechanism.
 *
 * @param level the minimum logging level.
 *
 */
abstract class Logger(
    val level: Level
) {

    /**
     * Writes a [String] that passed the level check.
     *
     * @param level The level to log in.
     * @param msg The desired [String] to log.
     */
    abstract fun output(level: Level, msg: String)

    /**
     * Simple log method with lazy message producer (msg: Unit -> String)
     */
    fun logLazy(lvl: Level, msg: () -> String) {
        // The lambda runs only when enabled, so costly messages are never built below the level.
        if (isEnabled(lvl)) {
            output(lvl, msg())
        }
    }

    /**
     * Simple log method.
     */
    fun log(lvl: Level, msg: String) {
        if (isEnabled(lvl)) {
            output(lvl, msg)
        }
    }

    fun debug(msg: String) = log(Level.DEBUG, msg)
    fun error(msg: String) = log(Level.ERROR, msg)
    fun info(msg: String) = log(Level.INFO, msg)
    fun warn(msg: String) = log(Level.WARNING, msg)

    /**
     * Follows Koin's Level enum order: with minimum INFO, INFO, WARNING and ERROR pass, DEBUG does
     * not.
     */
    fun isEnabled(lvl: Level): Boolean {
        return level <= lvl
    }
}
