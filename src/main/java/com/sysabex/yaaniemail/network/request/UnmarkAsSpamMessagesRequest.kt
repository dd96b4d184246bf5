/*
 * Gson body that sends message ids as an array under message_id, and it defaults to an empty list.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class UnmarkAsSpamMessagesRequest(
    @SerializedName("message_id") private var messageIds: List<String> = listOf()
)
