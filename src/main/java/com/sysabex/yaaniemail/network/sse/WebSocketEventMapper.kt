/*
 * Turns a parsed server event into the app sync model. toItemChange, run by the client for each
 * message, resolves the event and item type strings, then picks an action per item type; message
 * and folder events build a SyncAction with the item id as a string and the timestamp converted by
 * DateTimeProvider. Calendar events go through toCalendarChange, which resolves a
 * CalendarEventType from the same event string and builds an AppointmentAction wrapped in
 * SyncAction.CalendarEvent. Contact events and unmapped combinations yield null.
 */
package com.sysabex.yaaniemail.network.sse

import com.sysabex.yaaniemail.data.models.AppointmentAction
import com.sysabex.yaaniemail.data.models.SyncAction
import com.sysabex.yaaniemail.data.types.CalendarEventType
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.currentClassName
import timber.log.Timber

fun WebSocketEventResponse.toCalendarChange(): AppointmentAction? {
    // An event string CalendarEventType cannot resolve returns null from the whole function
    // through the elvis return.
    return when (CalendarEventType.fromResponseValue(eventType) ?: return null) {
        CalendarEventType.MODIFY -> {
            // Modify is the only branch copying the full appointment details; participationStatus
            // falls back to an empty string. Here generateInviteId() fills inviteId and the raw
            // invitationId is passed separately, whereas add and delete put the generated value
            // into invitationId.
            AppointmentAction.AppointmentModify(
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
        }
        CalendarEventType.ADD -> {
            // Add carries only the ids, recurrence fields and calendar id, with no subject, times
            // or status.
            AppointmentAction.AppointmentAdd(
                    appointmentId = itemId,
                    invitationId = generateInviteId(),
                    isRecurrence = isRecurring,
                    recurrenceId = recurrenceId,
                    orgRecurrenceId = orgRecurrenceId,
                    calendarId = targetFolderId.toString()
            )
        }
        CalendarEventType.DELETE -> {
            // Delete identifies the appointment only by the generated invite id.
            AppointmentAction.AppointmentDelete(
                    invitationId = generateInviteId()
            )
        }
    }
}

fun WebSocketEventResponse.toItemChange(dateTimeProvider: DateTimeProvider): SyncAction? {
    // Heartbeats and unknown event strings stop here with null, as does an unknown item type on
    // the next line.
    val eventTyp = EventType.fromResponseValue(eventType) ?: return null
    val itemType = ItemType.fromResponseValue(itemType) ?: return null

    Timber.i("createFrom response: eventType: ${eventTyp.currentClassName} itemType: ${itemType.currentClassName}")

    // The outer when is exhaustive over ItemType and each inner when lists every EventType, so a
    // constant added to either enum must be handled here before the code compiles.
    return when (itemType) {
        ItemType.MESSAGE -> {
            when (eventTyp) {
                // For itemId 42 and timestamp 5000 this gives MessageRead("42", the
                // DateTimeProvider value for 5000 epoch milliseconds).
                EventType.READ -> SyncAction.MessageRead(itemId.toString(), dateTimeProvider.fromEpochMillis(timestamp))
                EventType.UNREAD -> SyncAction.MessageUnread(itemId.toString(), dateTimeProvider.fromEpochMillis(timestamp))
                EventType.FLAG -> SyncAction.MessageFlag(itemId.toString(), dateTimeProvider.fromEpochMillis(timestamp))
                EventType.UNFLAG -> SyncAction.MessageUnflag(itemId.toString(), dateTimeProvider.fromEpochMillis(timestamp))
                EventType.DELETE -> SyncAction.MessageDelete(itemId.toString(), dateTimeProvider.fromEpochMillis(timestamp))
                // Add also passes folderId from the response.
                EventType.ADD -> SyncAction.MessageAdd(itemId.toString(), folderId, dateTimeProvider.fromEpochMillis(timestamp))
                // Move sends the target folder id as a string together with targetFolderName.
                EventType.MOVE -> SyncAction.MessageMove(itemId.toString(), targetFolderId.toString(), targetFolderName, dateTimeProvider.fromEpochMillis(timestamp))
                // The remaining event types have no message action, so the event is dropped.
                EventType.UPDATE -> null
                EventType.RENAME -> null
                EventType.HEARTBEAT -> null
                EventType.COPY -> null
                EventType.MODIFY -> null
            }
        }
        ItemType.FOLDER -> {
            when (eventTyp) {
                EventType.READ -> null
                EventType.UNREAD -> null
                EventType.FLAG -> null
                EventType.UNFLAG -> null
                EventType.DELETE -> SyncAction.FolderDelete(itemId.toString(), dateTimeProvider.fromEpochMillis(timestamp))
                // Folder create takes parentId and name from the response, while rename below
                // takes newName.
                EventType.ADD -> SyncAction.FolderCreate(itemId.toString(), parentId, name, dateTimeProvider.fromEpochMillis(timestamp))
                EventType.MOVE -> null
                EventType.UPDATE -> null
                EventType.RENAME -> SyncAction.FolderRename(itemId.toString(), newName, dateTimeProvider.fromEpochMillis(timestamp))
                EventType.HEARTBEAT -> null
                EventType.COPY -> null
                EventType.MODIFY -> null
            }
        }
        // Every contact event maps to null, so contact changes from this stream are ignored.
        ItemType.CONTACT -> {
            when (eventTyp) {
                EventType.READ -> null
                EventType.UNREAD -> null
                EventType.FLAG -> null
                EventType.UNFLAG -> null
                EventType.DELETE -> null
                EventType.ADD -> null
                EventType.MOVE -> null
                EventType.UPDATE -> null
                EventType.HEARTBEAT -> null
                EventType.COPY -> null
                EventType.RENAME -> null
                EventType.MODIFY -> null
            }
        }
        ItemType.CALENDAR -> {
            // A calendar event must resolve through both EventType above and CalendarEventType
            // inside toCalendarChange; failing either yields null.
            toCalendarChange()?.let { SyncAction.CalendarEvent(it) }
        }
    }
}
