/*
 * Exposes an account's quota, name and network connection state to the account-info settings
 * screen as LiveData. Quota and name are read from AccountManager during construction and read
 * again by refreshValues, which getEmailAccountInfo calls after a successful repository fetch; the
 * fetch's own result is not used. Connection state starts from the monitor's current state and
 * then follows the ConnectivityChange events subscribed to in init. The quota warning is derived
 * from accountInfo, so it is re-evaluated whenever refreshValues sets new quota.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountQuota
import com.sysabex.yaaniemail.accounts.accountName
import com.sysabex.yaaniemail.accounts.findAccountById
import com.sysabex.yaaniemail.accounts.isValidAccount
import com.sysabex.yaaniemail.accounts.quota
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utils.ConnectionState
import com.sysabex.yaaniemail.utils.NetworkMonitor
import io.reactivex.android.schedulers.AndroidSchedulers
import events.ConnectivityChange
import events.EventBus
import logging.AppLogger

class AccountInfoViewModel(
    networkHelper: NetworkMonitor,
    private val accountRepository: AccountRepository,
    private val accountId: String,
    private val accountManager: AccountManager,
    private val appConfigRepository: AppConfigRepository
) : BaseViewModel() {

    /**
     * Filled by a synchronous AccountManager read while the view model is still being constructed.
     */
    private val accountInfoData = MutableLiveData(loadAccountInfo())
    val accountInfo: LiveData<AccountQuota> = accountInfoData

    private val accountNameData = MutableLiveData(loadAccountName())
    val accountName: LiveData<String> = accountNameData

    private val connectionStateData = MutableLiveData(networkHelper.state)
    val connectionState: LiveData<ConnectionState>
        get() = connectionStateData

    // True when the account's usage reaches the configured threshold
    val showQuotaWarning: LiveData<Boolean> = accountInfo.map {
        // Reads the quota from AccountManager again rather than using the mapped value; for
        // example, usagePercent 85 with threshold 80 gives true, and 79 gives false. Like any
        // LiveData map, it only runs while something observes it.
        accountManager.quota(accountId).usagePercent >= appConfigRepository.threshold
    }

    init {
        subscribeNetworkEvents()
    }

    private fun loadAccountInfo(): AccountQuota = accountManager.quota(accountId)

    private fun loadAccountName(): String = accountManager.accountName(accountId)

    /**
     * Sets LiveData values directly, so callers must be on the main thread.
     */
    fun refreshValues() {
        accountInfoData.value = loadAccountInfo()
        accountNameData.value = loadAccountName()
    }

    private fun subscribeNetworkEvents() {
        addDisposable(
            EventBus.events(ConnectivityChange::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        AppLogger.d("Connection state change. New state is $it")
                        // Every event type other than NetworkAvailableEvent maps to Unavailable.
                        connectionStateData.value = if (it is ConnectivityChange.NetworkAvailableEvent) ConnectionState.Available else ConnectionState.Unavailable
                    },
                    {
                        AppLogger.e(it, "Connection state change error")
                    }
                )
        )
    }

    /** The storage row opens the storage information only once the account's quota is known. */
    fun isStorageInfoAvailable(): Boolean = (accountInfo.value?.totalQuota ?: 0L) > 0L

    fun getEmailAccountInfo() {
        if (!isValidAccount(accountManager.findAccountById(accountId))) {
            // An invalid account gets no fetch, and the current values stay as they are.
            return
        }
        addDisposable(
            accountRepository.fetchEmailAccountInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { refreshValues() },
                    {
                        // Failures are only logged, and accountInfo and accountName keep their
                        // last values.
                        AppLogger.e(it, "Email account info fetch error")
                    }
                )
        )
    }
}
