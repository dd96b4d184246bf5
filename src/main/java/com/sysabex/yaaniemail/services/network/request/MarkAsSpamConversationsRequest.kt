/*
 * JSON body that sends conversation ids as an array under the conversation_id key.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class MarkAsSpamConversationsRequest(
    @SerializedName("conversation_id")
    private var conversationIds: List<String> = listOf()
)
