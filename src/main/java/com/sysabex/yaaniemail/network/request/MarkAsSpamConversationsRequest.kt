/*
 * Sends string conversation ids as a single JSON array, which is empty when no ids are given.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class MarkAsSpamConversationsRequest(
    @SerializedName("conversation_id") private var conversationIds: List<String> = emptyList()
)
