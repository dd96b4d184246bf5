/*
 * Renames a folder on the server and, when the server reports success, renames the local row too.
 * Any other result is returned unchanged.
 */
package com.sysabex.yaaniemail.repository.folders.operations

import app.network.api.FolderApi
import io.reactivex.Observable
import io.reactivex.Single
import com.sysabex.yaaniemail.data.entities.EntityFolder
import app.data.dao.FolderDao
import app.result.FolderRenameResult

class RenameFolderOperation(private val folderApi: FolderApi,
                            private val foldersDao: FolderDao,
                            private val existingFolder: EntityFolder,
                            private val newFolderName: String) : FolderOperation<FolderRenameResult>() {
    fun asObservable(): Observable<FolderRenameResult> {
        return folderApi.renameFolder(existingFolder.id, newFolderName)
                .flatMap { renameResult ->
                    when (renameResult) {
                        is FolderRenameResult.FolderRenamed -> {
                            // The local name comes from newFolderName, not from the server reply.
                            // The DAO call runs synchronously on the thread where the API result
                            // arrives.
                            foldersDao.renameFolder(existingFolder.id, newFolderName)
                            // A fresh FolderRenamed carries the server's renamedFolderId.
                            Single.just(FolderRenameResult.FolderRenamed(renameResult.renamedFolderId))
                        }
                        else -> Single.just(renameResult)
                    }
                }
                .toObservable()
    }
}
