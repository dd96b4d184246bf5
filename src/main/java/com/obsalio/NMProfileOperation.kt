package com.obsalio

/**
 * Represents the possible operations that can be performed on a profile attribute.
 *
 * @static-constructor fromRawName - Get an operation from its raw name.
 * @property rawName The raw name of the operation.
 */
enum class NMProfileOperation constructor(val rawName: String) {
    ADD("ADD"),
    REMOVE("REMOVE"),
    SET("SET"),
    UNSET("UNSET");

    companion object {
        /**
         * Get an operation from its raw name.
         *
         * @param rawName The raw name of the operation.
         *
         * @return The operation, or `null` if no such operation exists.
         */
        @JvmStatic
        fun fromRawName(rawName: String): NMProfileOperation? {
            // Matching is exact and case-sensitive, so "add" returns null rather than ADD.
            return values().firstOrNull {
                it.rawName == rawName
            }
        }
    }
}
