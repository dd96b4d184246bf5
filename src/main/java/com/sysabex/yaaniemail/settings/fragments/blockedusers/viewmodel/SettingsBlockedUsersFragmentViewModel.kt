/*
 * Runs the blocked-sender repository's fetch and unblock calls and publishes each step as a
 * Resource on two observable values the fragment watches. Each call posts Loading on subscribe,
 * then Success or Error on the main thread, and its subscription goes to addDisposable.
 */
package com.sysabex.yaaniemail.settings.fragments.blockedusers.viewmodel

import io.reactivex.android.schedulers.AndroidSchedulers
import com.sysabex.yaaniemail.repository.blocksender.BlockSenderRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import livedata.ObservableLiveData
import resource.Resource

class SettingsBlockedUsersFragmentViewModel(
    private val blockedUsersRepository: BlockSenderRepository
) : BaseViewModel() {

    val blockedUsersResult = ObservableLiveData<Resource<List<String>>>()
    val unblockResult = ObservableLiveData<Resource<String>>()

    /**
     * Every call starts a new fetch; because observeOn comes before subscribe, both result
     * callbacks run on the main thread.
     */
    fun loadBlockedUsers() {
        addDisposable(blockedUsersRepository.fetchBlockedEmails()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { blockedUsersResult.setValue(Resource.Loading()) }
            .subscribe(
                { emails -> blockedUsersResult.setValue(Resource.Success(emails)) },
                { error -> blockedUsersResult.setValue(Resource.Error(error)) }
            )
        )
    }

    /**
     * Success carries the argument back rather than a repository value, so the fragment knows
     * which address to remove.
     */
    fun unblockUser(blockedUser: String) {
        addDisposable(
            blockedUsersRepository.unblockEmail(blockedUser)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { unblockResult.setValue(Resource.Loading()) }
                .subscribe(
                    { unblockResult.setValue(Resource.Success(blockedUser)) },
                    { error -> unblockResult.setValue(Resource.Error(error)) }
                )
        )
    }
}
