/*
 * Backs the folder settings screen by turning FoldersRepository Rx streams into observable values
 * the UI can watch. Construction immediately subscribes to the folder list. Each later user action
 * (add, rename, delete, sync) starts its own subscription, registered through addDisposable, and
 * its result is moved to the Android main thread before any value is assigned. Add, rename and
 * delete each report through their own Resource-wrapped field, so several operations can be in
 * flight without overwriting one another's result.
 */
package com.sysabex.yaaniemail.settings.fragments.folders.viewmodel

import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.extensions.clearValue
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utils.NetworkHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import livedata.ObservableLiveData
import model.AccountMasker
import model.AddFolderResult
import resource.Resource
import com.sysabex.yaaniemail.repository.folders.operations.DeleteFolderResult
import timber.log.Timber

class SettingsFoldersViewModel(
    private val foldersRepository: FoldersRepository,
    private val networkHelper: NetworkHelper
) : BaseViewModel() {

    /**
     * Latest folder list, sorted by name; refreshFolders calls clearValue on it when a sync fails.
     */
    val folders: ObservableLiveData<List<EntityFolder>> = ObservableLiveData()
    val addFolderResult: ObservableLiveData<Resource<AddFolderResult>> = ObservableLiveData()
    val renameFolderResult: ObservableLiveData<Resource<AccountMasker>> = ObservableLiveData()
    val deleteFolderResult: ObservableLiveData<Resource<DeleteFolderResult>> = ObservableLiveData()

    /**
     * Starts listening for folders as soon as the view model exists, so the screen needs no
     * separate load call.
     */
    init {
        loadFolders()
    }

    /**
     * Each emission from getAllFolders replaces the list with a copy sorted ascending by name;
     * errors are only logged, leaving the previous list in place.
     */
    private fun loadFolders() {
        addDisposable(
            foldersRepository.getAllFolders()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { folders ->
                        this.folders.value = folders.sortedBy { it.name }
                    },
                    { Timber.e(it, "Unable to receive folders") }
                )
        )
    }

    fun addFolder(folderName: String) {
        addDisposable(
            foldersRepository.addFolder(folderName)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Set when subscribed, before the repository result arrives, so observers can
                    // show progress; deleteFolder and renameFolder have no such step and go
                    // straight to Success or Error.
                    addFolderResult.value = Resource.Loading()
                }
                .subscribe(
                    { result ->
                        addFolderResult.value = Resource.Success(result)
                    },
                    { error ->
                        addFolderResult.value = Resource.Error(error)
                    }
                )
        )
    }

    fun deleteFolder(folder: EntityFolder) {
        addDisposable(
            foldersRepository.deleteFolder(folder)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        deleteFolderResult.value = Resource.Success(result)
                    },
                    { error ->
                        deleteFolderResult.value = Resource.Error(error)
                    }
                )
        )
    }

    /**
     * Only the failure path touches state here: the success callback is empty, and on error the
     * folder list is cleared and the error logged.
     */
    fun refreshFolders() {
        addDisposable(
            foldersRepository.syncFolders()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {},
                    {
                        folders.clearValue()
                        Timber.e(it, "Folder fetch failed.")
                    }
                )
        )
    }

    // Check network's availability request
    val isNetworkAvailable: Boolean
        get() = networkHelper.isNetworkAvailable

    fun renameFolder(folder: EntityFolder, newFolderName: String) {
        addDisposable(
            foldersRepository.renameFolder(folder, newFolderName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        renameFolderResult.value = Resource.Success(result)
                    },
                    { error ->
                        renameFolderResult.value = Resource.Error(error)

                    }
                )
        )
    }
}
