/*
 * JSON body listing message IDs under message_id; the list defaults to empty.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class MultipleMessageRequest(
    @SerializedName("message_id")
    var messageId: List<Int> = listOf()
)
