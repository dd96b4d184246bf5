/*
 * Backs the inline image security settings screen. The trusted sender list comes from a flow
 * turned into LiveData, and the preference is read once when observed. Building the view model
 * starts a fetch-and-cache of the sender list. Removing a sender or saving a preference each runs
 * in viewModelScope, so the work is cancelled when the view model is cleared.
 */
package com.sysabex.yaaniemail.inline.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.sysabex.yaaniemail.inline.api.data.InlineImagesSecurityPreference
import com.sysabex.yaaniemail.inline.domain.GetTrustedSenderListUseCase
import com.sysabex.yaaniemail.inline.domain.SaveInlineImagesSecurityPreferenceUseCase
import com.sysabex.yaaniemail.services.analytics.AccountChangeListener
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import model.TrustedSender
import usecase.DeleteTrustedSenderUseCase
import usecase.FetchAndCacheTrustedSenderListUseCase
import usecase.GetInlineImagesSecurityPreferenceUseCase
import kotlinx.coroutines.launch
import livedata.ObservableLiveData

class SettingsInlineImagesSecurityViewModel(
    getTrustedSenderListUseCase: GetTrustedSenderListUseCase,
    private val fetchTrustedSenderListUseCase: FetchAndCacheTrustedSenderListUseCase,
    private val saveInlineImagesSecurityPreferenceUseCase: SaveInlineImagesSecurityPreferenceUseCase,
    private val getInlineImagesSecurityPreferenceUseCase: GetInlineImagesSecurityPreferenceUseCase,
    private val deleteTrustedSenderUseCase: DeleteTrustedSenderUseCase,
    private val obsalioAnalytics: AccountChangeListener
) : BaseViewModel() {
    val trustedSenderList: LiveData<List<TrustedSender>> = getTrustedSenderListUseCase().asLiveData()
    /**
     * Emits a single value from a one-time read; it does not emit again after
     * updateEmailPreference saves a new preference.
     */
    val externalImagePreference: LiveData<InlineImagesSecurityPreference> = liveData {
        emit(getInlineImagesSecurityPreferenceUseCase.invoke())
    }
    val removedSenderEvent = ObservableLiveData<String>()

    /**
     * Runs in init, so the fetch happens once per view model instance.
     */
    init { fetchAndCacheTrustedSenderList() }

    private fun fetchAndCacheTrustedSenderList() {
        viewModelScope.launch { fetchTrustedSenderListUseCase.invoke() }
    }

    fun removeTrustedSender(email: String) {
        viewModelScope.launch {
            deleteTrustedSenderUseCase.invoke(email)
            // Sent only after deletion returns; if the delete throws, no event is sent.
            removedSenderEvent.send(email)
        }
    }

    fun updateEmailPreference(preference: InlineImagesSecurityPreference) {
        viewModelScope.launch {
            saveInlineImagesSecurityPreferenceUseCase.save(preference)
            // Analytics is notified only after the save completes without throwing.
            obsalioAnalytics.onPreferenceChanged()
        }
    }
}
