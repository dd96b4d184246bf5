/*
 * Loads and unblocks blocked users for the settings screen. Repository work runs on the IO
 * scheduler, and the results are published as Loading, Success or Failure through two
 * single-delivery events on the main thread.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.viewmodel

import network.Result
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.model.BlockedUser
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.repository.BlockSenderRepository
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class SettingsBlockedUsersFragmentViewModel(private val blockedUsersRepository: BlockSenderRepository) : BaseViewModel() {

    val blockedUsersEvent = SingleLiveEvent<Result<List<BlockedUser>>>()
    val unblockedUserEvent = SingleLiveEvent<Result<BlockedUser>>()

    fun loadBlockedUsers() {
        // Each subscription is handed to addDisposable. doOnSubscribe sits below subscribeOn, so
        // Loading is set on the subscribing thread before the request starts.
        addDisposable(
            blockedUsersRepository.getAllBlockedUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // the events are set with setValue
                .doOnSubscribe { blockedUsersEvent.value = Result.Loading() }
                .subscribe(
                    { blockedUsersEvent.value = Result.Success(it) },
                    { blockedUsersEvent.value = Result.Failure(it) }
                ))
    }

    fun unblockUser(blockedUser: BlockedUser) {
        addDisposable(
            blockedUsersRepository.unblockEmail(blockedUser.email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // the events are set with setValue
                .doOnSubscribe { unblockedUserEvent.value = Result.Loading() }
                .subscribe(
                    { unblockedUserEvent.value = Result.Success(blockedUser) },
                    { unblockedUserEvent.value = Result.Failure(it) }
                ))
    }
}
