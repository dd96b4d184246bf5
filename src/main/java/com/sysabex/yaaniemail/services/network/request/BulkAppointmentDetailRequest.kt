package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

/**
 * @param inviteId The calendar item's unique invite id.
 *
 * @param recurDate The recurrence date for the invitation.
 *
 * @param startTime Start date of an interval.
 *
 * @param endTime End date of an interval.
 *
 * @param convertAllDayEndDate `1` by default.
 */
data class BulkAppointmentDetailRequest(
    @SerializedName("id") val inviteId: String,
    @SerializedName("recur_date") val recurDate: String?,
    @SerializedName("recur_start_time") val startTime: Long?,
    @SerializedName("recur_end_time") val endTime: Long?,
    @SerializedName("convertAllDayEndDate") val convertAllDayEndDate: Int = 1
)
