/*
 * Holds one appointment attendee filled in by Gson from a server event, with value equality over
 * address, role and participant status.
 */
package com.sysabex.yaaniemail.network.sse

import com.google.gson.annotations.SerializedName

class AppointmentAttendeeSocket {
    /**
     * The lateinit fields are set reflectively by Gson; equals, hashCode and toString read all
     * three, so each must be present in the JSON.
     */
    @SerializedName("address")
    private lateinit var address: String

    @SerializedName("role")
    private lateinit var role: String

    @SerializedName("participantStatus")
    private lateinit var participantStatus: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other is AppointmentAttendeeSocket) {
            return address == other.address &&
                    role == other.role &&
                    participantStatus == other.participantStatus
        }
        return false
    }

    /**
     * Uses the same three fields as equals, so equal attendees hash alike; for field hashes 1, 2
     * and 3 the result is (31*1+2)*31+3 = 1026.
     */
    override fun hashCode(): Int = (31 * address.hashCode() + role.hashCode()) * 31 + participantStatus.hashCode()

    override fun toString(): String {
        return "AppointmentAttendeeSocket(address=$address, role=$role, participantStatus=$participantStatus)"
    }
}
