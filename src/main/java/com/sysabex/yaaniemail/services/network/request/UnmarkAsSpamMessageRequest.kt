package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

/**
 * A request model for unmarking as spam message.
 *
 * @param messageId - The identifier of the message unmarked as spam.
 */
data class UnmarkAsSpamMessageRequest(
    @SerializedName("message_id")
    private var messageId: String
)
