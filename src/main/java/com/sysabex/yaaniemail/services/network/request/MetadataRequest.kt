/*
 * JSON body that carries a list of integer message ids under the message_id key.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class MetadataRequest(
    @SerializedName("message_id")
    private val messageIds: List<Int>
)
