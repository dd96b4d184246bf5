/*
 * Holds one entry of an appointment list as Gson fills it from JSON, with dates and durations as
 * Long values and recurrence and organizer flags as Booleans. Most string fields are lateinit, so
 * any key missing from the JSON leaves a field that throws when read. equals, hashCode and
 * toString all read every one of the 17 fields, so they fail if any lateinit field was never set.
 * A field added later must be added to all three.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

class AppointmentItemResponse {
	lateinit var localId: String

	@field:SerializedName("appointment_id")
	val appointmentId = 0

	@field:SerializedName("subject")
	lateinit var subject: String

	@field:SerializedName("invitation_date")
	val invitationDate = 0L

	@field:SerializedName("duration")
	val duration = 0L

	@field:SerializedName("end_date")
	val endDate = 0L

	@field:SerializedName("all_day")
	val allDay = 0

	@field:SerializedName("participation_status")
	lateinit var participationStatus: String

	@field:SerializedName("status")
	lateinit var status: String

	@field:SerializedName("free_busy")
	lateinit var freeBusy: String

	@field:SerializedName("location")
	lateinit var location: String

	@field:SerializedName("recurrence_id")
	lateinit var recurrenceId: String

	@field:SerializedName("is_recurrence")
	val isRecurrence = false

	@field:SerializedName("invite_id")
	lateinit var inviteId: String

	@field:SerializedName("main_invite_id")
	lateinit var mainInviteId: String

	@field:SerializedName("main_is_recurrence")
	val mainIsRecurrence = false

	/**
	 * Unlike the other keys, this JSON key is camelCase, and the property spells it isOrganiser.
	 */
	@field:SerializedName("isOrganizer")
	val isOrganiser = false

	/**
	 * Includes localId, so two entries built from the same JSON are unequal if their localId
	 * values differ.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AppointmentItemResponse) return false

		if (localId != other.localId) return false
		if (appointmentId != other.appointmentId) return false
		if (subject != other.subject) return false
		if (invitationDate != other.invitationDate) return false
		if (duration != other.duration) return false
		if (endDate != other.endDate) return false
		if (allDay != other.allDay) return false
		if (participationStatus != other.participationStatus) return false
		if (status != other.status) return false
		if (freeBusy != other.freeBusy) return false
		if (location != other.location) return false
		if (recurrenceId != other.recurrenceId) return false
		if (isRecurrence != other.isRecurrence) return false
		if (inviteId != other.inviteId) return false
		if (mainInviteId != other.mainInviteId) return false
		if (mainIsRecurrence != other.mainIsRecurrence) return false
		if (isOrganiser != other.isOrganiser) return false

		return true
	}

	/**
	 * Starts from localId.hashCode(), so it throws at once if localId was never set. Longs and
	 * Booleans contribute through their own hashCode, with Int overflow wrapping.
	 */
	override fun hashCode(): Int {
		var result = localId.hashCode()
		result = 31 * result + appointmentId
		result = 31 * result + subject.hashCode()
		result = 31 * result + invitationDate.hashCode()
		result = 31 * result + duration.hashCode()
		result = 31 * result + endDate.hashCode()
		result = 31 * result + allDay
		result = 31 * result + participationStatus.hashCode()
		result = 31 * result + status.hashCode()
		result = 31 * result + freeBusy.hashCode()
		result = 31 * result + location.hashCode()
		result = 31 * result + recurrenceId.hashCode()
		result = 31 * result + isRecurrence.hashCode()
		result = 31 * result + inviteId.hashCode()
		result = 31 * result + mainInviteId.hashCode()
		result = 31 * result + mainIsRecurrence.hashCode()
		result = 31 * result + isOrganiser.hashCode()
		return result
	}

	/**
	 * Reads every lateinit field, so logging a partly filled entry throws instead of printing.
	 */
	override fun toString(): String {
		return "AppointmentItemResponse(" +
			"localId=$localId, " +
			"appointmentId=$appointmentId, " +
			"subject=$subject, " +
			"invitationDate=$invitationDate, " +
			"duration=$duration, " +
			"endDate=$endDate, " +
			"allDay=$allDay, " +
			"participationStatus=$participationStatus, " +
			"status=$status, " +
			"freeBusy=$freeBusy, " +
			"location=$location, " +
			"recurrenceId=$recurrenceId, " +
			"isRecurrence=$isRecurrence, " +
			"inviteId=$inviteId, " +
			"mainInviteId=$mainInviteId, " +
			"mainIsRecurrence=$mainIsRecurrence, " +
			"isOrganiser=$isOrganiser)"
	}
}
