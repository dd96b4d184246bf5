/*
 * JSON body of integer message ids, which the caller must supply because there is no default.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class MetadataRequest(
    @SerializedName("message_id") private val messageIds: List<Int>
)
