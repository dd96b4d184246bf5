package model

import com.sysabex.yaaniemail.data.entities.EntityAppointmentItem
import com.sysabex.yaaniemail.data.responses.AppointmentItemResponse
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset

/**
 * An appointment of the `calendars/appointment/{calendarId}/list` response as a stored row of
 * [calendarId]. The gateway gives the dates as epoch milliseconds. The local id is the recurring invite
 * key (invite id plus recurrence id for an occurrence), the key its detail row is stored under.
 */
fun AppointmentItemResponse.toEntityAppointmentItem(calendarId: String, accountId: String): EntityAppointmentItem {
    val localId = EntityAppointmentItem.buildInviteId(inviteId, isRecurrence, recurrenceId)
    return EntityAppointmentItem(
        localId = localId,
        recurrenceId = recurrenceId,
        inviteId = inviteId,
        appointmentId = appointmentId,
        calendarId = calendarId,
        subject = subject,
        invitationDate = invitationDate.toOffsetDateTime(),
        duration = duration,
        endDate = endDate.toOffsetDateTime(),
        allDay = allDay,
        participationStatus = participationStatus,
        localParticipationStatus = participationStatus,
        status = status,
        freeBusy = freeBusy,
        location = location,
        isRecurring = isRecurrence,
        mainIsRecurrence = mainIsRecurrence,
        mainInviteId = mainInviteId,
        isOrganiser = isOrganiser
    )
}

private fun Long.toOffsetDateTime(): OffsetDateTime = Instant.ofEpochMilli(this).atOffset(ZoneOffset.UTC)
