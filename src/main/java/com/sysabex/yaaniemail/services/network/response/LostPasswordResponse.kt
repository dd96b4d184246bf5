/*
 * Holds a lost-password reply parsed by Gson. mobile and email can be read but not set from
 * outside, and the raw email_validate number is turned into a flag; equals and hashCode compare
 * all three fields.
 */
package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName

class LostPasswordResponse {
    @SerializedName(value = "mobile")
    var mobile: String? = null
        private set

    @SerializedName(value = "email")
    var email: String? = null
        private set

    @SerializedName(value = "email_validate")
    private var email_validate: Int = 0

    /**
     * Only 1 means validated; 0, the default when the key is absent, gives false, as does any
     * other number.
     */
    val isEmailValidated: Boolean get() = email_validate == 1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LostPasswordResponse) return false

        if (mobile != other.mobile) return false
        if (email != other.email) return false
        if (email_validate != other.email_validate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = mobile?.hashCode() ?: 0
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + email_validate
        return result
    }

    override fun toString(): String {
        return "LostPasswordResponse(mobile=$mobile, email=$email, email_validate=$email_validate)"
    }


}
