/*
 * Pairs a one-off network fetch with a cached observation. getContactDetails starts
 * fetch-and-cache in viewModelScope and at once returns the cached flow for the id as LiveData.
 * The observer sees the cached contact and then any update the cache receives. Each call starts a
 * new fetch.
 */
package com.sysabex.yaaniemail.contacts.details.screens

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.details.domain.usecases.FetchAndCacheContactDetailsUseCase
import com.sysabex.yaaniemail.contacts.details.domain.usecases.ObserveContactUseCase
import kotlinx.coroutines.launch

class ContactDetailsViewModel(private val fetchContactDetailsUseCase: FetchAndCacheContactDetailsUseCase, private val getCachedContactDetailsUseCase: ObserveContactUseCase) : ViewModel() {

    private fun fetchAndCacheContactDetails(contactId: String, isGlobal: Boolean, isOtherFirm: Boolean) {
        // viewModelScope cancels an unfinished fetch when the view model is cleared. The use
        // case's result is discarded here.
        viewModelScope.launch {
            fetchContactDetailsUseCase(contactId, isGlobal, isOtherFirm)
        }
    }

    fun getContactDetails(contactId: String, isGlobal: Boolean, isOtherFirm: Boolean): LiveData<Contact> {
        fetchAndCacheContactDetails(contactId, isGlobal, isOtherFirm)
        // asLiveData collects the flow only while the LiveData has active observers.
        return getCachedContactDetailsUseCase(contactId).asLiveData()
    }
}
