/*
 * Describes one server-side change for Gson to deserialize; which nullable ids and names are
 * filled depends on the action string.
 */
package com.sysabex.yaaniemail.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills fields by their serialized keys. Every field but actionTime is nullable, so check for
 * null before use; actionTime is a primitive long, so an absent "actiontime" key reads as 0.
 */
data class DiffItemResponse(
    @SerializedName("action")
    var action: String?,

    @SerializedName("actiontime")
    var actionTime: Long,

    @SerializedName("id_list")
    var idList: List<Int>?,

    @SerializedName("affected_messages")
    var affectedMessages: List<Int>?,

    @SerializedName("conversation_id")
    var conversationId: Int?,

    @SerializedName("source")
    var source: String?,

    @SerializedName("folder_id")
    var folderId: Int?,
    @SerializedName("target_folder_id")
    var targetFolderId: Int?,
    @SerializedName("parent_id")
    var parentFolderId: Int?,

    @SerializedName("target_id")
    var targetId: Int?,

    @SerializedName("target_folder_name")
    var targetFolderName: String?,

    @SerializedName("old_name")
    var oldFolderName: String?,

    @SerializedName("new_name")
    var newFolderName: String?,

    @SerializedName("id")
    var id: Int?,

    @SerializedName("name")
    var name: String?
)
