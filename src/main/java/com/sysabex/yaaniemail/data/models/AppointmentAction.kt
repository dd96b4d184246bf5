/*
 * Describes calendar appointment changes as a closed set of three kinds: deleting by a string
 * invitation id, adding with appointment, recurrence and calendar ids, and modifying with the full
 * appointment details. Each kind is a plain class with hand-written equals, hashCode and toString
 * over every constructor property, so two instances of the same kind compare by value and can
 * serve as set members or map keys. Instances of different kinds never compare equal, since each
 * equals rejects any object that is not its own class.
 */
package com.sysabex.yaaniemail.data.models

/**
 * Being sealed, its direct subclasses are limited to this package and module, which lets a when
 * expression over the subtypes be exhaustive without an else branch.
 */
sealed class AppointmentAction {
    /**
     * Equality and hash depend on invitationId alone, so two delete actions for the same
     * invitation are interchangeable as set entries or map keys.
     */
    class AppointmentDelete(val invitationId: String) : AppointmentAction() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AppointmentDelete) return false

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
     * Carries the full appointment state; invitationId here is an Int while inviteId is a String,
     * and AppointmentAdd and AppointmentDelete hold invitationId as a String. The two nullable
     * fields, participationStatus and orgRecurrenceId, count as equal only when both sides are
     * null or hold equal strings.
     */
    class AppointmentModify(val inviteId: String,
                            val appointmentId: Int,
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
                            val orgRecurrenceId: String?,
                            val calendarId: String
                            ) : AppointmentAction() {

        /**
         * Compares every constructor property in order and returns false on the first difference;
         * any property added to the constructor must be added here, to hashCode and to toString by
         * hand, because this is not a data class and nothing is generated.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AppointmentModify) return false

            if (inviteId != other.inviteId) return false
            if (appointmentId != other.appointmentId) return false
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
            if (calendarId != other.calendarId) return false

            return true
        }

        /**
         * Folds each property into a running 31-based hash so that objects equal under equals
         * always hash alike; the Int ids are added as raw values, the Long times go through
         * Long.hashCode, and the sums wrap on Int overflow rather than failing.
         */
        override fun hashCode(): Int {
            var result = inviteId.hashCode()
            result = 31 * result + appointmentId
            result = 31 * result + invitationId
            result = 31 * result + subject.hashCode()
            result = 31 * result + startTime.hashCode()
            result = 31 * result + endTime.hashCode()
            result = 31 * result + isOrganizer.hashCode()
            // A null value contributes 0, matching equals, which treats two nulls as equal.
            result = 31 * result + (participationStatus?.hashCode() ?: 0)
            result = 31 * result + isAllDay.hashCode()
            result = 31 * result + location.hashCode()
            result = 31 * result + isPublic.hashCode()
            result = 31 * result + availabilityStatus.hashCode()
            result = 31 * result + isRecurrence.hashCode()
            result = 31 * result + recurrenceId.hashCode()
            result = 31 * result + (orgRecurrenceId?.hashCode() ?: 0)
            result = 31 * result + calendarId.hashCode()
            return result
        }

        override fun toString(): String {
            return "AppointmentModify(inviteId=$inviteId," +
                    " appointmentId=$appointmentId," +
                    " invitationId=$invitationId," +
                    " subject=$subject," +
                    " startTime=$startTime," +
                    " endTime=$endTime," +
                    " isOrganizer=$isOrganizer," +
                    " participationStatus=$participationStatus," +
                    " isAllDay=$isAllDay," +
                    " location=$location," +
                    " isPublic=$isPublic," +
                    " availabilityStatus=$availabilityStatus," +
                    " isRecurrence=$isRecurrence," +
                    " recurrenceId=$recurrenceId," +
                    " orgRecurrenceId=$orgRecurrenceId, calendarId=$calendarId)"
        }
    }
    /**
     * Identifies a newly added appointment by id, invitation, recurrence and calendar fields,
     * without the subject, times or other details that AppointmentModify holds.
     */
    class AppointmentAdd(val appointmentId: Int,
                         val invitationId: String,
                         val isRecurrence: Boolean,
                         val recurrenceId: String,
                         val orgRecurrenceId: String?,
                         val calendarId: String
                         ) : AppointmentAction() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AppointmentAdd) return false

            if (appointmentId != other.appointmentId) return false
            if (invitationId != other.invitationId) return false
            if (isRecurrence != other.isRecurrence) return false
            if (recurrenceId != other.recurrenceId) return false
            if (orgRecurrenceId != other.orgRecurrenceId) return false
            if (calendarId != other.calendarId) return false

            return true
        }

        override fun hashCode(): Int {
            // Starts from the raw appointmentId; for example appointmentId 5 and invitationId "a"
            // (String hash 97) give 31 * 5 + 97 = 252 before the Boolean and remaining strings are
            // folded in.
            var result = appointmentId
            result = 31 * result + invitationId.hashCode()
            result = 31 * result + isRecurrence.hashCode()
            result = 31 * result + recurrenceId.hashCode()
            result = 31 * result + (orgRecurrenceId?.hashCode() ?: 0)
            result = 31 * result + calendarId.hashCode()
            return result
        }

        override fun toString(): String {
            return "AppointmentAdd(appointmentId=$appointmentId, invitationId=$invitationId, isRecurrence=$isRecurrence, recurrenceId=$recurrenceId, orgRecurrenceId=$orgRecurrenceId, calendarId=$calendarId)"
        }
    }
}
