/*
 * Exposes login status and a refresh signal to the UI. Account scopes are created on construction
 * and again after each successful login check. Callers observe getRefreshEvent and fire it with
 * triggerRefresh.
 */
package app.viewmodels

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.isUserLoggedIn
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import logging.AppLogger

class AccountStatusViewModel(
    private val accountManager: AccountManager
) : BaseViewModel() {
    private val refreshEvent = SingleLiveEvent<Any>()

    init {
        accountManager.createScopesForAllAccounts()
    }

    fun getRefreshEvent(): SingleLiveEvent<Any> = refreshEvent

    fun isAccountLoggedIn(): Boolean {
        val isLoggedIn = accountManager.isUserLoggedIn()
        if (isLoggedIn) {
            // Scopes are created again on each successful check, not only in init, so they cover
            // the accounts present at check time.
            accountManager.createScopesForAllAccounts()
            AppLogger.i("there is LoggedIn account with account id: ${accountManager.selectedAccountId}")
        }
        return isLoggedIn
    }

    fun triggerRefresh() {
        // Each trigger posts a new Any instance.
        refreshEvent.setValue(Any())
    }
}
