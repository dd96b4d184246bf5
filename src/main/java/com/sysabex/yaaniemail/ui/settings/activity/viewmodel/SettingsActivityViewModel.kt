/*
 * Backs the settings screens by reading and changing the settings-managed account through
 * AccountManager, the theme through UserBehaviorManager, the message preview line count through
 * AppStorage, and whether accounts may be added through AppConfigRepository. When created, it
 * subscribes to EventBus for AnalyticsEvents and forwards each one into accountEvents, which the
 * screen observes. setManagedAccount writes the id that the getActive* readers use, so those
 * readers reflect whichever account was set last.
 */
package com.sysabex.yaaniemail.ui.settings.activity.viewmodel

import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.viewModelScope
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.mailcommon.AppStorage
import kotlinx.coroutines.launch
import java.util.Locale
import com.sysabex.yaaniemail.accounts.AccountState
import com.sysabex.yaaniemail.accounts.accountIds
import com.sysabex.yaaniemail.accounts.accountName
import com.sysabex.yaaniemail.accounts.findAccountById
import com.sysabex.yaaniemail.accounts.isBusinessAccount
import com.sysabex.yaaniemail.accounts.isYaaniAccount
import com.sysabex.yaaniemail.accounts.quota
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.account.models.MainSettingsItem
import com.sysabex.yaaniemail.ui.theme.Theme
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import events.AnalyticsEvents
import events.EventBus
import imageloading.GlideRequestBuilder
import logging.AppLogger

class SettingsActivityViewModel(
    private val userBehaviorManager: UserBehaviorManager,
    private val accountManager: AccountManager,
    private val appConfigRepository: AppConfigRepository,
    val glideRequestBuilder: GlideRequestBuilder,
    private val appStorage: AppStorage,
) : BaseViewModel() {

    init {
        subscribeAccountEvents()
    }

    val accountEvents: SingleLiveEvent<AnalyticsEvents> = SingleLiveEvent()

    private fun subscribeAccountEvents() {
        // The subscription is registered through addDisposable rather than kept in a field.
        addDisposable(
            EventBus
                .listen(AnalyticsEvents::class.java)
                .subscribe(
                    {
                        accountEvents.setValue(it)
                    },
                    {
                        // A stream error is logged here and not rethrown to the caller.
                        AppLogger.e(it, "Unable to send account event")
                    }
                )
        )
    }

    /**
     * The result keeps the enum's declaration order and contains only the items whose flag matches
     * the account type.
     */
    fun getMainSettingsItems(account: AccountState): List<MainSettingsItem> {
        return MainSettingsItem.values().filter {
            // Business is checked first, so an account that is both business and Yaani uses
            // availableForBusinessUser. An account that is neither falls through to
            // availableForNonYaaniAccount.
            when {
                account.isBusinessAccount() -> it.availableForBusinessUser
                account.isYaaniAccount() -> it.availableForNonBusinessUser
                else -> it.availableForNonYaaniAccount
            }
        }
    }

    /**
     * Returns false when there are no accounts, and when no account is a YaaniAccount.
     */
    fun hasManagedAccount() = accountManager.accounts.any { it is AccountState.YaaniAccount }

    /**
     * This is a suspend function, so it must be called from a coroutine. The id stored here is
     * what getActiveAccountId, getActiveAccountName, getActiveAccountInfo and getActiveAccount
     * read afterwards.
     */
    suspend fun setManagedAccount(accountId: String) {
        AppLogger.debug("Settings $accountId as managedAccountId for settings")
        accountManager.setSettingsManagedAccountId(accountId)
    }

    @JvmName("accountEventsLiveData") // the accountEvents property has the same JVM getter
    fun getAccountEvents(): SingleLiveEvent<AnalyticsEvents> {
        return accountEvents
    }

    fun getAccountIds() = accountManager.accountIds()

    fun setTheme(choice: Theme) {
        userBehaviorManager.setTheme(choice)
    }

    fun getActiveAccountId() = accountManager.settingsManagedAccountId

    fun getActiveAccountName() = accountManager.accountName(getActiveAccountId())

    fun getActiveAccountInfo() = accountManager.quota(accountManager.settingsManagedAccountId)

    /**
     * An unknown or unset id gives AccountState.Absent instead of null, so callers can branch on
     * the state without a null check.
     */
    fun getActiveAccount() =
        accountManager
            .findAccountById(accountManager.settingsManagedAccountId)
            ?: AccountState.Absent

    fun getTheme() = userBehaviorManager.theme

    /** The app language's code (AppCompat's application locale, else the device's), for LanguageSettingsFragment. */
    fun getLanguage(): String = (AppCompatDelegate.getApplicationLocales()[0] ?: Locale.getDefault()).language

    /** LanguageSettingsFragment's choice; no analytics call for it exists in the tree, so it is logged. */
    fun trackSettingChoice(choice: String) = AppLogger.i("Setting choice: $choice")

    /** MessagePreviewFragment's line count (0, 1 or 2), kept in AppStorage. */
    fun getMessagePreviewLineCountFlow() = appStorage.getMessagePreviewChoiceState

    /**
     * The write runs in viewModelScope, so it is cancelled if the view model is cleared first. The
     * returned Job lets callers wait for the write to finish.
     */
    fun setMessagePreviewLineCount(count: Int) = viewModelScope.launch { appStorage.setMessagePreviewChoice(count) }

    fun canAddAccount() = appConfigRepository.canAddAccount()
}
