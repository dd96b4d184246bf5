/*
 * Holds one calendar attendee as parsed by Gson from the serialized names. The fields are readable
 * but set only by deserialization, and equality compares all four.
 */
package com.sysabex.yaaniemail.model

import com.google.gson.annotations.SerializedName

class Attendee {

    @SerializedName("email") var email: String? = null
        private set

    @SerializedName("isOrganiser")
    var isOrganiser: Boolean = false
        private set

    @SerializedName("name") var name: String? = null
        private set

    @SerializedName("reply") var reply: String? = null
        private set

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is Attendee -> false
        email != other.email -> false
        isOrganiser != other.isOrganiser -> false
        name != other.name -> false
        reply != other.reply -> false
        else -> true
    }

    /**
     * Folds email, the organiser flag as 1 or 0, name and reply with a multiplier of 31, counting
     * null strings as 0, so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        var result = email?.hashCode() ?: 0
        result = 31 * result + (if (isOrganiser) 1 else 0)
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + (reply?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Attendee(email=$email, isOrganiser=$isOrganiser, name=$name, reply=$reply)"
    }


}
