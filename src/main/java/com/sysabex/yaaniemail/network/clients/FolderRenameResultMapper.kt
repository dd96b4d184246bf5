/*
 * Converts a folder rename HTTP response into a FolderRenameResult for the folder id given at
 * construction. Success always yields FolderRenamed, and failures are sorted by the error string
 * that errorMessage reads from the response.
 */
package com.sysabex.yaaniemail.network.clients

import com.sysabex.yaaniemail.network.extentions.errorMessage
import okhttp3.ResponseBody
import app.result.FolderRenameResult
import retrofit2.Response

// Maps the rename response, or its error code, to a rename result.
internal class FolderRenameResultMapper(private val folderId: String) : (Response<ResponseBody>) -> FolderRenameResult {
    override fun invoke(response: Response<ResponseBody>): FolderRenameResult {
        return when {
            response.isSuccessful -> FolderRenameResult.FolderRenamed(folderId)
            else -> when (response.errorMessage()) {
                "ERR_FOLDER_CAN_NOT_BE_RENAMED" -> FolderRenameResult.FolderRenameFailure
                "ERR_INVALID_FOLDER_NAME" -> FolderRenameResult.FolderRenameIdle
                "ERR_FOLDER_NAME_ALREADY_EXISTS" -> FolderRenameResult.FolderRenameLoading
                else -> FolderRenameResult.FolderRenameDismissed
            }
        }
    }
}
