package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

/**
 * A request model for unmarking as spam messages.
 *
 * @param messageIds - The list of identifiers of the messages unmarked as spam.
 */
data class UnmarkAsSpamMessagesRequest(
    @SerializedName("message_id")
    private var messageIds: List<String> = emptyList()
)
