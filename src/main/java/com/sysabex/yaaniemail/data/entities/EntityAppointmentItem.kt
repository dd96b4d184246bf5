/*
 * Stored form of a calendar appointment, with all-day kept as an integer and dates as nullable
 * offset times. Its companion builds the invite identifier that tells one occurrence of a
 * recurring appointment apart from its series.
 */
package com.sysabex.yaaniemail.data.entities

import java.time.OffsetDateTime

data class EntityAppointmentItem(

    val localId: String,

    val recurrenceId: String,

    val inviteId: String,

    val appointmentId: Int,

    val calendarId: String,

    val subject: String,

    val invitationDate: OffsetDateTime?,

    val duration: Long,

    val endDate: OffsetDateTime?,

    // 1 when the appointment lasts all day
    val allDay: Int,

    val participationStatus: String,

    val localParticipationStatus: String,

    val status: String,

    val freeBusy: String,

    val location: String,

    val isRecurring: Boolean,

    val mainIsRecurrence: Boolean,

    val mainInviteId: String,

    val deleteFlag: Boolean = false,

    val isOrganiser: Boolean

) {

    companion object {

        // A recurrence is identified by "$inviteId-$recurrenceId"
        fun buildInviteId(
            inviteId: String,
            isRecurrence: Boolean,
            recurrenceId: String?
        ): String {

            // A non-recurring item or a null recurrenceId falls back to the plain inviteId, so
            // ("42", true, null) gives "42".
            if (isRecurrence && recurrenceId != null) {
                return "$inviteId-$recurrenceId"
            }

            return inviteId
        }
    }
}
