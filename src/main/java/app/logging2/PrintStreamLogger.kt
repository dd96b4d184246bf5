package app.logging2

import java.io.PrintStream

import org.koin.core.logger.Level

/**
 * A generic logging mechanism which logs everything on the predefined [PrintStream] by the passed level.
 * [System.err] is used when the level is [Level.WARNING] or above, while
 * below [Level.WARNING] the [System.out] is used.
 *
 * No special formatting is done to the passed message, all is simply formatted to look like that:
 * "[[level]] [Koin] [msg]"
 */
class PrintStreamLogger(level: Level) : Logger(level) {

    /**
     * Chosen once from the minimum level, not per message: an INFO logger prints even ERROR to
     * System.out.
     */
    private val stream = if (level >= Level.WARNING) System.err else System.out
    override fun output(level: Level, msg: String): Unit = stream.println("[$level] [Koin] $msg")
}
