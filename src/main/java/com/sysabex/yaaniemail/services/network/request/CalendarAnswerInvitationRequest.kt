/*
 * Answer to a calendar invitation whose invite id may carry a numeric suffix after a dash.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class CalendarAnswerInvitationRequest(
    val calendarId: Int,
    @SerializedName("id") val inviteId: String,
    @SerializedName("comp_num") val compNum: Int,
    @SerializedName("answer") val answer: String,
    @SerializedName("update_organizer") val updateOrganizer: Boolean? = true,
    @SerializedName("message") val message: String? = null,

    @SerializedName("exceptId_date") val exceptIdDate: String? = null,
    @SerializedName("exceptId_timezone") val exceptIdTimezone: String? = null
) {
    val inviteNumber: Int
        get() =
            if (inviteId.contains('-')) {
                // The number is taken after the last dash. For example, "ab-7-12" gives 12, and
                // "34" gives 34. A non-numeric part throws NumberFormatException.
                inviteId.substringAfterLast('-').toInt()
            } else {
                inviteId.toInt()
            }
}
