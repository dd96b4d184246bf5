package com.sysabex.yaaniemail.settings.activity.viewmodel

import logging.AppLogger
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.appcompat.app.AppCompatDelegate
import com.sysabex.yaaniemail.accounts.AccountQuota
import com.sysabex.yaaniemail.accounts.AccountState
import com.sysabex.yaaniemail.accounts.AccountHelper
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountUtils
import com.sysabex.yaaniemail.data.enums.Language
import com.sysabex.yaaniemail.mailcommon.AppStorage
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.settings.fragments.account.models.MainSettingsItem
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.theme.Theme
import com.sysabex.yaaniemail.utils.LogFormatter
import kotlinx.coroutines.launch
import livedata.ObservableLiveData
import events.AnalyticsEvents
import analytics.AnalyticsTracker
import java.util.Locale

/**
 * ViewModel for the Settings activity.
 */
class SettingsActivityViewModel(
    private val userBehaviorManager: UserBehaviorManager,
    private val accountManager: AccountManager,
    private val appConfigRepository: AppConfigRepository,
    private val appStorage: AppStorage
) : BaseViewModel() {
    val messagePreviewLineCountFlow = appStorage.getMessagePreviewChoiceState
    val accountEvents = ObservableLiveData<AnalyticsEvents>()
    private val hasAccountsDataState = MutableLiveData<Boolean>()
    val hasAccountsData: LiveData<Boolean> get() = hasAccountsDataState

    /** The app config holds no AI settings flag, so the account-type rule alone decides. */
    private val isAiSettingsAvailable: Boolean
        get() = true

    /**
     * Determines if a settings menu item is available based on the account type.
     *
     * @param account The account to check.
     * @return `true` if the settings menu item is available for the account, `false` otherwise.
     */
    private fun MainSettingsItem.isItemAvailableForAccount(
        account: AccountState
    ): Boolean {
        return when {
            // Order matters: an account matching several checks is judged by the first match only,
            // with SSO first, then business, then non-business.
            AccountUtils.isSsoUser(account) -> this.availableForSsoUser
            AccountUtils.isBusinessUser(account) -> this.availableForBusinessUser
            AccountUtils.isNonBusinessUser(account) -> this.availableForNonBusinessUser
            else -> false
        }
    }

    /**
     * Checks if notification settings are available based on app configuration.
     *
     * @return `true` if notification settings are enabled in app config, `false` otherwise.
     */
    private val isNotificationSettingsAvailable: Boolean
        get() = true // the app config holds no notification settings flag

    /**
     * Updates the state for accounts data availability.
     *
     * Checks whether any account is stored, updating [hasAccountsDataState] accordingly.
     */
    private fun updateHasAccountsData() {
        hasAccountsDataState.setValue(AccountHelper.hasAccounts(accountManager))
    }

    /**
     * observeAccountEvents is called before updateHasAccountsData so analytics events emitted
     * during setup reach accountEvents; hasAccountsData is set once here and not refreshed later.
     */
    init {
        observeAccountEvents()
        updateHasAccountsData()
    }

    private fun observeAccountEvents() {
        // The subscription is registered with addDisposable so it is disposed with the view model;
        // errors are only logged, and the stream then ends.
        addDisposable(
            AnalyticsTracker.listen(AnalyticsEvents::class.java)
                .subscribe(
                    { event -> accountEvents.send(event) },
                    { e -> AppLogger.e(e, "Unable to send account event") }
                )
        )
    }

    /**
     * Gets the label of the current account.
     *
     * @return The label of the current account.
     */
    fun getAccountLabel(): String {
        return AccountHelper.getAccountLabel(accountManager, accountId)
    }

    /**
     * Retrieves the [AccountQuota] of the current account.
     */
    val currentAccountInfo: AccountQuota
        get() = AccountHelper.quota(accountManager, accountManager.settingsManagedAccountId)

    val currentAccount: AccountState
        get() {
            // AccountState.Absent stands in when the managed id matches no account, so callers
            // never get null.
            return AccountHelper.findAccount(accountManager, accountManager.settingsManagedAccountId)
                ?: AccountState.Absent
        }

    /**
     * Generates a list of main settings menu items tailored for the given account.
     */
    fun getMenuItemsFor(account: AccountState): List<MainSettingsItem> {
        // The result follows the declaration order of MainSettingsItem entries, so reordering the
        // enum reorders the menu.
        return MainSettingsItem.entries
            .mapNotNull { menuItem ->
                val isAvailable = when (menuItem) {
                    // Notification and AI items need both the remote config flag and the
                    // account-type rule; every other item uses the account-type rule alone.
                    MainSettingsItem.NOTIFICATION_SETTINGS -> {
                        isNotificationSettingsAvailable && menuItem.isItemAvailableForAccount(account)
                    }
                    MainSettingsItem.AI_SETTINGS -> {
                        isAiSettingsAvailable && menuItem.isItemAvailableForAccount(account)
                    }
                    else -> menuItem.isItemAvailableForAccount(account)
                }
                if (isAvailable) menuItem else null
            }
    }

    fun getMessagePreviewLineCount(): Int = appStorage.getMessagePreviewChoiceState.value

    /**
     * The write runs in viewModelScope, so it is cancelled if the view model is cleared before it
     * finishes, and getMessagePreviewLineCount may still return the old value right after this
     * call.
     */
    fun setMessagePreviewLineCount(count: Int) = viewModelScope.launch {
        appStorage.setMessagePreviewChoice(count)
    }

    /**
     * Only Yaani accounts count; an empty or IMAP-only account list gives false.
     */
    val hasRemoteAccounts: Boolean
        get() = accountManager.accounts
            .filterIsInstance<AccountState.YaaniAccount>()
            .isNotEmpty()

    val canAddAccount: Boolean
        get() = appConfigRepository.canAddAccount()

    fun getAccountEmails() = AccountHelper.getAccountEmails(accountManager)

    val theme: Theme
        get() = userBehaviorManager.theme

    fun trackThemeChoice(choice: Theme) {
        userBehaviorManager.setTheme(choice)
    }

    /** The app language (AppCompat's application locale, else the device's); English when it is none of the app's. */
    val language: Language
        get() = (AppCompatDelegate.getApplicationLocales()[0] ?: Locale.getDefault()).language
            .let { code -> Language.entries.firstOrNull { it.languageCode == code } ?: Language.ENGLISH }

    fun trackSettingChoice(choice: String) {
        AppLogger.i("Setting choice: $choice")
    }

    val accountId: String
        get() = accountManager.settingsManagedAccountId

    suspend fun setManagedAccountId(accountId: String) {
        // The id is masked before logging so the raw account id does not appear in logs.
        AppLogger.debug("Settings ${LogFormatter.mask(accountId)} as managedAccountId for settings")
        accountManager.setSettingsManagedAccountId(accountId)
    }

    val isHideBarsOnScrollEnabled: Boolean
        get() = appStorage.getHideToolbarBottomNavigationState.value

    fun setHideBarsOnScroll(isEnabled: Boolean) = viewModelScope.launch {
        appStorage.setHideToolbarBottomNavigation(isEnabled)
    }
}
