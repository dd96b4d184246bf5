/*
 * Model of a calendar entry filled by Gson from JSON; the setters are private, so outside code can
 * read the values but not assign them.
 */
package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName

class CalendarItemResponse {
    @SerializedName("appointment_count")
    var appointmentCount = 0
        private set

    @SerializedName("id")
    var id: String? = null
        private set

    @SerializedName("name")
    var name: String? = null
        private set

    /**
     * Compares id, name and appointment count; a null id or name matches only another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalendarItemResponse) return false
        if (id != other.id) return false
        if (name != other.name) return false
        return if (appointmentCount != other.appointmentCount) false else true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (name?.hashCode() ?: 0)
        // appointmentCount is already an Int, so it is added directly; if the JSON has no such key
        // it stays at its initial 0.
        result = 31 * result + appointmentCount
        return result
    }

    override fun toString(): String {
        return "CalendarItemResponse(id=$id, name=$name, appointmentCount=$appointmentCount)"
    }
}
