/*
 * Describes one appointment attendee by address, role and participant status, as nullable strings
 * filled from matching JSON keys.
 */
package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName

data class AppointmentAttendeeSocket(@SerializedName("address") var address:String? = null, @SerializedName("role") var role:String? = null, @SerializedName("participantStatus") var participantStatus:String? = null) {
}
