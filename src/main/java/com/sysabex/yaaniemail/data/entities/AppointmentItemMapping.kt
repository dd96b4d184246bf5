/*
 * Converts appointment data between the compose model, the stored entity and the list item shown
 * to the user. toAppointmentEntity builds a new entity from a composed appointment plus explicit
 * start and end times, filling absent optional fields with empty strings, zero or fixed defaults.
 * toListItems maps stored entities back to list items and converts their dates to the user's time
 * through the DateTimeProvider.
 */
package com.sysabex.yaaniemail.data.entities

import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.data.models.CalendarItemStatus
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.data.types.AppointmentShowAsType
import com.sysabex.yaaniemail.data.types.CalendarAnswerType
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.booleanToInt

import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit

/**
 * Signed milliseconds from start to end, negative if end comes first; for example 09:00 to 10:30
 * gives 5,400,000.
 */
private fun durationMillis(startDate: OffsetDateTime, endDate: OffsetDateTime): Long =
    ChronoUnit.MILLIS.between(startDate, endDate)

/**
 * Each new entity is marked as organised by the user, confirmed, not deleted and needing no reply,
 * and both recurrence flags take isRecurring. Duration comes from the given dates, and a missing
 * freeBusy falls back to FREE.
 */
fun ComposeAppointmentModel.toAppointmentEntity(
    localId: String,
    startDate: OffsetDateTime,
    endDate: OffsetDateTime
): EntityAppointmentItem = EntityAppointmentItem(
    localId = localId,
    recurrenceId = this.recurrenceId ?: "",
    inviteId = this.inviteId ?: "",
    appointmentId = appointmentId ?: 0,
    calendarId = calendarId,
    subject = name ?: "",
    invitationDate = startDate,
    duration = durationMillis(startDate, endDate),
    endDate = endDate,
    allDay = this.allDay.booleanToInt(),
    participationStatus = CalendarAnswerType.NO_ACTION_REQUIRE.replyCode,
    localParticipationStatus = CalendarAnswerType.NO_ACTION_REQUIRE.replyCode,
    status = CalendarItemStatus.CONFIRM.statusCode,
    freeBusy = this.freeBusy?.apiValue ?: AppointmentShowAsType.FREE.apiValue,
    location = this.location ?: "",
    isRecurring = this.isRecurring,
    mainIsRecurrence = this.isRecurring,
    mainInviteId = mainInviteId,
    deleteFlag = false,
    isOrganiser = true
)


/**
 * Only a stored allDay of exactly 1 becomes true. A null date stays null instead of being
 * converted.
 */
fun List<EntityAppointmentItem>.toListItems(dateTimeProvider: DateTimeProvider): List<AppointmentListItem> =
    map { entity ->
        AppointmentListItem(
            localId = entity.localId,
            inviteId = entity.inviteId,
            appointmentId = entity.appointmentId,
            subject = entity.subject,
            invitationDate = entity.invitationDate?.let(dateTimeProvider::toUserDateTime),
            duration = entity.duration,
            endDate = entity.endDate?.let(dateTimeProvider::toUserDateTime),
            allDay = entity.allDay == 1,
            participationStatus = entity.participationStatus,
            localParticipationStatus = entity.localParticipationStatus,
            status = entity.status,
            freeBusy = entity.freeBusy,
            location = entity.location,
            isRecurrence = entity.isRecurring,
            recurrenceId = entity.recurrenceId,
            mainIsRecurrence = entity.mainIsRecurrence,
            mainInviteId = entity.mainInviteId,
            isOrganiser = entity.isOrganiser
        )
    }
