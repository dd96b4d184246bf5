/*
 * Runs the fetch, delete and add operations for safe senders in viewModelScope and publishes each
 * one's state to its own LiveData. Every public call goes through launchAndEmit. Adding first
 * reads the emails of all blocked senders, then passes them with the current list to the add use
 * case.
 */
package com.sysabex.yaaniemail.settings.fragments.safeSenders

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.repository.BlockSenderRepository
import kotlinx.coroutines.rx2.await
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livedata.ObservableLiveData
import logging.AppLogger
import resource.Resource

class SettingsSafeSenderViewModel(
    private val fetchSafeSenderUseCase: FetchSafeSenderUseCase,
    private val deleteSafeSenderUseCase: DeleteSafeSenderUseCase,
    private val addSafeSenderUseCase: AddSafeSenderUseCase,
    private val blockedUsersRepository: BlockSenderRepository
) : BaseViewModel() {
    /**
     * Each operation has its own stream, so calls of the same kind write to one stream and its
     * latest value wins.
     */
    val fetchResults = ObservableLiveData<Resource<GetSafeSendersResult>>()
    val deleteResults = ObservableLiveData<Resource<DeleteSafeSenderResult>>()
    val addResults = ObservableLiveData<Resource<AddSafeSenderResult>>()

    fun fetchSafeSenders() = launchAndEmit(fetchResults) {
        fetchSafeSenderUseCase()
    }

    fun deleteSafeSender(email: String) = launchAndEmit(deleteResults) {
        deleteSafeSenderUseCase(email)
    }

    fun addSafeSender(email: String, currentEmails: List<String>) = launchAndEmit(addResults) {
        // Blocked emails are read again on each add, and a failure here is emitted as an Error on
        // addResults.
        val blockedEmails = blockedUsersRepository.getAllBlockedUsers().await().map { it.email }
        addSafeSenderUseCase(email, currentEmails, blockedEmails)
    }

    // Emits Loading, then Success with the block's result, or logs and emits Error on failure.
    // Cancellation is rethrown so the coroutine stops normally.
    private fun <T> launchAndEmit(live: MutableLiveData<Resource<T>>, block: suspend () -> T): Job =
        viewModelScope.launch {
            // Setting value directly relies on viewModelScope running on the main thread.
            live.value = Resource.Loading()
            try {
                live.value = Resource.Success(block())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLogger.error(e)
                live.value = Resource.Error(e)
            }
        }
}
