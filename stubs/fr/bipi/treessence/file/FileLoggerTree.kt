// Stand-in for treessence's FileLoggerTree (fr.bipi.treessence:treessence, not served by any registry):
// a Timber tree that writes every message at or above a minimum priority to rotating log files
// "<dir>/<fileName>.<n>" (generation 0 is the newest), as the app's log export reads them.
// Only the members the app calls.
package fr.bipi.treessence.file

import android.util.Log
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.logging.FileHandler
import java.util.logging.Formatter
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger
import timber.log.Timber

class FileLoggerTree private constructor(
    private val logger: Logger,
    private val minPriority: Int
) : Timber.Tree() {

    override fun isLoggable(tag: String?, priority: Int): Boolean = priority >= minPriority

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val text = StringBuilder()
            .append(DATE_FORMAT.get()!!.format(Date()))
            .append(' ').append(priorityLetter(priority))
            .append('/').append(tag ?: "-")
            .append(": ").append(message)
        if (t != null && !message.contains(t.javaClass.name)) {
            val trace = StringWriter()
            t.printStackTrace(PrintWriter(trace))
            text.append('\n').append(trace.toString().trimEnd())
        }
        logger.log(Level.INFO, text.toString())
    }

    class Builder {
        private var dir: File? = null
        private var fileName = "log"
        private var fileLimit = 3
        private var sizeLimit = 1024 * 1024
        private var minPriority = Log.VERBOSE

        /** Directory that holds the log files. */
        fun withDir(dir: File) = apply { this.dir = dir }

        /** Base name of the log files; generation n is written to "<fileName>.<n>". */
        fun withFileName(fileName: String) = apply { this.fileName = fileName }

        /** Number of log files kept; the oldest is dropped when they are all full. */
        fun withFileLimit(fileLimit: Int) = apply { this.fileLimit = fileLimit }

        /** Size in bytes at which the current file is rotated. */
        fun withSizeLimit(sizeLimit: Int) = apply { this.sizeLimit = sizeLimit }

        /** Lowest [Log] priority that is written. */
        fun withMinPriority(minPriority: Int) = apply { this.minPriority = minPriority }

        fun build(): FileLoggerTree {
            val directory = requireNotNull(dir) { "log directory not set" }
            directory.mkdirs()
            val path = File(directory, "$fileName.%g").path
            val handler = FileHandler(path, sizeLimit.coerceAtLeast(0), fileLimit.coerceAtLeast(1), true)
            handler.formatter = LineFormatter()
            val logger = Logger.getLogger("FileLoggerTree:" + File(directory, fileName).path)
            logger.useParentHandlers = false
            logger.handlers.forEach { logger.removeHandler(it); it.close() }
            logger.addHandler(handler)
            logger.level = Level.ALL
            return FileLoggerTree(logger, minPriority)
        }
    }

    /** Writes each record's text on its own line, as it was formatted by the tree. */
    private class LineFormatter : Formatter() {
        override fun format(record: LogRecord): String = record.message + "\n"
    }

    private companion object {
        val DATE_FORMAT = object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
        }

        fun priorityLetter(priority: Int) = when (priority) {
            Log.VERBOSE -> 'V'
            Log.DEBUG -> 'D'
            Log.INFO -> 'I'
            Log.WARN -> 'W'
            Log.ERROR -> 'E'
            Log.ASSERT -> 'A'
            else -> '?'
        }
    }
}
