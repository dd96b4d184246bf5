package com.sysabex.yaaniemail.settings.activity.viewmodel

import logging.AppLogger
import accountinfo.CurrentAccountInfo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sysabex.yaaniemail.accounts.Account
import com.sysabex.yaaniemail.accounts.AccountHelper
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountUtils
import com.sysabex.yaaniemail.data.enums.Language
import com.sysabex.yaaniemail.data.models.CategoryGroupResponse
import com.sysabex.yaaniemail.mailcommon.AppStorage
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsHelper
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.settings.fragments.account.models.MainSettingsItem
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.theme.Theme
import com.sysabex.yaaniemail.utils.LogFormatter
import kotlinx.coroutines.launch
import livedata.ObservableLiveData
import events.AnalyticsEvents
import analytics.AnalyticsTracker

/**
 * ViewModel for the Settings activity.
 */
class SettingsActivityViewModel(
    private val userBehaviorManager: UserBehaviorManager,
    private val accountManager: AccountManager,
    private val appConfigRepository: AppConfigRepository,
    private val appStorage: AppStorage
) : BaseViewModel() {
    val messagePreviewLineCountFlow = appStorage.messagePreviewChoiceState
    val accountEvents = ObservableLiveData<AnalyticsEvents>()
    private val hasAccountsDataState = MutableLiveData<Boolean>()
    val hasAccountsData: LiveData<Boolean> get() = hasAccountsDataState

    private val isAiSettingsAvailable: Boolean
        get() = appConfigRepository.isAiSettingsEnabled

    /**
     * Determines if a settings menu item is available based on the account type.
     *
     * @param account The account to check.
     * @return `true` if the settings menu item is available for the account, `false` otherwise.
     */
    private fun MainSettingsItem.isItemAvailableForAccount(
        account: Account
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
        get() = appConfigRepository.isNotificationSettingsEnabled

    /**
     * Updates the state for accounts data availability.
     *
     * Retrieves the current categories ([CategoryGroupResponse]) from the app configuration
     * and checks whether any categories are present, updating [hasAccountsDataState] accordingly.
     */
    private fun updateHasAccountsData() {
        // A null config or null groups posts null rather than false, so observers must treat null
        // as "no data".
        hasAccountsDataState.setValue(
            appConfigRepository.categoryGroupResponse?.groups?.isNotEmpty()
        )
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
            AnalyticsTracker.observe(AnalyticsEvents::class.java)
                .subscribe(
                    { event -> accountEvents.send(event) },
                    { e -> AppLogger.logger.error(e, "Unable to send account event") }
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
     * Retrieves the [CurrentAccountInfo] for the current user.
     *
     * This method fetches information about the current active account associated with the user.
     * The returned [CurrentAccountInfo] can be used to display or process account-specific data.
     *
     * @return The [CurrentAccountInfo] object representing the current user's account details.
     */
    val currentAccountInfo: CurrentAccountInfo
        get() = AccountHelper.getCurrentAccountInfo(accountManager, accountManager.managedAccountId)

    val currentAccount: Account
        get() {
            // Account.None stands in when the managed id matches no account, so callers never get
            // null.
            return AccountHelper.findAccount(accountManager, accountManager.managedAccountId)
                ?: Account.None
        }

    /**
     * Generates a list of main settings menu items tailored for the given account.
     */
    fun getMenuItemsFor(account: Account): List<MainSettingsItem> {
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

    fun getMessagePreviewLineCount(): Int = appStorage.messagePreviewChoiceState.value

    /**
     * The write runs in viewModelScope, so it is cancelled if the view model is cleared before it
     * finishes, and getMessagePreviewLineCount may still return the old value right after this
     * call.
     */
    fun setMessagePreviewLineCount(count: Int) = viewModelScope.launch {
        appStorage.setMessagePreviewChoice(count)
    }

    /**
     * Only Account.Remote entries count; an empty or local-only account list gives false.
     */
    val hasRemoteAccounts: Boolean
        get() = accountManager.accounts
            .filterIsInstance<Account.Remote>()
            .isNotEmpty()

    val isFeatureEnabled: Boolean
        get() = appConfigRepository.isFeatureEnabled

    fun getAccountEmails() = AccountHelper.getAccountEmails(accountManager)

    val theme: Theme
        get() = AnalyticsHelper.getTheme(userBehaviorManager)

    fun trackThemeChoice(choice: Theme) {
        AnalyticsHelper.trackThemeChoice(userBehaviorManager, choice)
    }

    val language: Language
        get() = AnalyticsHelper.getLanguage(userBehaviorManager)

    fun trackSettingChoice(choice: String) {
        AnalyticsHelper.trackSettingChoice(userBehaviorManager, choice)
    }

    val accountId: String
        get() = accountManager.managedAccountId

    suspend fun setManagedAccountId(accountId: String) {
        // The id is masked before logging so the raw account id does not appear in logs.
        AppLogger.logger.debug("Settings ${LogFormatter.mask(accountId)} as managedAccountId for settings")
        accountManager.setManagedAccountId(accountId)
    }

    val isHideBarsOnScrollEnabled: Boolean
        get() = appStorage.hideToolbarBottomNavigationState.value

    fun setHideBarsOnScroll(isEnabled: Boolean) = viewModelScope.launch {
        appStorage.setHideToolbarBottomNavigation(isEnabled)
    }
}
