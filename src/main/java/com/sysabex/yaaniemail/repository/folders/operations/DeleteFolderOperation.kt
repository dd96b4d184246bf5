/*
 * Deletes a folder on the server, then hides it locally, and emits a result instead of failing.
 */
package com.sysabex.yaaniemail.repository.folders.operations

import app.network.api.FolderApi
import io.reactivex.Observable
import io.reactivex.Single
import com.sysabex.yaaniemail.data.entities.EntityFolder
import app.data.dao.FolderDao
import io.reactivex.schedulers.Schedulers

class DeleteFolderOperation(private val folderApi: FolderApi,
                            private val foldersDao: FolderDao,
                            private val folder: EntityFolder) : FolderOperation<DeleteFolderResult>() {
    fun asObservable(): Observable<DeleteFolderResult> {
        // The local hide runs only after the server call completes. Any error from either step
        // becomes NotDeleted through onErrorReturnItem, so subscribers never see an error.
        return folderApi.deleteFolder(folder.id)
                .andThen(foldersDao.hideFolder(folder.id))
                .andThen(Single.just(true))
                .flatMap {
                    if (it) {
                        Single.just(DeleteFolderResult.FolderDeleted(folder))
                    } else {
                        Single.just(DeleteFolderResult.NotDeleted)
                    }
                }
                .onErrorReturnItem(DeleteFolderResult.NotDeleted)
                .subscribeOn(Schedulers.io())
                .toObservable()
    }
}
