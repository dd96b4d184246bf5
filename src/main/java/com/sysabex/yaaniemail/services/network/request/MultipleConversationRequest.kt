/*
 * JSON body listing conversation IDs under conversation_id; entries are nullable and the list
 * defaults to empty.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class MultipleConversationRequest(
    @SerializedName("conversation_id")
    var conversationIds: List<Int?> = listOf()
)
