/*
 * JSON body that sends message ids and email addresses as two independent arrays for marking spam.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class MarkAsSpamMessagesRequest(
    @SerializedName("message_id")
    private var messageIds: List<String> = listOf(),
    @SerializedName("email")
    private var emailAddresses: List<String> = listOf()
)
