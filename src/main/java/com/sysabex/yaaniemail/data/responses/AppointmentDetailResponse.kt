/*
 * Models one appointment's full detail as Gson fills it from a JSON response, with nested
 * attendees, start and end times, an alarm and an optional recurrence. Any lateinit field whose
 * key was missing throws UninitializedPropertyAccessException when it is read. equals, hashCode
 * and toString are written by hand over all 31 stored fields, so a new field must be added to all
 * three to keep them consistent. Two getters compute values from the stored fields on each read
 * and store nothing.
 */
package com.sysabex.yaaniemail.data.responses

import com.sysabex.yaaniemail.data.entities.EntityAppointmentItem
import com.sysabex.yaaniemail.data.models.AppointmentAttendee
import com.sysabex.yaaniemail.data.models.AppointmentDateTime
import com.sysabex.yaaniemail.data.models.AppointmentRecur

import com.google.gson.annotations.SerializedName

class AppointmentDetailResponse {
	/**
	 * Recomputed on each read, so a response with no folder_id key gives "0".
	 */
	val folderIdAsString get() = folderId.toString()

	/**
	 * Passes recur != null as a flag, so the key changes once a recurrence is present. It reads
	 * inviteId, so it throws if invite_id was missing.
	 */
	val recurringInviteKey
		get() =
			EntityAppointmentItem.buildInviteId(inviteId, recur != null, recurDate)

	@field:SerializedName("id")
	val appointmentId = 0

	/**
	 * Also read by recurringInviteKey, so it must be set before that getter is used.
	 */
	@field:SerializedName("invite_id")
	lateinit var inviteId: String

	@field:SerializedName("invitation_date")
	lateinit var invitationDate: String

	@field:SerializedName("rev_id")
	val revId = 0

	@field:SerializedName("ms")
	val ms = 0

	@field:SerializedName("time")
	val time = 0L

	@field:SerializedName("folder_id")
	val folderId = 0

	@field:SerializedName("timezone_id")
	lateinit var timezoneId: String

	@field:SerializedName("timezone_name")
	lateinit var timezoneName: String

	@field:SerializedName("status")
	var status: String? = null

	@field:SerializedName("location")
	var location: String? = null

	@field:SerializedName("availability_status")
	var availabilityStatus: String? = null

	@field:SerializedName("is_organizer")
	var isOrganizer: String? = null

	/**
	 * Kotlin reserves class as a keyword, so the JSON key "class" is mapped to a property with a
	 * different name.
	 */
	@field:SerializedName("class")
	lateinit var appointmentClass: String

	@field:SerializedName("organizer_name")
	lateinit var organizerName: String

	@field:SerializedName("organizer_email")
	var organizerEmail: String? = null

	@field:SerializedName("all_day")
	val allDay: Int = 0

	@field:SerializedName("subject")
	lateinit var subject: String

	@field:SerializedName("description")
	lateinit var description: String

	@field:SerializedName("content")
	lateinit var content: String

	@field:SerializedName("participation_status")
	lateinit var participationStatus: String

	@field:SerializedName("comp_num")
	lateinit var compNum: String

	@field:SerializedName("attendees")
	lateinit var attendees: List<AppointmentAttendee>

	@field:SerializedName("start_datetime")
	lateinit var startDateTime: AppointmentDateTime

	@field:SerializedName("end_datetime")
	lateinit var endDateTime: AppointmentDateTime

	@field:SerializedName("alarm")
	lateinit var alarm: AppointmentAlarmResponse

	/**
	 * Null when the key is absent or null. Its nullness is the flag that recurringInviteKey passes
	 * on.
	 */
	@field:SerializedName("recur")
	var recur: AppointmentRecur? = null

	@field:SerializedName("except_id_date")
	var exceptIdDate: String? = null

	@field:SerializedName("except_id_timezone")
	var exceptTimeZone: String? = null

	/**
	 * Passed as is to buildInviteId by recurringInviteKey, including when it is null.
	 */
	@field:SerializedName("recur_date")
	val recurDate: String? = null

	@field:SerializedName("exception")
	val exception = false

	/**
	 * Checks every field in turn and returns false at the first mismatch. Reading a lateinit field
	 * that was never set, on either object, throws instead of returning false.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AppointmentDetailResponse) return false

		if (appointmentId != other.appointmentId) return false
		if (invitationDate != other.invitationDate) return false
		if (revId != other.revId) return false
		if (ms != other.ms) return false
		if (time != other.time) return false
		if (folderId != other.folderId) return false
		if (timezoneId != other.timezoneId) return false
		if (timezoneName != other.timezoneName) return false
		if (location != other.location) return false
		if (availabilityStatus != other.availabilityStatus) return false
		if (isOrganizer != other.isOrganizer) return false
		if (appointmentClass != other.appointmentClass) return false
		if (status != other.status) return false
		if (organizerName != other.organizerName) return false
		if (organizerEmail != other.organizerEmail) return false
		if (allDay != other.allDay) return false
		if (subject != other.subject) return false
		if (description != other.description) return false
		if (content != other.content) return false
		if (participationStatus != other.participationStatus) return false
		if (compNum != other.compNum) return false
		if (inviteId != other.inviteId) return false
		if (attendees != other.attendees) return false
		if (startDateTime != other.startDateTime) return false
		if (endDateTime != other.endDateTime) return false
		if (alarm != other.alarm) return false
		if (recur != other.recur) return false
		if (exceptIdDate != other.exceptIdDate) return false
		if (exceptTimeZone != other.exceptTimeZone) return false
		if (recurDate != other.recurDate) return false
		if (exception != other.exception) return false

		return true
	}

	/**
	 * Folds the same fields that equals compares, so equal objects hash equally. The fold starts
	 * from appointmentId, and each later value is added after multiplying by 31, with Int overflow
	 * wrapping. For example, appointmentId 5 and an invitationDate hash of h give 155 + h after
	 * the second step. Null fields add 0.
	 */
	override fun hashCode(): Int {
		var result = appointmentId
		result = 31 * result + invitationDate.hashCode()
		result = 31 * result + revId
		result = 31 * result + ms
		// time is a Long, so its hashCode folds the high and low 32 bits into one Int.
		result = 31 * result + time.hashCode()
		result = 31 * result + folderId
		result = 31 * result + timezoneId.hashCode()
		result = 31 * result + timezoneName.hashCode()
		result = 31 * result + (location?.hashCode() ?: 0)
		result = 31 * result + (availabilityStatus?.hashCode() ?: 0)
		result = 31 * result + (isOrganizer?.hashCode() ?: 0)
		result = 31 * result + appointmentClass.hashCode()
		result = 31 * result + (status?.hashCode() ?: 0)
		result = 31 * result + organizerName.hashCode()
		result = 31 * result + (organizerEmail?.hashCode() ?: 0)
		result = 31 * result + allDay
		result = 31 * result + subject.hashCode()
		result = 31 * result + description.hashCode()
		result = 31 * result + content.hashCode()
		result = 31 * result + participationStatus.hashCode()
		result = 31 * result + compNum.hashCode()
		result = 31 * result + inviteId.hashCode()
		result = 31 * result + attendees.hashCode()
		result = 31 * result + startDateTime.hashCode()
		result = 31 * result + endDateTime.hashCode()
		result = 31 * result + alarm.hashCode()
		result = 31 * result + (recur?.hashCode() ?: 0)
		result = 31 * result + (exceptIdDate?.hashCode() ?: 0)
		result = 31 * result + (exceptTimeZone?.hashCode() ?: 0)
		result = 31 * result + (recurDate?.hashCode() ?: 0)
		result = 31 * result + exception.hashCode()
		return result
	}

	/**
	 * Prints every field in full, including description, content, the attendee list and organizer
	 * email. Like equals, it throws if any lateinit field is unset.
	 */
	override fun toString(): String = "AppointmentDetailResponse(" +
		"appointmentId=$appointmentId, " +
		"invitationDate=$invitationDate, " +
		"revId=$revId, " +
		"ms=$ms, " +
		"time=$time, " +
		"folderId=$folderId, " +
		"timezoneId=$timezoneId, " +
		"timezoneName=$timezoneName, " +
		"location=$location, " +
		"availabilityStatus=$availabilityStatus, " +
		"isOrganizer=$isOrganizer, " +
		"appointmentClass=$appointmentClass, " +
		"status=$status, " +
		"organizerName=$organizerName, " +
		"organizerEmail=$organizerEmail, " +
		"allDay=$allDay, " +
		"subject=$subject, " +
		"description=$description, " +
		"content=$content, " +
		"participationStatus=$participationStatus, " +
		"compNum=$compNum, " +
		"inviteId=$inviteId, " +
		"attendees=$attendees, " +
		"startDateTime=$startDateTime, " +
		"endDateTime=$endDateTime, " +
		"alarm=$alarm, " +
		"recur=$recur, " +
		"exceptIdDate=$exceptIdDate, " +
		"exceptTimeZone=$exceptTimeZone, " +
		"recurDate=$recurDate, " +
		"exception=$exception" +
		")"
}
