package model

import com.sysabex.yaaniemail.data.entities.EntityAppointmentItem
import com.sysabex.yaaniemail.data.responses.AppointmentItemResponse
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.UUID

/**
 * An appointment of the `calendars/appointment/{calendarId}/list` response as a stored row of
 * [calendarId]. The gateway gives the dates as epoch milliseconds. The local id is derived from the
 * account, calendar, invite and recurrence, so the same occurrence keeps its id across syncs.
 */
fun AppointmentItemResponse.toEntityAppointmentItem(calendarId: String, accountId: String): EntityAppointmentItem {
    val localId = UUID.nameUUIDFromBytes("$accountId:$calendarId:$inviteId:$recurrenceId".toByteArray()).toString()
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
