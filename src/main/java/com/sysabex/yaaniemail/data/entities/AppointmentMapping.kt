/*
 * Turns a ComposeAppointmentModel built by the user into an AppointmentDetailEntity ready for
 * storage, and works out how far a recurring series runs. The attendee helper feeds the entity
 * builder. The builder fixes the organiser-side state: isOrganiser true, status CONFIRM, both
 * reply codes NO_ACTION_REQUIRE, and email set to the organiser's address. computeRecurrenceEnd
 * stands apart and reads only the model's until date, start date and frequency.
 */
package com.sysabex.yaaniemail.data.entities

import com.sysabex.yaaniemail.data.models.AppointmentAlarm
import com.sysabex.yaaniemail.data.models.AppointmentAttendee
import com.sysabex.yaaniemail.data.models.CalendarItemStatus
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.data.types.AppointmentRecurrenceType
import com.sysabex.yaaniemail.data.types.CalendarAnswerType
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.booleanToInt
import com.sysabex.yaaniemail.utils.extensions.requireValue
import java.time.OffsetDateTime

/**
 * Attendees are saved with their role and partStat (empty when the request gives none), and rsvp 0
 * when the request gives none.
 */
private fun ComposeAppointmentModel.toAppointmentAttendees(): List<AppointmentAttendee> =
    attendees.map { request ->
        AppointmentAttendee(
            name = request.name,
            email = request.address,
            participationStatus = request.participationStatus.orEmpty(),
            role = request.role.orEmpty(),
            rsvp = request.rsvp ?: 0
        )
    }

/**
 * Missing model values get fallbacks: a null appointmentId becomes 0, a null alarm becomes
 * AppointmentAlarm.createDefault() and a null recurrenceId becomes an empty string. description is
 * always empty. invitationDate is the start formatted as yyyy-MM-dd HH:mm:ss, time is the
 * provider's current instant, and timezoneName and exceptTimeZone both take exceptTimeZone. The
 * alarmId argument is stored as offlineAlarmId.
 */
fun ComposeAppointmentModel.toAppointmentDetail(
    localId: String,
    startDate: OffsetDateTime,
    endDate: OffsetDateTime,
    alarmId: Int?,
    organizerName: String,
    organizerEmail: String,
    dateTimeProvider: DateTimeProvider,
): AppointmentDetailEntity =
    AppointmentDetailEntity(
        appointmentId = appointmentId ?: 0,
        invitationDate = dateTimeProvider.format(
            pattern = "yyyy-MM-dd HH:mm:ss",
            dateTime = startDate
        ),
        time = dateTimeProvider.now(),
        timezoneId = dateTimeProvider.timeZone.value,
        localId = localId,
        revId = rev,
        calendarId = calendarId,
        timezoneName = exceptTimeZone,
        location = location,
        availabilityStatus = freeBusy?.apiValue,
        status = CalendarItemStatus.CONFIRM.statusCode,
        isOrganiser = true,
        appointmentClass = appointmentVisibilityType.apiValue,
        organizerName = organizerName,
        organizerEmail = organizerEmail,
        allDay = allDay.booleanToInt(),
        subject = name.orEmpty(),
        description = "",
        content = content.orEmpty(),
        participationStatus = CalendarAnswerType.NO_ACTION_REQUIRE.replyCode,
        localParticipationStatus = CalendarAnswerType.NO_ACTION_REQUIRE.replyCode,
        compNum = compNum.toString(),
        inviteId = inviteId.orEmpty(),
        attendees = toAppointmentAttendees(),
        startDateTime = startDate,
        endDateTime = endDate,
        alarm = alarm ?: AppointmentAlarm.createDefault(),
        recur = recurrence,
        ms = ms,
        mainInviteId = mainInviteId,
        exceptIdDate = exceptIdDate,
        exceptTimeZone = exceptTimeZone,
        recurrenceId = recurrenceId.orEmpty(),
        isDraftEvent = isDraftEvent,
        mainIsRecurrence = false,
        exception = false,
        email = organizerEmail,
        calendarInboxAnswer = null,
        deleteFlag = false,
        offlineAlarmId = alarmId
    )

/**
 * Returns the instant a series ends. An explicit until date takes precedence; without one, a
 * default span is added to the start.
 */
fun ComposeAppointmentModel.computeRecurrenceEnd(
    dateTimeProvider: DateTimeProvider,
): OffsetDateTime {
    // The let block always returns, so the run branch is reached only when recurrenceUntilDate is
    // null. If the provider cannot convert the millis, checkNotNull throws an
    // IllegalStateException that quotes the value.
    recurrenceUntilDate?.let { epochMillis ->
        return checkNotNull(
            dateTimeProvider.fromEpochMillis(epochMillis),
        ) { "cannot resolve datetime: value = $epochMillis" }
    } ?: run {
        // nextYear holds the start date itself; the span is added below.
        val nextYear = startDate.requireValue()
        // When recurrence or its frequency is null, fromApiValue receives null. Any result other
        // than the four listed types falls to else and gets one year.
        return AppointmentRecurrenceType.fromApiValue(recurrence?.recurrenceFreq).let { type ->
            when (type) {
                AppointmentRecurrenceType.DAILY -> nextYear.plusYears(1)
                // Weekly, monthly and yearly series without an until date end ten years after the
                // start, so a weekly series starting at 09:00 ends at 09:00 on the same calendar
                // day ten years later. plusYears keeps the offset and moves a 29 February start to
                // 28 February when the target year is not a leap year.
                AppointmentRecurrenceType.WEEKLY -> nextYear.plusYears(10)
                AppointmentRecurrenceType.MONTHLY -> nextYear.plusYears(10)
                AppointmentRecurrenceType.YEARLY -> nextYear.plusYears(10)
                else -> nextYear.plusYears(1)
            }
        }
    }
}
