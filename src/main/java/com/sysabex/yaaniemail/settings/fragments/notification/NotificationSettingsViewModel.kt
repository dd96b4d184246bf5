/*
 * Loads and updates the account's notification preference through the repository. Each outcome is
 * exposed as a Resource on its own LiveData, one for loading and one for updates. Each call
 * launches in viewModelScope and posts Loading first. It then posts Success wrapping the
 * repository's result, or Error wrapping the exception, which is also logged. Private mutable
 * fields back the read-only public LiveData, so only this class sets values.
 */
package com.sysabex.yaaniemail.settings.fragments.notification

import resource.Resource
import com.sysabex.yaaniemail.data.results.NotificationPreferenceState
import com.sysabex.yaaniemail.data.results.NotificationUpdateResult
import logging.AppLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import kotlinx.coroutines.launch

class NotificationSettingsViewModel(
    private val accountRepository: AccountRepository
) : BaseViewModel() {

    private val _notificationState = MutableLiveData<Resource<NotificationPreferenceState>>()
    val notificationState: LiveData<Resource<NotificationPreferenceState>> = _notificationState

    private val _updateState = MutableLiveData<Resource<NotificationUpdateResult>>()
    val updateState: LiveData<Resource<NotificationUpdateResult>> = _updateState

    fun loadNotificationPreference() {
        viewModelScope.launch {
            _notificationState.value = Resource.Loading()
            // Any Exception from the repository becomes Error. Success also wraps Denied or
            // Failure states, and the observer tells these apart.
            try {
                val state = accountRepository.getNotificationPreference()
                _notificationState.value = Resource.Success(state)
            } catch (e: Exception) {
                _notificationState.value = Resource.Error(e)
                AppLogger.e(e, "Unable to get notification preference")
            }
        }
    }

    /**
     * Each call launches its own coroutine. With rapid taps, results may arrive out of order, and
     * updateState keeps whichever finished last.
     */
    fun updateNotificationPreference(newPreference: Int) {
        viewModelScope.launch {
            _updateState.value = Resource.Loading()
            try {
                val result = accountRepository.updateNotificationPreference(newPreference)
                _updateState.value = Resource.Success(result)
            } catch (e: Exception) {
                _updateState.value = Resource.Error(e)
                AppLogger.e(e, "Unable to update notification preference")
            }
        }
    }

}
