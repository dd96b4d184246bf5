/*
 * Holds one calendar event as Gson parses it: flags, ids, text fields, an attendee list, and
 * start, end and invitation dates as nested CalendarDate objects. Every property can be read but
 * is set only by deserialization. Any JSON key that is absent leaves its default of false, 0 or
 * null. Equality, hashing and toString walk all fourteen fields in the same declared order, so a
 * new field has to be added to all three.
 */
package com.sysabex.yaaniemail.model

import com.google.gson.annotations.SerializedName

class CalendarInformation {
    @SerializedName("all_day") var allDay: Boolean = false
        private set
    /**
     * Null when the key is absent; an empty list and null are not equal.
     */
    @SerializedName("attendee") var attendees: List<Attendee>? = null
        private set
    @SerializedName("changes") var changes: String? = null
        private set
    @SerializedName("comp_num") var compNum: Int = 0
        private set
    @SerializedName("description") var description: String? = null
        private set
    @SerializedName("end_date") var endDate: CalendarDate? = null
        private set
    @SerializedName("id") var id: Int = 0
        private set
    @SerializedName("invitation_date") var invitationDate: CalendarDate? = null
        private set
    @SerializedName("location") var location: String? = null
        private set
    @SerializedName("start_date") var startDate: CalendarDate? = null
        private set
    @SerializedName("status") var status: String? = null
        private set
    @SerializedName("title") var title: String? = null
        private set
    @SerializedName("type") var type: String? = null
        private set
    @SerializedName("xId") var xId: String? = null
        private set

    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is CalendarInformation -> false
            allDay != other.allDay -> false
            // Lists compare element by element through Attendee.equals, and the dates through
            // CalendarDate.equals, so nested values compare by content.
            attendees != other.attendees -> false
            changes != other.changes -> false
            compNum != other.compNum -> false
            description != other.description -> false
            endDate != other.endDate -> false
            id != other.id -> false
            invitationDate != other.invitationDate -> false
            location != other.location -> false
            startDate != other.startDate -> false
            status != other.status -> false
            title != other.title -> false
            type != other.type -> false
            xId != other.xId -> false
            else -> true
        }

    override fun hashCode(): Int {
        // Starts from 1 or 0 for allDay; then, for each field, multiplies by 31 and adds that
        // field's hash, with null counting as 0 and Int fields adding their value directly.
        var result = if (allDay) 1 else 0
        result = 31 * result + (attendees?.hashCode() ?: 0)
        result = 31 * result + (changes?.hashCode() ?: 0)
        result = 31 * result + compNum
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + id
        result = 31 * result + (invitationDate?.hashCode() ?: 0)
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (xId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CalendarInformation(allDay=$allDay, attendees=$attendees, changes=$changes, compNum=$compNum, description=$description, endDate=$endDate, id=$id, invitationDate=$invitationDate, location=$location, startDate=$startDate, status=$status, title=$title, type=$type, xId=$xId)"
    }


}
