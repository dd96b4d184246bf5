/*
 * Loads AI limit info from the account repository in viewModelScope and publishes each step
 * through the read-only state. It first sets Loading, then either Success wrapping the result in
 * AiLimitResult.Data, or Error carrying the exception, which is also logged.
 */
package com.sysabex.yaaniemail.settings.aipreferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import kotlinx.coroutines.launch
import logging.AppLogger
import results.AiLimitResult
import resource.Resource

class SettingsAiUsagePreferencesViewModel(
  private val accountRepository: AccountRepository
) : BaseViewModel() {

  private val mutableState = MutableLiveData<Resource<AiLimitResult>>()
  val state: LiveData<Resource<AiLimitResult>> = mutableState

  fun getAiLimitInfo() {
    viewModelScope.launch {
      // Set before the repository call so observers show the progress state while it runs.
      mutableState.value = Resource.Loading()
      try {
        val result = accountRepository.getAiLimitInfo()
        mutableState.value = Resource.Success(AiLimitResult.Data(result))
      } catch (exception: Exception) {
        mutableState.value = Resource.Error(exception)
        AppLogger.e(exception, "Unable to get AI limit info")
      }
    }
  }
}
