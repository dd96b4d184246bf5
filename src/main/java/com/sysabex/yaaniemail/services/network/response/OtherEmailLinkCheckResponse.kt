/*
 * Holds the code and email read by Gson from a JSON reply. Both stay null when their key is
 * absent, and equality and hashing use both fields.
 */
package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName

class OtherEmailLinkCheckResponse {
    @SerializedName("code")
    var code: String? = null

    @SerializedName("email")
    var email: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OtherEmailLinkCheckResponse) return false
        if (code != other.code) return false
        if (email != other.email) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field hashes as 0, so with code null and email "a" the result is 31 * 0 + 97 =
        // 97.
        var result = code?.hashCode() ?: 0
        result = 31 * result + (email?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "OtherEmailLinkCheckResponse(code=$code, email=$email)"
    }
}
