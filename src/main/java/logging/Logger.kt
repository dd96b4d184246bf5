package logging

/**
 * The same logging facade as [AppLogger], under the name some files import.
 */
typealias Logger = AppLogger
