/*
 * Request body for creating a folder, sent as folder_name and parent_folder_id, with the parent
 * defaulting to "1".
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class CreateFolderRequest(
    @SerializedName("folder_name")
    private var folderName: String = "",

    @SerializedName("parent_folder_id")
    private var parentFolderId: String = "1",
) {

}
