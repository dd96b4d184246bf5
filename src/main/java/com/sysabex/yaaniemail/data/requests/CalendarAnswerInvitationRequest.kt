package com.sysabex.yaaniemail.data.requests

import com.google.gson.annotations.SerializedName

/**
 * appointmentId has no SerializedName key, unlike the other fields.
 */
data class CalendarAnswerInvitationRequest(
        val appointmentId: Int,
        @SerializedName("id")
        val inviteId: String,
        @SerializedName("comp_num")
        private val compNum: Int,
        @SerializedName("answer")
        val answer: String,
        @SerializedName("update_organizer")
        val updateOrganizer: Boolean? = true,
        @SerializedName("message")
        val message: String? = null,
        @SerializedName("exceptId_date")
        private val exceptIdDate: String? = null,
        @SerializedName("exceptId_timezone")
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
