/*
 * Models one attendee of a calendar invitation as Gson fills it from JSON, with value equality
 * over all four fields so that instances can be compared and collected.
 */
package com.sysabex.yaaniemail.data.models

import com.google.gson.annotations.SerializedName

class Attendee {
    @SerializedName("email") private var email: String? = null
    @SerializedName("isOrganiser") var isOrganiser: Boolean = false
    @SerializedName("name") var name: String? = null
    @SerializedName("reply") private var reply: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Attendee) return false

        // Email, organiser flag, name and reply must all match, and two attendees whose emails are
        // both null count as equal on that field.
        if (email != other.email) return false
        if (isOrganiser != other.isOrganiser) return false
        if (name != other.name) return false
        if (reply != other.reply) return false

        return true
    }

    /**
     * Like equals, this handles a null email or name, so any Attendee can be
     * used as a hash key or set element.
     */
    override fun hashCode(): Int {
        var result = email?.hashCode() ?: 0
        result = 31 * result + isOrganiser.hashCode()
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (reply?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Attendee(email=$email, isOrganiser=$isOrganiser, name=$name, reply=$reply)"
    }
}
