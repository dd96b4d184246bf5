/*
 * Feeds the welcome screen: hasLoggedIn mirrors whether the account manager's state has a
 * logged-in user, converted to LiveData keeping only the latest value under backpressure, and
 * advanceSlogan posts the next slogan index as a one-shot event.
 */
package com.sysabex.yaaniemail.ui.login.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.toLiveData
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountState
import com.sysabex.yaaniemail.accounts.hasLoggedInUser
import com.sysabex.yaaniemail.ui.login.data.WelcomeSloganItem
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import io.reactivex.BackpressureStrategy

class WelcomeViewModel(private val accountManager: AccountManager) : ViewModel() {

    private val sloganEvent = SingleLiveEvent<Int>()

    private val hasLoggedIn: LiveData<Boolean> = createLoggingStateObservable()

    private var sloganIndex = 0

    private fun createLoggingStateObservable(): LiveData<Boolean> =
        accountManager.accountsFlow.map(AccountState::hasLoggedInUser)
            .toFlowable(BackpressureStrategy.LATEST)
            .toLiveData()

    fun getHasLoggedIn(): LiveData<Boolean> = hasLoggedIn

    fun getSloganEvent(): SingleLiveEvent<Int> = sloganEvent

    /**
     * Cycles through the WelcomeSloganItem entries starting at 1: with three entries the calls
     * return 1, 2, 0, 1, and the returned value is stored for the next call.
     */
    private fun nextSloganIndex(): Int {
        sloganIndex++
        val size = WelcomeSloganItem.values().size
        val index = sloganIndex % size
        sloganIndex = index.coerceAtMost(size - 1)
        sloganIndex = index.coerceAtLeast(0)
        return sloganIndex
    }

    fun advanceSlogan() {
        sloganEvent.postValue(nextSloganIndex())
    }
}
