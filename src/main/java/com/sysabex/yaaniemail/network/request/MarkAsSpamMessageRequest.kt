/*
 * JSON body for one required message id, plus an email string that defaults to empty.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class MarkAsSpamMessageRequest(
    @SerializedName("message_id") private var messageId: String,
    @SerializedName("email") private var emailAddresses: String = ""
)
