package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

/**
 * A request model for unmarking as spam conversations.
 *
 * @param conversationIds - The list of identifiers conversations unmarked as spam.
 */
data class UnmarkAsSpamConversationsRequest(
    @SerializedName("conversation_id")
    private var conversationIds: List<String> = emptyList()
)
