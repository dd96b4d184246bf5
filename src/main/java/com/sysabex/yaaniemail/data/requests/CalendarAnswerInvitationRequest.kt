package com.sysabex.yaaniemail.data.requests

import p6.c_2

/**
 * appointmentId has no c_2 key, unlike the other fields.
 */
data class CalendarAnswerInvitationRequest(
        val appointmentId: Int,
        @c_2("id")
        val inviteId: String,
        @c_2("comp_num")
        private val compNum: Int,
        @c_2("answer")
        val answer: String,
        @c_2("update_organizer")
        val updateOrganizer: Boolean? = true,
        @c_2("message")
        val message: String? = null,
        @c_2("exceptId_date")
        private val exceptIdDate: String? = null,
        @c_2("exceptId_timezone")
        private val exceptIdTimezone: String? = null
) {

    // Uses only the part before the first '-' when the id has one
    fun parseInviteId(): Int {
        // For example, "123-4" gives 123 and "123" gives 123. toInt throws NumberFormatException
        // if the part it reads is empty or not numeric.
        return if (inviteId.contains('-')) {
            inviteId.substringBefore('-').toInt()
        } else {
            inviteId.toInt()
        }
    }
}
