/*
 * Holds the message id returned after a mail item is created, read by Gson from the message_id
 * key; equality, hash and text form all rest on that one id.
 */
package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName

class MailItemCreateResponse {
    @SerializedName(value = "message_id")
    var messageId: String? = null
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MailItemCreateResponse) return false

        if (messageId != other.messageId) return false

        return true
    }

    override fun hashCode(): Int {
        // A null id hashes to 0, matching equals, where two null ids are equal.
        return messageId?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "MailItemCreateResponse(messageId=$messageId)"
    }


}
