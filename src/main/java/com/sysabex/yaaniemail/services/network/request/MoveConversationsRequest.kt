/*
 * JSON body that moves the listed conversations into the folder given by folder_id; list entries
 * are nullable.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class MoveConversationsRequest(
    @SerializedName("folder_id")
    var folderId: Int,
    @SerializedName("conversation_id")
    var conversationIds: List<Int?>
)
