/*
 * Creates a folder on the server, then stores the returned folder locally. Only a FolderCreated
 * result touches the database, and every other state passes through unchanged.
 */
package com.sysabex.yaaniemail.repository.folders.operations

import app.network.api.FolderApi
import app.data.dao.FolderDao
import io.reactivex.Observable
import app.result.FolderCreateState

class CreateFolderOperation(private val folderApi: FolderApi,
                            private val foldersDao: FolderDao,
                            private val folderName: String) : FolderOperation<FolderCreateState>() {
    fun asObservable(): Observable<FolderCreateState> {
        // updateFolder runs synchronously inside flatMapObservable, on whatever thread the API
        // result arrives on. If it throws, the stream ends in an error instead of emitting.
        return folderApi.createFolder(folderName)
                .flatMapObservable { createResult ->
                    if (createResult is FolderCreateState.FolderCreated) {
                        // We are going to do database operations since we have it.
                        foldersDao.updateFolder(createResult.createdFolder)
                        Observable.just(FolderCreateState.FolderCreated(createResult.createdFolder))
                    } else {
                        Observable.just(createResult)
                    }
                }
    }
}
