/*
 * Holds a list-view sender or recipient from JSON and converts it to a Participant.
 */
package com.sysabex.yaaniemail.model

import com.google.gson.annotations.SerializedName

data class ListParticipant(
    @SerializedName("email") val email: String?,
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("full_name") val fullName: String?
) {
    
    /**
     * Null email or fullName becomes an empty string; firstName is dropped, and the third argument
     * is always empty.
     */
    fun toParticipant(): Participant {
        return Participant(
            email ?: "",
            fullName ?: "",
            ""
        )
    }
}
