/*
 * Sends message ids and email addresses as two separate JSON arrays, each empty by default.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class MarkAsSpamMessagesRequest(
    @SerializedName("message_id") private var messageIds: List<String> = emptyList(),
    @SerializedName("email") private var emailAddresses: List<String> = emptyList()
)
