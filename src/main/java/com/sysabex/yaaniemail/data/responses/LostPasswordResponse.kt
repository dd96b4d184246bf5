/*
 * Holds the mobile and email values plus an email-validation flag read from JSON, with setters
 * hidden so outside code can only read them, and value equality, hashing and printing written out
 * over those three fields.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

class LostPasswordResponse {

    @SerializedName("mobile")
    var mobile: String? = null
        private set

    @SerializedName("email")
    var email: String? = null
        private set

    @SerializedName("email_validate")
    private var email_validate: Int = 0

    /**
     * True only when email_validate is exactly 1.
     */
    val isEmailValidated: Boolean
        get() = email_validate == 1

    override fun equals(o: Any?): Boolean {
        if (o === this) return true
        if (o !is LostPasswordResponse) return false
        val other = o as LostPasswordResponse?
        if (this.mobile == null) {
            if (other!!.mobile != null) return false
        } else if (this.mobile != other!!.mobile) return false
        if (this.email == null) {
            if (other.email != null) return false
        } else if (this.email != other.email) return false
        if (this.email_validate != other.email_validate) return false
        return true
    }

    override fun hashCode(): Int {
        // Null strings count as 0; with both null and email_validate 1 the hash is (0*31+0)*31+1 =
        // 1.
        var result = if (this.mobile == null) 0 else this.mobile!!.hashCode()
        result = result * 31 + if (this.email == null) 0 else this.email!!.hashCode()
        result = result * 31 + this.email_validate
        return result
    }

    override fun toString(): String {
        return "LostPasswordResponse(mobile=" + this.mobile + ", email=" + this.email + ", email_validate=" + this.email_validate + ")"
    }
}
