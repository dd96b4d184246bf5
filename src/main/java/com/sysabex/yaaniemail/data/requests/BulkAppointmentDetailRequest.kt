/*
 * Asks for the details of one appointment invite, optionally for a single recurrence.
 */
package com.sysabex.yaaniemail.data.requests

import com.google.gson.annotations.SerializedName

/**
 * The recurrence fields have no defaults, so callers must pass them even when null, while
 * convertAllDayEndDate defaults to 1.
 */
data class BulkAppointmentDetailRequest(
        @SerializedName("id")
        val inviteId: String,
        @SerializedName("recur_date")
        val recurDate: String?,
        @SerializedName("recur_start_time")
        val startTime: Long?,
        @SerializedName("recur_end_time")
        val endTime: Long?,
        @SerializedName("convertAllDayEndDate")
        val convertAllDayEndDate: Int =1
)
