/*
 * Holds the details of a calendar invitation as Gson fills them from JSON: event timing through
 * CalendarDate, the attendee list, location, title, status and a participation status. Equality,
 * hashing and toString cover all seventeen fields, so any difference in a nested date or attendee
 * makes two instances unequal. A new field must be added to equals, hashCode and toString
 * together, because adding it to hashCode but not to equals would let equal instances hash
 * differently.
 */
package com.sysabex.yaaniemail.data.models

import com.google.gson.annotations.SerializedName

class CalendarInformation {
    /**
     * Each field keeps its initializer when the JSON lacks its key, because the class has a
     * no-argument constructor for Gson to call, so absent booleans read false and absent ints read
     * 0.
     */
    @SerializedName("all_day") var allDay: Boolean = false
    /**
     * The JSON key is the singular "attendee" while the property holds a list, and each element is
     * built as an Attendee.
     */
    @SerializedName("attendee") var attendees: List<Attendee>? = null
    @SerializedName("changes") var changes: String? = null
    @SerializedName("comp_num") var compNum: Int = 0
    @SerializedName("description") var description: String? = null
    @SerializedName("end_date") var endDate: CalendarDate? = null
    @SerializedName("id") var id: Int = 0
    @SerializedName("invite_id") var inviteId: String? = null
    @SerializedName("invitation_date") var invitationDate: CalendarDate? = null
    @SerializedName("location") var location: String? = null
    @SerializedName("start_date") var startDate: CalendarDate? = null
    @SerializedName("status") var status: String? = null
    @SerializedName("title") var title: String? = null
    @SerializedName("type") var type: String? = null
    @SerializedName("xId") var xId: String? = null
    @SerializedName("participation_status") var participationStatus: String? = null
    @SerializedName("cal_item_found") var calendarItemFound: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalendarInformation) return false

        if (allDay != other.allDay) return false
        // List equality compares attendees in order through Attendee.equals, so the same attendees
        // in a different order make the two instances unequal.
        if (attendees != other.attendees) return false
        if (changes != other.changes) return false
        if (compNum != other.compNum) return false
        if (description != other.description) return false
        // The dates compare by value through CalendarDate.equals, not by reference.
        if (endDate != other.endDate) return false
        if (id != other.id) return false
        if (inviteId != other.inviteId) return false
        if (invitationDate != other.invitationDate) return false
        if (location != other.location) return false
        if (startDate != other.startDate) return false
        if (status != other.status) return false
        if (title != other.title) return false
        if (type != other.type) return false
        if (xId != other.xId) return false
        if (participationStatus != other.participationStatus) return false
        if(calendarItemFound != other.calendarItemFound) return false

        return true
    }

    /**
     * Every nullable field is hashed null-safely, as are the nested CalendarDate and Attendee
     * fields, so any instance can be a map key.
     */
    override fun hashCode(): Int {
        var result = allDay.hashCode()
        // List.hashCode combines each Attendee.hashCode in order, which stays consistent with the
        // ordered list equality in equals.
        result = 31 * result + (attendees?.hashCode() ?: 0)
        result = 31 * result + (changes?.hashCode() ?: 0)
        result = 31 * result + compNum
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (endDate?.hashCode() ?: 0)
        result = 31 * result + id
        result = 31 * result + (inviteId?.hashCode() ?: 0)
        result = 31 * result + (invitationDate?.hashCode() ?: 0)
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (startDate?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (xId?.hashCode() ?: 0)
        result = 31 * result + (participationStatus?.hashCode() ?: 0)
        // Boolean.hashCode gives 1231 for true and 1237 for false, the same as for allDay at the
        // start.
        result = 31 * result + calendarItemFound.hashCode()
        return result
    }

    override fun toString(): String {
        return "CalendarInformation(" +
                "allDay=$allDay, " +
                "attendees=$attendees, " +
                "changes=$changes, " +
                "compNum=$compNum, " +
                "description=$description, " +
                "endDate=$endDate, " +
                "id=$id, " +
                "inviteId=$inviteId, " +
                "invitationDate=$invitationDate, " +
                "location=$location, " +
                "startDate=$startDate, " +
                "status=$status, " +
                "title=$title, " +
                "type=$type, " +
                "xId=$xId, " +
                "participationStatus=$participationStatus, " +
                "calendarItemFound=$calendarItemFound)"
    }

}
