/*
 * JSON body that moves integer conversation ids into one folder; both fields are required.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class MoveConversationsRequest(
    @SerializedName("folder_id") private var folderId: Int,
    @SerializedName("conversation_id") private var conversationIds: List<Int>
)
