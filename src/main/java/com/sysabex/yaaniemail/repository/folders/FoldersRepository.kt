package com.sysabex.yaaniemail.repository.folders

import app.network.api.FolderApi
import base.BaseRepository
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.folders.operations.CreateFolderOperation
import com.sysabex.yaaniemail.repository.folders.operations.DeleteFolderOperation
import com.sysabex.yaaniemail.repository.folders.operations.DeleteFolderResult
import com.sysabex.yaaniemail.repository.folders.operations.FetchFoldersOperation
import com.sysabex.yaaniemail.repository.folders.operations.RenameFolderOperation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.retry
import app.result.FolderCreateState
import app.result.FolderRenameResult
import timber.log.Timber
import io.reactivex.schedulers.Schedulers

/**
 * Each mutating call builds a new operation from the API, the DAO and its arguments, so every
 * operation writes to both remote and local storage.
 */
class FoldersRepository(private val folderApi: FolderApi,
                        database: YaaniMailDb) : BaseRepository() {

    private val foldersDao = database.folderDao()

    /**
     * Emits folders each time there is new info to dispatch.
     */
    fun getFoldersAsFlowable(): Flowable<List<EntityFolder>> {
        // Observed lists go through MailFolder.saveFolderTypes, as in getAllFolders, so the
        // registered folder types follow what is stored locally.
        return foldersDao.observeFolders()
                .distinctUntilChanged()
                .map { MailFolder.saveFolderTypes(it) }
    }

    /**
     * Creates folders on remote and local storage.
     */
    fun createFolder(folderName: String): Observable<FolderCreateState> {
        return CreateFolderOperation(folderApi, foldersDao, folderName).asObservable()
    }

    /**
     * Deletes folders both on remote and local storage.
     */
    fun deleteFolder(folder: EntityFolder): Observable<DeleteFolderResult> {
        return DeleteFolderOperation(folderApi, foldersDao, folder).asObservable()
    }

    /**
     * Fetches all folders available in server and replaces
     * currently saved folders with newly fetched.
     */
    fun fetchFolders(): Completable {
        // Combined with getAllFolders, so MailFolder.saveFolderTypes also sees the locally stored
        // list, not just the fetched one.
        return FetchFoldersOperation(folderApi, foldersDao).asCompletable()
                .andThen(getAllFolders().ignoreElement())
    }

    /**
     * All currently saved folders on local storage.
     */
    fun getAllFolders(): Single<List<EntityFolder>> {
        return foldersDao.getAllFolders()
                .map { MailFolder.saveFolderTypes(it) }
    }

    /**
     * A single folder on local storage.
     */
    fun getFolder(folderId: String): Single<EntityFolder> {
        return foldersDao.getFolder(folderId)
                .subscribeOn(Schedulers.io())
    }

    /**
     * A single folder Flow on local storage.
     */
    fun getFolderFlowable(folderId: String): Flow<EntityFolder> = foldersDao
            .observeFolder(folderId)
            .filterNotNull()
            .retry { error ->
                Timber.w(error, "getFolderFlowable failed")
                // Returning true retries on every error with no limit. A failing query is logged
                // and observed again instead of ending the flow.
                true
            }

    /**
     * Renames folders both on local and remote storage.
     */
    fun renameFolder(folder: EntityFolder,
                     newFolderName: String): Observable<FolderRenameResult> {
        return RenameFolderOperation(folderApi,
                foldersDao,
                folder,
                newFolderName).asObservable()
    }
}
