package com.sysabex.yaaniemail.contacts.details.screens.contactDetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.repository.BlockSenderRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utils.LogFormatter

import kotlinx.coroutines.launch

import livedata.ObservableLiveData

import usecases.AddFavoriteContactUseCase
import usecases.CachedContactDetailsUseCase
import usecases.ContactCachedUseCase
import usecases.ContactDetailsUseCase
import usecases.ContactFavoriteUseCase
import usecases.ContactGroupMembersUseCase
import usecases.ContactGroupUseCase
import usecases.RemoveFavoriteContactUseCase
import usecases.SyncFavoriteContactsUseCase
import usecases.UpdateContactFavoriteStatusUseCase
import usecases.invoke

import results.SyncResult

import blocking.BlockContactResult

import logging.AppLogger

/**
 * ViewModel for managing contact details, including data synchronization,
 * favorite status management, and block operations.
 *
 * This ViewModel coordinates between use cases and repositories to:
 * - Fetch and cache contact details
 * - Track contact favorite status
 * - Block contacts
 * - Provide observable states for UI binding
 *
 * @property fetchContactDetailsUseCase Use case for retrieving contact details
 * @property getContactGroupCountUseCase Use case for getting the contact group count
 * @property getContactGroupMembersCountUseCase Use case for getting the contact group members count
 * @property isContactCachedUseCase Use case for checking if contact is cached
 * @property getCachedContactDetailsUseCase Use case for retrieving cached contact details
 * @property isContactFavoriteUseCase Use case for checking if contact is already marked as favorite
 * @property blockedUsersRepository Repository managing block user status
 * @property accountManager Manager providing current user account information
 * @property addFavoriteContactUseCase Use case for adding contacts to favorites
 * @property removeFavoriteContactUseCase Use case for removing contacts from favorites
 * @property syncFavoriteContactsUseCase Use case for syncing favorite contacts
 * @property updateContactFavoriteStatusUseCase Use case for updating the stored favorite status
 */
class ContactDetailsViewModel(
    private val fetchContactDetailsUseCase: ContactDetailsUseCase,
    private val getContactGroupCountUseCase: ContactGroupUseCase,
    private val getContactGroupMembersCountUseCase: ContactGroupMembersUseCase,
    private val isContactCachedUseCase: ContactCachedUseCase,
    private val getCachedContactDetailsUseCase: CachedContactDetailsUseCase,
    private val isContactFavoriteUseCase: ContactFavoriteUseCase,
    private val blockedUsersRepository: BlockSenderRepository,
    private val accountManager: AccountManager,
    private val addFavoriteContactUseCase: AddFavoriteContactUseCase,
    private val removeFavoriteContactUseCase: RemoveFavoriteContactUseCase,
    private val syncFavoriteContactsUseCase: SyncFavoriteContactsUseCase,
    private val updateContactFavoriteStatusUseCase: UpdateContactFavoriteStatusUseCase
) : BaseViewModel() {

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = _loading

    private val _favoriteUpdateSucceeded = MutableLiveData<Boolean>()
    val favoriteUpdateSucceeded: LiveData<Boolean> get() = _favoriteUpdateSucceeded

    private val _blockResult = ObservableLiveData<BlockContactResult>()
    val blockResult: ObservableLiveData<BlockContactResult> get() = _blockResult

    /**
     * Adds a contact to favorites.
     *
     * @param email The email address of the contact
     * @param fullName The name of the contact to add to favorites
     */
    fun addToFavorites(email: String, fullName: String) {
        // Shares one path with removal so both publish their outcome through favoriteUpdateSucceeded.
        updateFavoriteStatus(email, fullName, true)
    }

    /**
     * Blocks a user or contact by their email address.
     * Uses the blocked users repository to handle the blocking operation.
     *
     * @param email The email address of the contact to block
     */
    fun blockUser(email: String) {
        viewModelScope.launch {
            val result = blockedUsersRepository.blockContact(email)
            // Set from the viewModelScope coroutine on the main dispatcher, so a direct value
            // assignment is used instead of postValue.
            _blockResult.value = result
        }
    }

    /**
     * Observes and provides reactive access to cached contact details.
     * Initiates background refresh and returns LiveData for real-time updates.
     *
     * @param contactId The identifier of the contact to observe
     * @param isBusiness Whether the contact is a business contact
     * @param fullName The full name of the contact, if known
     * @param isActionFromMailDetail Whether the contact was opened from a mail detail
     * @return LiveData that emits Contact updates when cached data changes
     */
    fun observeContact(
        contactId: String,
        isBusiness: Boolean,
        fullName: String?,
        isActionFromMailDetail: Boolean
    ): LiveData<Contact> =
        fetchAndCacheContactDetails(contactId, isBusiness)
            .run {
                // fetchAndCacheContactDetails returns Unit right after launching its coroutine, so
                // this flow is returned at once and reflects cached data before the background
                // sync and fetch finish; later cache writes then arrive through the same LiveData.
                getCachedContactDetailsUseCase(
                    contactId,
                    fullName,
                    isActionFromMailDetail
                ).asLiveData()
            }

    /**
     * Retrieves the contact group count.
     * Executes asynchronously and returns the result via callback.
     *
     * @param contactId The identifier of the contact
     * @param getContactGroupCount Function to receive the group count when available
     */
    fun getContactGroupCount(contactId: String, getContactGroupCount: (Int) -> Unit) {
        viewModelScope.launch {
            // The callback is invoked from viewModelScope, so it never runs after the ViewModel is
            // cleared and runs on the main thread.
            getContactGroupCount(getContactGroupCountUseCase(contactId))
        }
    }

    /**
     * Retrieves the number of members of the contact group.
     * Executes asynchronously and returns the result via callback.
     *
     * @param contactId The identifier of the contact
     * @param getContactGroupMembersCount Function to receive the group members count when available
     */
    fun getContactGroupMembersCount(contactId: String, getContactGroupMembersCount: (Int) -> Unit) {
        viewModelScope.launch {
            getContactGroupMembersCount(getContactGroupMembersCountUseCase(contactId))
        }
    }

    /**
     * Checks if a contact is already marked as a favorite.
     *
     * @param contactId The identifier of the contact to check
     * @return True if the contact is marked as favorite, false otherwise
     */
    suspend fun isContactFavorite(contactId: String?): Boolean {
        // A null contactId is passed straight to the use case; its handling of null decides the
        // result.
        return isContactFavoriteUseCase(contactId)
    }

    /**
     * Checks if the provided email matches the currently logged-in user's email.
     *
     * @param email The email address to compare against the current account
     * @return True if this is the current user's email, false otherwise
     */
    fun isOwnEmail(email: String): Boolean {
        // Plain string equality: addresses that differ only in letter case are not treated as the
        // user's own.
        return accountManager.currentEmail() == email
    }

    /**
     * Removes a contact from favorites.
     *
     * @param email The email address of the contact to remove from favorites
     */
    fun removeFromFavorites(email: String) {
        // No name is needed to remove a favorite, so null is passed.
        updateFavoriteStatus(email, null, false)
    }

    /**
     * Fetches contact details and caches them locally.
     * Syncs favorite contacts first to prevent data loss, then fetches contact details.
     * Updates loading state during the operation.
     *
     * @param contactId The identifier of the contact to fetch
     * @param isBusiness Whether the contact is a business contact
     */
    private fun fetchAndCacheContactDetails(
        contactId: String,
        isBusiness: Boolean
    ) {
        viewModelScope.launch {
            // This check runs in its own coroutine, so it can finish after the finally block
            // below; a result that arrives once the fetch is done is ignored.
            var finished = false
            isContactCached(contactId) { isCached ->
                if (!finished) _loading.value = !isCached
            }
            try {
                // Sync favorite contacts first; a failed sync skips the fetch to prevent data loss
                val syncResult = syncFavoriteContactsUseCase()
                // A failed favorites sync returns without fetching, so the cached contact is
                // neither overwritten nor refreshed; the observer keeps whatever was already
                // cached.
                if (syncResult.isFailure) {
                    AppLogger.error(
                        syncResult.exceptionOrNull(),
                        "Sync failed, skipping contact fetch to prevent data loss"
                    )
                } else {
                    // Only fetch contact if sync succeeded
                    fetchContactDetailsUseCase(
                        contactId,
                        isBusiness
                    )
                }
            } catch (e: Exception) {
                // Failures are only logged; callers of observeContact get no error signal and keep
                // seeing the cached contact, if any.
                AppLogger.error(
                    e,
                    "Error fetching contact details: ${LogFormatter.format(contactId)}"
                )
            } finally {
                // Runs on success, skipped fetch and exception alike, so the spinner is cleared
                // whatever the outcome.
                finished = true
                _loading.value = false
            }
        }
    }

    /**
     * Checks whether a contact is already cached and invokes the callback with the cache status.
     *
     * @param contactId The identifier of the contact to check
     * @param isCached Callback function receiving boolean indicating cache status
     */
    private fun isContactCached(contactId: String, isCached: (Boolean) -> Unit) {
        viewModelScope.launch {
            isCached(isContactCachedUseCase(contactId))
        }
    }

    /**
     * Adds or removes the contact as favorite, publishes the outcome and,
     * on success, updates the stored favorite status of the contact.
     *
     * @param email The email address of the contact
     * @param fullName The name of the contact (used when adding to favorites)
     * @param isFavorite Whether to add to favorites (true) or remove from favorites (false)
     */
    private fun updateFavoriteStatus(email: String, fullName: String?, isFavorite: Boolean) {
        viewModelScope.launch {
            try {
                val result = if (isFavorite) {
                    // fullName is nullable only for the removal path; an absent name is sent as an
                    // empty string rather than null.
                    addFavoriteContactUseCase(email, fullName.orEmpty())
                } else {
                    removeFavoriteContactUseCase(email)
                }

                // The stored favorite flag changes only after the remote add or remove succeeds,
                // so a failure leaves the local state as it was.
                when (result) {
                    is SyncResult.Success -> {
                        val action = if (isFavorite) "added" else "removed"
                        AppLogger.info("Successfully $action favorite contact: ${LogFormatter.format(email)}")
                        // favoriteUpdateSucceeded reports whether the operation succeeded, not whether the
                        // contact is now a favorite: a successful removal also posts true.
                        _favoriteUpdateSucceeded.value = true
                        // Store the new favorite status
                        updateContactFavoriteStatusUseCase(email, isFavorite)
                    }
                    is SyncResult.Failure -> {
                        val action = if (isFavorite) "add" else "remove"
                        AppLogger.warn("Failed to $action favorite contact: ${LogFormatter.format(email)}")
                        _favoriteUpdateSucceeded.value = false
                    }
                }
            } catch (e: Exception) {
                val action = if (isFavorite) "add" else "remove"
                AppLogger.error(
                    e,
                    "Error during $action favorite contact operation for: ${LogFormatter.format(email)}"
                )
                // Any thrown error is reported the same way as a Failure result, so observers see
                // false in both cases.
                _favoriteUpdateSucceeded.value = false
            }
        }
    }
}
