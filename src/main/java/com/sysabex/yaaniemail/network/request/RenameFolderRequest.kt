/*
 * Gson body that names a folder by its numeric id and gives the new folder_name.
 */
package com.sysabex.yaaniemail.network.request

import com.google.gson.annotations.SerializedName

data class RenameFolderRequest(
    @SerializedName("folder_name") private var folderName: String = "",
    @SerializedName("folder_id") private var folderId: Int = 0
)
