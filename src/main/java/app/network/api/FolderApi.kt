/*
 * Lists, creates, renames and deletes mail folders; deletion only completes, while the other calls
 * deliver a result through a Single.
 */
package app.network.api

import app.result.FolderCreateState
import app.result.FolderRenameResult
import io.reactivex.Completable
import io.reactivex.Single
import com.sysabex.yaaniemail.data.entities.EntityFolder

interface FolderApi {
    fun deleteFolder(folderId: String): Completable
    fun getFolders(): Single<List<EntityFolder>>
    fun renameFolder(folderId: String, newFolderName: String): Single<FolderRenameResult>
    fun createFolder(folderName: String): Single<FolderCreateState>
}
