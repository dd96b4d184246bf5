/*
 * Models one incremental calendar change as an add, delete or modify item, built by the Factory
 * companion from either a sync diff response or a WebSocket event. Both factory paths resolve the
 * event type string through EventType and return null when the string is not recognized, so
 * callers must skip null results. Items are compared by value through hand-written equals and
 * hashCode. toCompletable turns an item into the database and network work that applies the
 * change, and for a modify it chains a local delete before a sync.
 */
package com.sysabex.yaaniemail.model.calendar

import android.content.Context

import androidx.annotation.Keep

import com.sysabex.yaaniemail.db.YaaniMailDb
import com.sysabex.yaaniemail.sync.calendar.tasks.CalendarDeleteTask
import com.sysabex.yaaniemail.sync.calendar.tasks.CalendarSyncTask
import com.sysabex.yaaniemail.services.network.AccountRestClient
import com.sysabex.yaaniemail.services.network.websocket.WebSocketEventResponse
import com.sysabex.yaaniemail.utilities.AppConfigs

import io.reactivex.Completable

import timber.log.Timber

/**
 * Domain object representing incremental changes to the calendar.
 */
sealed class CalendarDiffItem {
    /**
     * An added appointment: it carries the numeric appointment id used to fetch the appointment,
     * plus the invite and recurrence identifiers. orgRecurrenceId is its only nullable field.
     */
    class AddItem(
        val appointmentId: Int,
        val invitationId: String,
        val isRecurrence: Boolean,
        val recurrenceId: String,
        val orgRecurrenceId: String?
    ) : CalendarDiffItem() {
        /**
         * Two AddItems are equal only when all five fields match; Kotlin's != compares
         * orgRecurrenceId in a null-safe way.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is AddItem) return false

            if (appointmentId != other.appointmentId) return false
            if (invitationId != other.invitationId) return false
            if (isRecurrence != other.isRecurrence) return false
            if (recurrenceId != other.recurrenceId) return false
            if (orgRecurrenceId != other.orgRecurrenceId) return false

            return true
        }

        /**
         * Uses the same five fields as equals, with the multiply-by-31 scheme, so equal items hash
         * equally and Int overflow simply wraps. Two items that differ only in isRecurrence end up
         * 961 apart (mod 2^32), because that step is multiplied by 31 twice afterwards.
         */
        override fun hashCode(): Int {
            var result = appointmentId
            result = 31 * result + invitationId.hashCode()
            result = 31 * result + (if (isRecurrence) 1 else 0)
            result = 31 * result + recurrenceId.hashCode()
            result = 31 * result + (orgRecurrenceId?.hashCode() ?: 0)
            return result
        }

        /**
         * The printed label is AppointmentAdd, not the class name.
         */
        override fun toString(): String {
            return "AppointmentAdd(appointmentId=$appointmentId, invitationId=$invitationId, " +
                "isRecurrence=$isRecurrence, recurrenceId=$recurrenceId, " +
                "orgRecurrenceId=$orgRecurrenceId)"
        }
    }

    /**
     * A deleted appointment, identified only by its generated invitation id. Equality and hashCode
     * depend on that string alone.
     */
    class DeleteItem(
        val invitationId: String
    ) : CalendarDiffItem() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DeleteItem) return false

            if (invitationId != other.invitationId) return false

            return true
        }

        override fun hashCode(): Int {
            return invitationId.hashCode()
        }

        override fun toString(): String {
            return "AppointmentDelete(invitationId=$invitationId)"
        }
    }

    /**
     * A modified appointment, carrying a full snapshot of the event. inviteId is the generated
     * String id, invitationId is the numeric id from the source, and itemId is the key used for
     * the local delete and re-sync.
     */
    class ModifyItem(
        val inviteId: String,
        val itemId: Int,
        val invitationId: Int,
        val subject: String,
        val startTime: Long,
        val endTime: Long,
        val isOrganizer: Boolean,
        val participationStatus: String?,
        val isAllDay: Boolean,
        val location: String,
        val isPublic: Boolean,
        val availabilityStatus: String,
        val isRecurrence: Boolean,
        val recurrenceId: String,
        val orgRecurrenceId: String?
    ) : CalendarDiffItem() {
        /**
         * Two ModifyItems are equal only when all fifteen fields match, so a changed detail such
         * as startTime makes two modifications of the same item distinct.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is ModifyItem) return false

            if (inviteId != other.inviteId) return false
            if (itemId != other.itemId) return false
            if (invitationId != other.invitationId) return false
            if (subject != other.subject) return false
            if (startTime != other.startTime) return false
            if (endTime != other.endTime) return false
            if (isOrganizer != other.isOrganizer) return false
            if (participationStatus != other.participationStatus) return false
            if (isAllDay != other.isAllDay) return false
            if (location != other.location) return false
            if (isPublic != other.isPublic) return false
            if (availabilityStatus != other.availabilityStatus) return false
            if (isRecurrence != other.isRecurrence) return false
            if (recurrenceId != other.recurrenceId) return false
            if (orgRecurrenceId != other.orgRecurrenceId) return false

            return true
        }

        /**
         * Folds the fields in the same order as equals. The Longs go through their own hashCode,
         * and the two nullable Strings add 0 when they are null.
         */
        override fun hashCode(): Int {
            var result = inviteId.hashCode()
            result = 31 * result + itemId
            result = 31 * result + invitationId
            result = 31 * result + subject.hashCode()
            result = 31 * result + startTime.hashCode()
            result = 31 * result + endTime.hashCode()
            result = 31 * result + (if (isOrganizer) 1 else 0)
            result = 31 * result + (participationStatus?.hashCode() ?: 0)
            result = 31 * result + (if (isAllDay) 1 else 0)
            result = 31 * result + location.hashCode()
            result = 31 * result + (if (isPublic) 1 else 0)
            result = 31 * result + availabilityStatus.hashCode()
            result = 31 * result + (if (isRecurrence) 1 else 0)
            result = 31 * result + recurrenceId.hashCode()
            result = 31 * result + (orgRecurrenceId?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "AppointmentModify(inviteId=$inviteId, itemId=$itemId, " +
                "invitationId=$invitationId, subject=$subject, startTime=$startTime, " +
                "endTime=$endTime, isOrganizer=$isOrganizer, " +
                "participationStatus=$participationStatus, isAllDay=$isAllDay, location=$location, " +
                "isPublic=$isPublic, availabilityStatus=$availabilityStatus, " +
                "isRecurrence=$isRecurrence, recurrenceId=$recurrenceId, " +
                "orgRecurrenceId=$orgRecurrenceId)"
        }
    }

    @Keep
    private enum class EventType(val responseValue: String) {
        ADD(responseValue = "ADD"),
        DELETE(responseValue = "MOVE"),
        MODIFY(responseValue = "MODIFY");

        companion object {
            /**
             * Scans every constant for an exact, case-sensitive match on responseValue. An unknown
             * value is logged at info level and returns null instead of throwing.
             */
            fun fromValue(value: String): EventType? {
                values().find { it.responseValue == value }?.let { return it }
                Timber.i("Cannot find CalendarDiffItem EventType for $value")
                return null
            }
        }
    }

    companion object Factory {
        /**
         * Builds an item from a diff response, using the response's own helpers for the generated
         * invite id and the derived flags. A null event type skips the let, so the whole call
         * returns null.
         */
        fun fromResponse(response: CalendarDiffItemResponse): CalendarDiffItem? {
            val diffType = EventType.fromValue(response.eventType)
            return diffType?.let {
                when (it) {
                    // An add keeps only the identifiers needed to fetch the appointment later, not
                    // its content.
                    EventType.ADD -> AddItem(
                        appointmentId = response.itemId,
                        invitationId = response.generateInviteId(),
                        isRecurrence = response.isRecurring(),
                        recurrenceId = response.recurrenceId,
                        orgRecurrenceId = response.getOrgRecurrenceId()
                    )

                    EventType.DELETE -> DeleteItem(
                        invitationId = response.generateInviteId()
                    )

                    // participationStatus is passed through unchanged, with no empty-string
                    // fallback as the WebSocket path has.
                    EventType.MODIFY -> ModifyItem(
                        inviteId = response.generateInviteId(),
                        itemId = response.itemId,
                        invitationId = response.invitationId,
                        subject = response.subject,
                        startTime = response.startTime,
                        endTime = response.endTime,
                        isOrganizer = response.isOrganizer(),
                        participationStatus = response.getParticipationStatus(),
                        isAllDay = response.isAllDayEvent(),
                        location = response.location,
                        isPublic = response.isPublic(),
                        availabilityStatus = response.getAvailabilityStatus(),
                        isRecurrence = response.isRecurring(),
                        recurrenceId = response.recurrenceId,
                        orgRecurrenceId = response.getOrgRecurrenceId()
                    )
                }
            }
        }

        /**
         * Mirrors fromResponse field for field but reads through the WebSocket event's getters,
         * using the same EventType lookup and the same null result for unknown types.
         */
        fun fromWebSocketEvent(response: WebSocketEventResponse): CalendarDiffItem? {
            val diffType = EventType.fromValue(response.getEventType())
            return diffType?.let {
                when (it) {
                    EventType.ADD -> AddItem(
                        appointmentId = response.getItemId(),
                        invitationId = response.generateInviteId(),
                        isRecurrence = response.isRecurring(),
                        recurrenceId = response.getRecurrenceId(),
                        orgRecurrenceId = response.getOrgRecurrenceId()
                    )

                    EventType.DELETE -> DeleteItem(
                        invitationId = response.generateInviteId()
                    )

                    // Here a null participation status becomes an empty string, so an item from
                    // this path never holds null in that field. Such an item is not equal to one
                    // built with null by fromResponse.
                    EventType.MODIFY -> ModifyItem(
                        inviteId = response.generateInviteId(),
                        itemId = response.getItemId(),
                        invitationId = response.getInvitationId(),
                        subject = response.getSubject(),
                        startTime = response.getStartTime(),
                        endTime = response.getEndTime(),
                        isOrganizer = response.isOrganizer(),
                        participationStatus = response.getParticipationStatus() ?: "",
                        isAllDay = response.isAllDayEvent(),
                        location = response.getLocation(),
                        isPublic = response.isPublic(),
                        availabilityStatus = response.getAvailabilityStatus(),
                        isRecurrence = response.isRecurring(),
                        recurrenceId = response.getRecurrenceId(),
                        orgRecurrenceId = response.getOrgRecurrenceId()
                    )
                }
            }
        }
    }

    /**
     * Maps each item kind to the work that applies it for the given account, handing the same
     * database, client, context and configs to whichever task is built.
     */
    fun toCompletable(
        database: YaaniMailDb,
        accountRestClient: AccountRestClient,
        context: Context,
        accountId: String,
        appConfigs: AppConfigs
    ): Completable {
        // The when covers every sealed subclass, so adding an item type fails to compile until it
        // is handled here. An add runs a sync task for its single appointment id, given as a
        // string. A modify deletes the stored row for itemId and, only after that Completable
        // completes, runs the same sync for itemId; a failed delete therefore skips the sync. A
        // delete passes the invitation id and both DAOs to a delete task. Of a ModifyItem's
        // fields, only itemId is used here.
        return when (this@CalendarDiffItem) {
            is AddItem -> CalendarSyncTask(
                restClient = accountRestClient,
                database = database,
                context = context,
                accountId = accountId,
                appConfigs = appConfigs,
                appointmentIds = listOf(appointmentId.toString())
            ).asCompletable()

            is ModifyItem -> database.calendarDao().deleteByItemId(itemId).andThen(
                CalendarSyncTask(
                    restClient = accountRestClient,
                    database = database,
                    context = context,
                    accountId = accountId,
                    appConfigs = appConfigs,
                    appointmentIds = listOf(itemId.toString())
                ).asCompletable()
            )

            is DeleteItem -> CalendarDeleteTask(
                calendarDao = database.calendarDao(),
                calendarMessageDao = database.calendarMessageDao(),
                invitationId = invitationId,
                context = context,
                accountId = accountId
            ).asCompletable()
        }
    }
}
