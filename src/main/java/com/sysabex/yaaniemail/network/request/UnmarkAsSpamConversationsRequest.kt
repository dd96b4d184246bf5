/*
 * Gson body whose conversation_id key holds an array of ids, and it defaults to an empty list.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class UnmarkAsSpamConversationsRequest(
    @SerializedName("conversation_id") private var conversationIds: List<String> = listOf()
)
