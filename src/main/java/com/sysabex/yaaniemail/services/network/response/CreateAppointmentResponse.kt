/*
 * Gson model of the reply to creating an appointment; only appointmentId can be read from outside,
 * while the other fields are private but still take part in equality, hashing and toString.
 */
package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName

class CreateAppointmentResponse {
    @SerializedName("appointment_id")
    var appointmentId = 0
        private set

    @SerializedName("calendar_item_id")
    private var calendarItemId = 0

    /**
     * Gson fills this from the JSON key exactly as spelled in the annotation, so the Kotlin
     * property name does not affect which key is read.
     */
    @SerializedName("invite_idd")
    private var inviteId: String? = null

    @SerializedName("ms")
    private var ms = 0

    @SerializedName("rev")
    private var rev = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreateAppointmentResponse) return false
        if (appointmentId != other.appointmentId) return false
        if (calendarItemId != other.calendarItemId) return false
        if (inviteId != other.inviteId) return false
        if (ms != other.ms) return false
        return if (rev != other.rev) false else true
    }

    /**
     * Starts from appointmentId and folds in the remaining fields with multiplier 31; a null
     * inviteId adds 0.
     */
    override fun hashCode(): Int {
        var result = appointmentId
        result = 31 * result + calendarItemId
        result = 31 * result + (inviteId?.hashCode() ?: 0)
        result = 31 * result + ms
        result = 31 * result + rev
        return result
    }

    override fun toString(): String {
        return "CreateAppointmentResponse(appointmentId=$appointmentId, calendarItemId=$calendarItemId, inviteId=$inviteId, ms=$ms, rev=$rev)"
    }
}
