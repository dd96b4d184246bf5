/*
 * Holds one account's info and email as LiveData, filled from AccountHelper lookups on the
 * AccountManager when the view model is built. Both values are read again only after the
 * repository's refresh succeeds. Connection state is the network helper's Flow turned into
 * LiveData. The refresh subscription is handed to BaseViewModel through addDisposable.
 */
package com.sysabex.yaaniemail.ui.account

import io.reactivex.android.schedulers.AndroidSchedulers
import com.sysabex.yaaniemail.model.AccountInfo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import com.sysabex.yaaniemail.accounts.AccountHelper
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utils.ConnectionState
import com.sysabex.yaaniemail.utils.NetworkHelper
import logging.AppLogger

class AccountInfoViewModel(
    networkHelper: NetworkHelper,
    private val accountRepository: AccountRepository,
    private val accountId: String,
    private val accountManager: AccountManager
) : BaseViewModel() {

    private fun loadAccountInfo(): AccountInfo {
        return AccountHelper.getAccountInfo(accountManager, accountId)
    }

    private fun loadAccountEmail(): String {
        return AccountHelper.getAccountEmail(accountManager, accountId)
    }

    /**
     * These initializers run during construction, after the constructor properties are set, so
     * accountManager and accountId are already available to the loaders.
     */
    private val accountInfoLiveData = MutableLiveData(loadAccountInfo())
    private val accountEmailLiveData = MutableLiveData(loadAccountEmail())

    val accountInfo: LiveData<AccountInfo> = accountInfoLiveData

    /**
     * Reads the account info again instead of using the LiveData value, so the answer can differ
     * from what observers last received.
     */
    fun hasNonZeroBalance(): Boolean {
        return ((loadAccountInfo()).balance != 0.0f)
    }

    val accountEmail: LiveData<String> = accountEmailLiveData

    val connectionState: LiveData<ConnectionState> = networkHelper.observeConnectionState().asLiveData()

    fun refresh() {
        // Reloads the cached account values once the repository has finished; errors are logged
        val disposable = accountRepository.refreshAccountInfo().w(AndroidSchedulers.mainThread())
            .D({
                // LiveData.setValue must run on the main thread, so this callback has to run
                // there.
                accountInfoLiveData.setValue(loadAccountInfo())
                accountEmailLiveData.setValue(loadAccountEmail())
            }, { AppLogger.e(it, "Account info refresh error") })
        // The subscription is kept by the base class, not by this view model.
        addDisposable(disposable)
    }
}
