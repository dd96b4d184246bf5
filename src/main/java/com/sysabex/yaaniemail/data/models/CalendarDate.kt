/*
 * Holds a date from calendar JSON as Gson fills it: a date string, a numeric time, a timezone name
 * and a timezone type, with value equality over all four.
 */
package com.sysabex.yaaniemail.data.models

import com.google.gson.annotations.SerializedName

class CalendarDate {
    @SerializedName("date") private var date: String? = null
    @SerializedName("time") var time: Long = 0
    @SerializedName("timezone") private var timezone: String? = null
    @SerializedName("timezone_type") private var timezoneType: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalendarDate) return false

        if (date != other.date) return false
        if (time != other.time) return false
        if (timezone != other.timezone) return false
        if (timezoneType != other.timezoneType) return false

        return true
    }

    /**
     * A null date or timezone contributes zero, as equals accepts nulls for those fields.
     */
    override fun hashCode(): Int {
        var result = date?.hashCode() ?: 0
        // Long.hashCode mixes the time's high and low 32 bits, so large epoch values do not
        // collapse to their low half.
        result = 31 * result + time.hashCode()
        result = 31 * result + (timezone?.hashCode() ?: 0)
        result = 31 * result + timezoneType
        return result
    }

    override fun toString(): String {
        return "CalendarDate(date=$date, time=$time, timezone=$timezone, timezoneType=$timezoneType)"
    }

}
