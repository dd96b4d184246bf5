package mappers

import com.sysabex.yaaniemail.data.entities.AppointmentDetailEntity
import com.sysabex.yaaniemail.data.models.toAppointmentAlarm
import com.sysabex.yaaniemail.data.responses.AppointmentDetailResponse
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider

/**
 * Turns one appointment detail from the server into its cached row for [accountId]. The row is keyed
 * by the recurring invite key (invite id plus recurrence date for an occurrence); the server's times
 * are epoch milliseconds and the folder id is the calendar id.
 */
fun AppointmentDetailResponse.toEntity(accountId: String, dateTimeProvider: DateTimeProvider): AppointmentDetailEntity =
    AppointmentDetailEntity(
        localId = recurringInviteKey,
        inviteId = inviteId,
        appointmentId = appointmentId,
        ms = ms,
        invitationDate = invitationDate,
        revId = revId,
        time = dateTimeProvider.fromEpochMillis(time),
        calendarId = folderIdAsString,
        timezoneId = timezoneId,
        timezoneName = timezoneName,
        location = location,
        availabilityStatus = availabilityStatus,
        status = status,
        isOrganiser = isOrganizer == "1" || isOrganizer.toBoolean(),
        appointmentClass = appointmentClass,
        organizerName = organizerName,
        organizerEmail = organizerEmail.orEmpty(),
        allDay = allDay,
        subject = subject,
        description = description,
        content = content,
        participationStatus = participationStatus,
        localParticipationStatus = participationStatus,
        calendarInboxAnswer = participationStatus,
        compNum = compNum,
        attendees = attendees,
        startDateTime = dateTimeProvider.fromEpochMillis(startDateTime.time),
        endDateTime = dateTimeProvider.fromEpochMillis(endDateTime.time),
        alarm = alarm.toAppointmentAlarm(),
        recur = recur,
        exceptIdDate = exceptIdDate,
        exceptTimeZone = exceptTimeZone,
        recurrenceId = recurDate,
        isDraftEvent = false,
        exception = exception,
        email = accountId,
    )
