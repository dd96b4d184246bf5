/*
 * Backs the folder settings screen by running FoldersRepository calls on the io scheduler and
 * posting their results to LiveData. The folder list comes from a repository Flowable that init
 * subscribes to once, and fetchFolders only triggers a refresh and reports failure. Create, rename
 * and delete each post Success or Failure to their own event, and getFolder posts to
 * folderLiveData. Each subscription is handed to addDisposable.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.folders.viewmodel

import androidx.lifecycle.MutableLiveData
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.repository.folders.operations.DeleteFolderResult
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import com.sysabex.yaaniemail.utils.NetworkMonitor
import logging.AppLogger
import app.result.FolderCreateState
import app.result.FolderRenameResult
import app.network.api.Result2
import io.reactivex.schedulers.Schedulers

class SettingsFoldersViewModel(
    private val folderListRepository: FoldersRepository,
    private val networkHelper: NetworkMonitor
) : BaseViewModel() {

    /**
     * Each operation has its own event carrying Result2 states. Only createFolderEvent ever
     * receives Loading.
     */
    val createFolderEvent = SingleLiveEvent<Result2<FolderCreateState>>()
    val renameFolderEvent = SingleLiveEvent<Result2<FolderRenameResult>>()
    val deleteFolderEvent = SingleLiveEvent<Result2<DeleteFolderResult>>()
    /**
     * Plain LiveData here, so the last fetched folder and list are redelivered to new observers
     * (the list's view is made again on the way back from the folder form).
     */
    val folderLiveData = MutableLiveData<Result2<EntityFolder>>()
    /**
     * Fed by observeFolderChanges and set to null when fetchFolders fails, so observers must
     * handle null.
     */
    val folderList = MutableLiveData<List<EntityFolder>>()

    init {
        // Subscribing at construction feeds folderList from the moment the view model exists,
        // without waiting for fetchFolders.
        observeFolderChanges()
    }

    /**
     * Creates a folder named [folderName], emitting a loading state on subscription.
     */
    fun createFolder(folderName: String) {
        // postValue is used throughout because results arrive on an io thread, where
        // LiveData.setValue is not allowed.
        addDisposable(
            folderListRepository.createFolder(
                folderName
            ).subscribeOn(Schedulers.io())
                .doOnSubscribe { createFolderEvent.postValue(Result2.Loading()) }
                .subscribe({
                    createFolderEvent.postValue(Result2.Success(it))
                }, {
                    createFolderEvent.postValue(Result2.Failure(it))
                })
        )
    }

    fun deleteFolder(folder: EntityFolder) {
        // Unlike createFolder, no Loading state is posted, so the first value observers see is the
        // result.
        addDisposable(
            folderListRepository.deleteFolder(folder)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    deleteFolderEvent.postValue(Result2.Success(it))
                }, {
                    deleteFolderEvent.postValue(Result2.Failure(it))
                })
        )
    }

    fun fetchFolders() {
        // The success handler is empty because new folders reach folderList through the Flowable
        // in observeFolderChanges, not through this call's result.
        addDisposable(
            folderListRepository.fetchFolders().subscribeOn(Schedulers.io())
                .subscribe({}, {
                    // Posting null lets observers tell a failed fetch apart from an empty folder
                    // list.
                    folderList.postValue(null)
                    AppLogger.e(it, "Folder fetch failed.")
                })
        )
    }

    fun getFolder(folderId: String) {
        addDisposable(
            folderListRepository.getFolder(folderId)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    folderLiveData.postValue(Result2.Success(it))
                }, {
                    folderLiveData.postValue(Result2.Failure(it))
                })
        )
    }

    fun renameFolder(folder: EntityFolder, newFolderName: String) {
        addDisposable(
            folderListRepository.renameFolder(
                folder,
                newFolderName
            ).subscribeOn(Schedulers.io())
                .subscribe({
                    renameFolderEvent.postValue(Result2.Success(it))
                }, {
                    renameFolderEvent.postValue(Result2.Failure(it))
                })
        )
    }

    fun isNetworkAvailable(): Boolean = networkHelper.isConnected()

    private fun observeFolderChanges() {
        addDisposable(
            folderListRepository.getFoldersAsFlowable()
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // Each emission replaces the whole list. An error is only logged, and under
                    // RxJava rules it ends this subscription, so folderList gets no further
                    // updates from it.
                    folderList.postValue(it)
                }, { AppLogger.e(it, "Unable to receive folders") })
        )
    }
}
