/*
 * Maps the short status codes of a calendar item to named states.
 */
package com.sysabex.yaaniemail.model

import androidx.annotation.Keep
import timber.log.Timber

@Keep
enum class CalendarItemStatus(val statusCode: String) {

    /**
     * Code | Description
     * ----
     * CONF | Confirm
     * CANC | Cancel
     * */

    CONFIRM("CONF"), CANCELLED("CANC");

    companion object {
        /**
         * Matches the code exactly and case-sensitively; any other value is logged at info level
         * through Timber and gives null.
         */
        fun fromStatusCode(statusCode: String): CalendarItemStatus? = values().find { it.statusCode == statusCode }
            ?: null.also {
                Timber.i("$statusCode is an unknown type to CalendarItemStatus")
            }
    }
}
