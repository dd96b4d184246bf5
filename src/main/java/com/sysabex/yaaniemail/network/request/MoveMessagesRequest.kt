/*
 * JSON body that moves integer message ids into the destination folder_id; it has no defaults.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class MoveMessagesRequest(
    @SerializedName("folder_id") private var destinationFolderId: Int,
    @SerializedName("message_id") private var messageId: List<Int>
)
