/*
 * Holds a calendar date parsed by Gson as date text, a numeric time, a timezone name and a
 * timezone type. Only time can be read from outside, yet all four fields take part in equality and
 * hashing.
 */
package com.sysabex.yaaniemail.model

import com.google.gson.annotations.SerializedName

class CalendarDate {

    @SerializedName("date")
    private var date: String? = null

    @SerializedName("time")
    var time: Long = 0
        private set

    @SerializedName("timezone")
    private var timezone: String? = null

    @SerializedName("timezone_type")
    private var timezoneType: Int = 0

    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is CalendarDate -> false
            date != other.date -> false
            time != other.time -> false
            timezone != other.timezone -> false
            timezoneType != other.timezoneType -> false
            else -> true
        }

    override fun hashCode(): Int {
        var result = date?.hashCode() ?: 0
        // Long.hashCode folds both 32-bit halves, so the high bits of time also affect the hash.
        result = 31 * result + time.hashCode()
        result = 31 * result + (timezone?.hashCode() ?: 0)
        result = 31 * result + timezoneType
        return result
    }

    override fun toString(): String {
        return "CalendarDate(date=$date, time=$time, timezone=$timezone, timezoneType=$timezoneType)"
    }
}
