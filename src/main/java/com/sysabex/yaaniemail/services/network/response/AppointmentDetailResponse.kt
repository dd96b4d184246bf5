/*
 * Holds the full detail of one appointment as Gson builds it from a JSON response. Each property
 * is bound to a snake_case key through @SerializedName, and its setter is private, so other code
 * can only read the values after parsing. Keys missing from the JSON keep the defaults set here:
 * 0, false or null. Nested keys are mapped into the model types for attendees, start and end
 * date-times, alarm and recurrence. instanceId gives "42" for appointment 42 when recur is null,
 * but "42-" plus recurDate when recur is set, and "42-null" if recurDate is then absent, because
 * Kotlin string templates print null as text.
 */
package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName
import com.sysabex.yaaniemail.model.appointmentdetail.AppointmentAlarm
import com.sysabex.yaaniemail.model.appointmentdetail.AppointmentAttendee
import com.sysabex.yaaniemail.model.appointmentdetail.AppointmentDateTime
import com.sysabex.yaaniemail.model.appointmentdetail.AppointmentRecur

class AppointmentDetailResponse {

    /**
     * The numeric appointment id, which is also the first part of instanceId.
     */
    @SerializedName("id")
    var appointmentId: Int = 0
        private set

    @SerializedName("invitation_date")
    var invitationDate: String? = null
        private set

    @SerializedName("rev_id")
    var revId: Int = 0
        private set

    @SerializedName("ms")
    var ms: Int = 0
        private set

    /**
     * A Long rather than an Int, so its hash goes through Long.hashCode in hashCode below.
     */
    @SerializedName("time")
    var time: Long = 0
        private set

    @SerializedName("folder_id")
    var folderId: Int = 0
        private set

    @SerializedName("timezone_id")
    var timezoneId: String? = null
        private set

    @SerializedName("timezone_name")
    var timezoneName: String? = null
        private set

    @SerializedName("location")
    var location: String? = null
        private set

    @SerializedName("availability_status")
    var availabilityStatus: String? = null
        private set

    /**
     * A String here, unlike the Boolean isOrganiser in AppointmentItemResponse, so any JSON value
     * for it arrives as text.
     */
    @SerializedName("is_organizer")
    var isOrganizer: String? = null
        private set

    /**
     * The JSON key is the Kotlin keyword class, which cannot be a property name, so the annotation
     * binds it to appointmentClass.
     */
    @SerializedName("class")
    var appointmentClass: String? = null
        private set

    @SerializedName("status")
    var status: String? = null
        private set

    @SerializedName("organizer_name")
    var organizerName: String? = null
        private set

    @SerializedName("organizer_email")
    var organizerEmail: String? = null
        private set

    /**
     * An Int, compared and hashed as a plain number.
     */
    @SerializedName("all_day")
    var allDay: Int = 0
        private set

    @SerializedName("subject")
    var subject: String? = null
        private set

    @SerializedName("description")
    var description: String? = null
        private set

    @SerializedName("content")
    var content: String? = null
        private set

    @SerializedName("participation_status")
    var participationStatus: String? = null
        private set

    @SerializedName("comp_num")
    var compNum: String? = null
        private set

    @SerializedName("invite_id")
    var inviteId: String? = null
        private set

    /**
     * An ordered list, so equals treats the same attendees in a different order as different.
     */
    @SerializedName("attendees")
    var attendees: List<AppointmentAttendee>? = null
        private set

    @SerializedName("start_datetime")
    var startDateTime: AppointmentDateTime? = null
        private set

    @SerializedName("end_datetime")
    var endDateTime: AppointmentDateTime? = null
        private set

    @SerializedName("alarm")
    var alarm: AppointmentAlarm? = null
        private set

    /**
     * Only whether recur is null matters to instanceId; its contents are compared in equals and
     * hashCode like any other field.
     */
    @SerializedName("recur")
    var recur: AppointmentRecur? = null
        private set

    @SerializedName("except_id_date")
    var exceptIdDate: String? = null
        private set

    @SerializedName("except_id_timezone")
    var exceptTimeZone: String? = null
        private set

    /**
     * Used by instanceId only when recur is non-null.
     */
    @SerializedName("recur_date")
    var recurDate: String? = null
        private set

    /**
     * A Boolean that stays false when the key is missing.
     */
    @SerializedName("exception")
    var exception: Boolean = false
        private set

    // Recurring appointments are identified by their id together with the recurrence date
    val instanceId: String
        get() = if (recur == null) appointmentId.toString() + "" else "$appointmentId-$recurDate"

    /**
     * Two responses are equal only when every serialized field matches. instanceId is not compared
     * on its own because it is built from fields that already are. Kotlin == is null-safe, so two
     * nulls match. Nested objects and the attendee list fall back to the equals of their own
     * classes.
     */
    override fun equals(`object`: Any?): Boolean {
        if (`object` === this) {
            return true
        }
        // After this check the smart cast lets the fields of the other object be read directly.
        if (`object` !is AppointmentDetailResponse) {
            return false
        }
        val eventResponse = `object`
        return appointmentId == eventResponse.appointmentId &&
                invitationDate == eventResponse.invitationDate &&
                revId == eventResponse.revId &&
                ms == eventResponse.ms &&
                time == eventResponse.time &&
                folderId == eventResponse.folderId &&
                timezoneId == eventResponse.timezoneId &&
                timezoneName == eventResponse.timezoneName &&
                location == eventResponse.location &&
                availabilityStatus == eventResponse.availabilityStatus &&
                isOrganizer == eventResponse.isOrganizer &&
                appointmentClass == eventResponse.appointmentClass &&
                status == eventResponse.status &&
                organizerName == eventResponse.organizerName &&
                organizerEmail == eventResponse.organizerEmail &&
                allDay == eventResponse.allDay &&
                subject == eventResponse.subject &&
                description == eventResponse.description &&
                content == eventResponse.content &&
                participationStatus == eventResponse.participationStatus &&
                compNum == eventResponse.compNum &&
                inviteId == eventResponse.inviteId &&
                attendees == eventResponse.attendees &&
                startDateTime == eventResponse.startDateTime &&
                endDateTime == eventResponse.endDateTime &&
                alarm == eventResponse.alarm && recur == eventResponse.recur &&
                exceptIdDate == eventResponse.exceptIdDate &&
                exceptTimeZone == eventResponse.exceptTimeZone &&
                recurDate == eventResponse.recurDate &&
                exception == eventResponse.exception
    }

    /**
     * Folds the same fields as equals in the same order, so equal objects give equal hashes. Each
     * step multiplies by 31 and adds the next field's hash. A null adds 0 and exception adds 1 or
     * 0. Int overflow wraps silently, which only scrambles the hash. If every field is 0, null or
     * false, the result stays 0.
     */
    override fun hashCode(): Int {
        var result = appointmentId
        result = result * 31 + (invitationDate?.hashCode() ?: 0)
        result = result * 31 + revId
        result = result * 31 + ms
        // time is a Long, and Long.hashCode folds both 32-bit halves into an Int, so it cannot be
        // added directly.
        result = result * 31 + time.hashCode()
        result = result * 31 + folderId
        result = result * 31 + (timezoneId?.hashCode() ?: 0)
        result = result * 31 + (timezoneName?.hashCode() ?: 0)
        result = result * 31 + (location?.hashCode() ?: 0)
        result = result * 31 + (availabilityStatus?.hashCode() ?: 0)
        result = result * 31 + (isOrganizer?.hashCode() ?: 0)
        result = result * 31 + (appointmentClass?.hashCode() ?: 0)
        result = result * 31 + (status?.hashCode() ?: 0)
        result = result * 31 + (organizerName?.hashCode() ?: 0)
        result = result * 31 + (organizerEmail?.hashCode() ?: 0)
        result = result * 31 + allDay
        result = result * 31 + (subject?.hashCode() ?: 0)
        result = result * 31 + (description?.hashCode() ?: 0)
        result = result * 31 + (content?.hashCode() ?: 0)
        result = result * 31 + (participationStatus?.hashCode() ?: 0)
        result = result * 31 + (compNum?.hashCode() ?: 0)
        result = result * 31 + (inviteId?.hashCode() ?: 0)
        // A list hash depends on element order and on each attendee's own hashCode.
        result = result * 31 + (attendees?.hashCode() ?: 0)
        result = result * 31 + (startDateTime?.hashCode() ?: 0)
        result = result * 31 + (endDateTime?.hashCode() ?: 0)
        result = result * 31 + (alarm?.hashCode() ?: 0)
        result = result * 31 + (recur?.hashCode() ?: 0)
        result = result * 31 + (exceptIdDate?.hashCode() ?: 0)
        result = result * 31 + (exceptTimeZone?.hashCode() ?: 0)
        result = result * 31 + (recurDate?.hashCode() ?: 0)
        result = result * 31 + if (exception) 1 else 0
        return result
    }

    /**
     * Prints every serialized field, with absent values shown as null and nested objects through
     * their own toString.
     */
    override fun toString(): String {
        return "AppointmentDetailResponse(appointmentId=$appointmentId, invitationDate=$invitationDate, revId=$revId, ms=$ms, time=$time, folderId=$folderId, timezoneId=$timezoneId, timezoneName=$timezoneName, location=$location, availabilityStatus=$availabilityStatus, isOrganizer=$isOrganizer, appointmentClass=$appointmentClass, status=$status, organizerName=$organizerName, organizerEmail=$organizerEmail, allDay=$allDay, subject=$subject, description=$description, content=$content, participationStatus=$participationStatus, compNum=$compNum, inviteId=$inviteId, attendees=$attendees, startDateTime=$startDateTime, endDateTime=$endDateTime, alarm=$alarm, recur=$recur, exceptIdDate=$exceptIdDate, exceptTimeZone=$exceptTimeZone, recurDate=$recurDate, exception=$exception)"
    }
}
