/*
 * JSON body of integer conversation ids, sent as an empty array by default.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class MultipleConversationRequest(
    @SerializedName("conversation_id") private var conversationIds: List<Int> = emptyList()
)
