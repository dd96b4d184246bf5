/*
 * Turns a create-folder response into a folder state: on success the body is mapped to a folder
 * entity, otherwise the error message picks the state.
 */
package com.sysabex.yaaniemail.network.clients

import mapper.FolderResponseMapper
import app.result.FolderCreateState
import com.sysabex.yaaniemail.network.extentions.errorMessage
import com.sysabex.yaaniemail.network.response.CreateFolderResponse
import retrofit2.Response

/**
 * Maps the create folder response to the created folder or an error state.
 */
internal object CreateFolderConverter : Function1<Response<CreateFolderResponse>, FolderCreateState> {
    override fun invoke(it: Response<CreateFolderResponse>): FolderCreateState {
        if (it.isSuccessful) {
            // A successful response with a null body throws here because of the non-null
            // assertion.
            val folder = FolderResponseMapper.toEntityFolder(it.body()!!)
            return FolderCreateState.FolderCreated(folder)
        }
        val message = it.errorMessage()
        // "ERR_INVALID_FOLDER_NAME" yields Loading, the name-already-exists error yields Idle, and
        // any other message yields Failure.
        return when (message) {
            "ERR_INVALID_FOLDER_NAME" -> FolderCreateState.Loading
            "ERR_FOLDER_NAME_ALREADY_EXISTS" -> FolderCreateState.Idle
            else -> FolderCreateState.Failure
        }
    }
}
