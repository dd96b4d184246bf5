/*
 * JSON body giving a folder ID and its new name; the defaults are an empty name and ID 0.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class RenameFolderRequest(
    @SerializedName("folder_name")
    var folderName: String = "",
    @SerializedName("folder_id")
    var folderId: Int = 0
)
