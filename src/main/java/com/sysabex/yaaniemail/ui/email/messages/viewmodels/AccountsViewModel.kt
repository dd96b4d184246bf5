package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountIdList
import com.sysabex.yaaniemail.accounts.accountName
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.di.FoldersRepositoryFactory
import com.sysabex.yaaniemail.model.AccountInfo
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.AppLogger

/**
 * The accounts of the home screen's drawer: every signed-in account with its inbox unread count,
 * the selected account first (the drawer shows it as the head of the list), and switching between
 * them.
 */
class AccountsViewModel internal constructor(
    private val foldersRepositoryFactory: FoldersRepositoryFactory,
    private val accountManager: AccountManager,
    private val environmentManager: EnvironmentManager,
    private val appConfigRepository: AppConfigRepository,
) : BaseViewModel() {

    private val accountInfoList = MutableLiveData<List<AccountInfo>>()

    /** Fires with the new account id each time [signOutAccount] changes the selected account. */
    val actionEvents = SingleLiveEvent<String>()

    /** Unread inbox mails of all accounts together (the app icon badge). */
    val totalUnreadCount: LiveData<Int> = accountInfoList.map { accounts ->
        accounts.sumOf { it.unreadEmailsNumber }
    }

    init {
        loadAccounts()
    }

    fun getAccountInfoList(): LiveData<List<AccountInfo>> = accountInfoList

    /** The debug tools entry of the drawer is offered on ICT and debug builds only. */
    fun isFeatureEnabled(): Boolean = appConfigRepository.isIctOrDebugBuild

    /**
     * Leaves the current account for [accountId]: it becomes the selected account and
     * [actionEvents] fires. Choosing the account that is already selected changes nothing.
     */
    fun signOutAccount(accountId: String) {
        if (accountId == accountManager.selectedAccountId) {
            AppLogger.info("Account $accountId is already selected, ignoring")
            return
        }
        accountManager.setLastSelectedAccountId(accountId)
        actionEvents.value = accountId
    }

    private fun loadAccounts() {
        val selectedAccountId = accountManager.selectedAccountId
        val accountIds = accountManager.accountIdList.sortedBy { if (it == selectedAccountId) 0 else 1 }
        if (accountIds.isEmpty()) {
            accountInfoList.value = emptyList()
            return
        }
        val inboxId = MailFolder.getId(MailFolder.INBOX)
        // One unread count per account, read from that account's folders; an account whose
        // folders cannot be read counts 0 instead of hiding the whole list.
        val unreadCounts = accountIds.map { accountId ->
            runCatching { foldersRepositoryFactory.foldersRepositoryFor(accountId).getFoldersAsFlowable() }
                .getOrElse { Flowable.just(emptyList()) }
                .map { folders -> folders.firstOrNull { it.id == inboxId }?.unread ?: 0 }
                .onErrorReturnItem(0)
        }
        addDisposable(
            Flowable.combineLatest(unreadCounts) { counts ->
                accountIds.mapIndexed { index, accountId ->
                    AccountInfo(
                        accountId = accountId,
                        accountName = accountManager.accountName(accountId),
                        unreadEmailsNumber = counts[index] as Int,
                        avatarUrl = "",
                    )
                }
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ accountInfoList.value = it }, { AppLogger.error(it, "Unable to load the account list") })
        )
    }
}
