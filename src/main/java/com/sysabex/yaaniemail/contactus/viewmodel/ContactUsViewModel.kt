/*
 * Holds the state for the contact-us entry screen: the account ids, the category groups from app
 * config and the network connection state. A connection observer is attached forever when the
 * object is built and removed in onCleared. Each Unavailable state fires unavailableSignal.
 * Category names and sub-category keys are lowercased on load. The account list can be reordered
 * so the chosen account comes first, and getActiveAccountId then returns that account.
 */
package com.sysabex.yaaniemail.contactus.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountUtils
import com.sysabex.yaaniemail.data.models.CategoryGroup
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utils.ConnectionState
import com.sysabex.yaaniemail.utils.NetworkHelper
import java.util.Locale
import livedata.ObservableLiveData

class ContactUsViewModel(
    private val appConfigs: AppConfigRepository,
    private val accountManager: AccountManager,
    networkHelper: NetworkHelper,
) : BaseViewModel() {

    /**
     * The forever observer added in init keeps this LiveData active, so the network flow is
     * collected for as long as the ViewModel lives.
     */
    private val connectionState: LiveData<ConnectionState> =
        networkHelper.observeConnectionState().asLiveData()

    private val accountIds: MutableLiveData<MutableList<String>> = MutableLiveData()
    private val categories: MutableLiveData<List<CategoryGroup>> = MutableLiveData()
    /**
     * This is read once at construction, so later config changes are not seen.
     */
    private val featureEnabled: Boolean = appConfigs.isFeatureEnabled()
    private val unavailableSignal = ObservableLiveData<Unit>()

    private val connectionObserver = Observer<ConnectionState> { state ->
        if (state == ConnectionState.Unavailable) unavailableSignal.value = Unit
    }

    init {
        // observeForever has no lifecycle owner, so the matching removeObserver in onCleared is
        // what stops this observer from keeping the ViewModel referenced.
        connectionState.observeForever(connectionObserver)
    }

    override fun onCleared() {
        connectionState.removeObserver(connectionObserver)
        super.onCleared()
    }

    fun getActiveAccountId(): String? {
        // The first id in the loaded list wins. If the list is null or empty, selectedAccountId is
        // used, and an empty selectedAccountId gives null.
        return accountIds.value?.firstOrNull() ?: accountManager.selectedAccountId.takeIf { it.isNotEmpty() }
    }

    fun getAccountIds(): LiveData<MutableList<String>> = accountIds

    fun isFeatureEnabled(): Boolean = featureEnabled

    fun getConnectionState(): LiveData<ConnectionState> = connectionState

    fun getCategories(): LiveData<List<CategoryGroup>> = categories

    fun getUnavailableSignal(): ObservableLiveData<Unit> = unavailableSignal

    fun loadCategories() {
        val categoryResponse = appConfigs.categoryGroupResponse()
        val categoryGroups: List<CategoryGroup> =
            if (categoryResponse != null && categoryResponse.categoryGroups != null) {
                // Locale.ROOT keeps the lowercasing the same on every device locale. Lowercased
                // keys can then equal the lowercase selection-label key checked by
                // isSelectionLabel.
                categoryResponse.categoryGroups.map { group ->
                    group.copy(
                        name = group.name.lowercase(Locale.ROOT),
                        subCategories = group.subCategories.map { subCategory ->
                            subCategory.copy(categoryKey = subCategory.categoryKey.lowercase(Locale.ROOT))
                        },
                    )
                }
            } else {
                emptyList()
            }
        // A missing or empty response leaves any earlier categories in place instead of clearing
        // them.
        if (categoryGroups.isNotEmpty()) {
            categories.value = categoryGroups
        }
    }

    fun moveAccountToFront(accountId: String) {
        // The list is changed in place, then reassigned so observers are notified. For example,
        // [a, b, c] with c becomes [c, a, b]. Nothing happens if the list is not loaded or the id
        // is absent.
        accountIds.value?.let { list ->
            val currentIndex = list.indexOf(accountId)
            if (currentIndex != -1) {
                list.removeAt(currentIndex)
                list.add(0, accountId)
                accountIds.value = list
            }
        }
    }

    fun loadAccountIds() {
        // The list follows the order of accountManager.accounts and replaces any earlier
        // reordering.
        accountIds.value = accountManager.accounts
            .map { account -> AccountUtils.accountId(account) }
            .toMutableList()
    }
}
