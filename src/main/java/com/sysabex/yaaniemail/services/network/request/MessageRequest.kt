/*
 * JSON body that identifies one message by an integer message_id.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class MessageRequest(
    @SerializedName("message_id")
    private var messageId: Int
)
