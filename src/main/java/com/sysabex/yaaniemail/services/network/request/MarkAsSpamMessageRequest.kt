/*
 * JSON body that names one message id and one email string for marking as spam.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class MarkAsSpamMessageRequest(
    @SerializedName("message_id")
    private var messageId: String,
    @SerializedName("email")
    private var emailAddresses: String = ""
)
