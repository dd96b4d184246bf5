package app.logging2

import org.koin.core.logger.Level

/**
 * A no-op logger. As the name implies, when this class is used as a logging mechanism
 * for Koin it won't do anything visible at all.
 */
class SilentLogger : Logger(Level.NONE) {

    /**
     * Under Level.NONE only NONE-level messages pass isEnabled, and those are dropped here too.
     */
    override fun output(level: Level, msg: String) {
        //no-op
    }
}
