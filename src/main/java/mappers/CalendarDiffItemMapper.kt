package mappers

import com.sysabex.yaaniemail.data.models.AppointmentAction
import com.sysabex.yaaniemail.data.responses.CalendarDiffItemResponse
import com.sysabex.yaaniemail.data.types.CalendarEventType

/**
 * Turns one item of a calendar diff page into the change to apply locally; null when the event type
 * is not a known calendar type, so such items are skipped. Same mapping as the socket events get.
 */
fun CalendarDiffItemResponse.toAppointmentAction(): AppointmentAction? {
    return when (CalendarEventType.fromResponseValue(eventType) ?: return null) {
        CalendarEventType.MODIFY -> AppointmentAction.AppointmentModify(
            inviteId = generateInviteId(),
            appointmentId = itemId,
            invitationId = invitationId,
            subject = subject,
            startTime = startTime,
            endTime = endTime,
            isOrganizer = isOrganizer,
            participationStatus = participationStatus.orEmpty(),
            isAllDay = isAllDayEvent,
            location = location,
            isPublic = isPublic,
            availabilityStatus = availabilityStatus,
            isRecurrence = isRecurring,
            recurrenceId = recurrenceId,
            orgRecurrenceId = orgRecurrenceId,
            calendarId = targetFolderId.toString()
        )
        CalendarEventType.ADD -> AppointmentAction.AppointmentAdd(
            appointmentId = itemId,
            invitationId = generateInviteId(),
            isRecurrence = isRecurring,
            recurrenceId = recurrenceId,
            orgRecurrenceId = orgRecurrenceId,
            calendarId = targetFolderId.toString()
        )
        CalendarEventType.DELETE -> AppointmentAction.AppointmentDelete(
            invitationId = generateInviteId()
        )
    }
}
