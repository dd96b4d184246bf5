/*
 * JSON body moving the listed message IDs into one destination folder, sent as folder_id and
 * message_id.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class MoveMessagesRequest(
    @SerializedName("folder_id") var destinationFolderId: Int,
    @SerializedName("message_id") var messageId: List<Int>
)
