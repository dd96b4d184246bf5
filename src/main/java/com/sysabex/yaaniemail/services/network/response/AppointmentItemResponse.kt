/*
 * Holds one appointment row as Gson parses it from a listing response. Invitation date, duration
 * and end date are numeric Longs, and recurrence and organizer are Booleans. Every property except
 * localId has a private setter bound to a JSON key. localId has no annotation, and no code here
 * assigns it, but it still takes part in equals, hashCode and toString.
 */
package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName

class AppointmentItemResponse {

    /**
     * Gson maps an unannotated field by its own name, so this stays null unless the JSON has a
     * localId key. Because it is compared in equals, two rows with the same appointment data but
     * different localId values are not equal.
     */
    private var localId: String? = null

    @SerializedName("appointment_id")
    var appointmentId: Int = 0
        private set

    @SerializedName("subject")
    var subject: String? = null
        private set

    /**
     * A Long here, while the detail response holds a field for the same key as a String.
     */
    @SerializedName("invitation_date")
    var invitationDate: Long = 0
        private set

    @SerializedName("duration")
    var duration: Long = 0
        private set

    @SerializedName("end_date")
    var endDate: Long = 0
        private set

    @SerializedName("all_day")
    var allDay: Int = 0
        private set

    @SerializedName("participation_status")
    var participationStatus: String? = null
        private set

    @SerializedName("status")
    var status: String? = null
        private set

    @SerializedName("free_busy")
    var freeBusy: String? = null
        private set

    @SerializedName("location")
    var location: String? = null
        private set

    @SerializedName("recurrence_id")
    var recurrenceId: String? = null
        private set

    /**
     * Defaults to false when the key is missing, like the other Booleans in this class.
     */
    @SerializedName("is_recurrence")
    var isRecurrence: Boolean = false
        private set

    @SerializedName("invite_id")
    var inviteId: String? = null
        private set

    @SerializedName("main_invite_id")
    var mainInviteId: String? = null
        private set

    @SerializedName("main_is_recurrence")
    var mainIsRecurrence: Boolean = false
        private set

    /**
     * The JSON key is the camelCase isOrganizer, unlike the snake_case keys above. The property
     * name can change freely, but the annotation string must keep matching the server key.
     */
    @SerializedName("isOrganizer")
    var isOrganiser: Boolean = false
        private set

    /**
     * Compares localId first, then every serialized field. Kotlin == treats two nulls as equal.
     */
    override fun equals(`object`: Any?): Boolean {
        if (`object` === this) {
            return true
        }
        if (`object` !is AppointmentItemResponse) {
            return false
        }
        val eventResponse = `object`
        return localId == eventResponse.localId &&
                appointmentId == eventResponse.appointmentId &&
                subject == eventResponse.subject &&
                invitationDate == eventResponse.invitationDate &&
                duration == eventResponse.duration &&
                endDate == eventResponse.endDate &&
                allDay == eventResponse.allDay &&
                participationStatus == eventResponse.participationStatus &&
                status == eventResponse.status && freeBusy == eventResponse.freeBusy &&
                location == eventResponse.location &&
                recurrenceId == eventResponse.recurrenceId &&
                isRecurrence == eventResponse.isRecurrence &&
                inviteId == eventResponse.inviteId &&
                mainInviteId == eventResponse.mainInviteId &&
                mainIsRecurrence == eventResponse.mainIsRecurrence &&
                isOrganiser == eventResponse.isOrganiser
    }

    /**
     * Starts from localId's hash, or 0 when it is null, then folds each field with the 31
     * multiplier in the same order as equals. The Longs go through hashCode and the Booleans add 1
     * or 0.
     */
    override fun hashCode(): Int {
        var result = localId?.hashCode() ?: 0
        result = result * 31 + appointmentId
        result = result * 31 + (subject?.hashCode() ?: 0)
        result = result * 31 + invitationDate.hashCode()
        result = result * 31 + duration.hashCode()
        result = result * 31 + endDate.hashCode()
        result = result * 31 + allDay
        result = result * 31 + (participationStatus?.hashCode() ?: 0)
        result = result * 31 + (status?.hashCode() ?: 0)
        result = result * 31 + (freeBusy?.hashCode() ?: 0)
        result = result * 31 + (location?.hashCode() ?: 0)
        result = result * 31 + (recurrenceId?.hashCode() ?: 0)
        result = result * 31 + if (isRecurrence) 1 else 0
        result = result * 31 + (inviteId?.hashCode() ?: 0)
        result = result * 31 + (mainInviteId?.hashCode() ?: 0)
        result = result * 31 + if (mainIsRecurrence) 1 else 0
        result = result * 31 + if (isOrganiser) 1 else 0
        return result
    }

    /**
     * Includes localId even though it has no JSON key, so a null there shows up when a row is
     * logged.
     */
    override fun toString(): String {
        return "AppointmentItemResponse(localId=$localId, appointmentId=$appointmentId, subject=$subject, invitationDate=$invitationDate, duration=$duration, endDate=$endDate, allDay=$allDay, participationStatus=$participationStatus, status=$status, freeBusy=$freeBusy, location=$location, recurrenceId=$recurrenceId, isRecurrence=$isRecurrence, inviteId=$inviteId, mainInviteId=$mainInviteId, mainIsRecurrence=$mainIsRecurrence, isOrganiser=$isOrganiser)"
    }
}
