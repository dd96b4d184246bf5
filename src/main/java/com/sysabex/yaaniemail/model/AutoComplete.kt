/*
 * Holds one address suggestion parsed by Gson, with every field defaulting to an empty string.
 */
package com.sysabex.yaaniemail.model

import com.google.gson.annotations.SerializedName

data class AutoComplete(
    @SerializedName("email")
    val email: String = "",
    @SerializedName("isgroup")
    val isgroup: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("ranking")
    val ranking: String = "",
    @SerializedName("type")
    val type: String = ""
) {
    /**
     * Only email decides equality, so suggestions for the same address with different names or
     * rankings are equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if( other?.javaClass != javaClass) return false

        other as AutoComplete

        if (email != other.email) return false

        return true
    }

    override fun hashCode(): Int {
        return email.hashCode()
    }


}
