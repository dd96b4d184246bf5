package com.sysabex.yaaniemail.data.requests

import p6.c_2

/**
 * convertAllDayEndDate is sent as 1 unless the caller gives another value.
 */
data class BulkAppointmentDetailRequest(
        @c_2("id")
        val inviteId: String,
        @c_2("recur_date")
        val recurDate: String?,
        @c_2("recur_start_time")
        val startTime: Long?,
        @c_2("recur_end_time")
        val endTime: Long?,
        @c_2("convertAllDayEndDate")
        val convertAllDayEndDate: Int =1
)
