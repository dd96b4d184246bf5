/*
 * Gson body for creating a folder, where the name defaults to empty and the parent id to "1".
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class CreateFolderRequest(
    @SerializedName("folder_name") private var folderName: String = "",
    @SerializedName("parent_folder_id") private var parentFolderId: String = "1"
)
