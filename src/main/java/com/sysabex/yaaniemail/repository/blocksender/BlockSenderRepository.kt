package com.sysabex.yaaniemail.repository.blocksender

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import kotlin.coroutines.cancellation.CancellationException

import folders.FolderInfo

import block.BlockApi

import contact.ContactResult

import model.BlockedEmail as BlockedEmailEntity

import foldertypes.isContactFolder

import spam.MoveToSpamUseCase

import com.sysabex.yaaniemail.accounts.Account
import com.sysabex.yaaniemail.accounts.AccountUtils
import com.sysabex.yaaniemail.data.enums.OperationSource
import com.sysabex.yaaniemail.data.responses.BlockedUsersResponse
import com.sysabex.yaaniemail.data.types.FolderType
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.utils.extensions.toEmailList

/**
 * Keeps the server's block list and the local blocked-email table in step, and answers whether a
 * sender may be blocked.
 */
class BlockSenderRepository(
    private val blockApi: BlockApi,
    private val database: YaaniMailDb,
    private val analyticsLogger: AnalyticsLogger,
    private val folderInfo: FolderInfo
) {

    // Replaces the locally stored blocked emails with the addresses from the response and emits them
    private fun syncBlockedEmails(
        repository: BlockSenderRepository,
        responseList: List<BlockedUsersResponse>
    ): SingleSource<List<String>> {
        // One address is taken from each response entry, so the order and any duplicates from the
        // server are kept as they are.
        val list = responseList.map { it.filterTests.addressTest.email }
        // Clearing runs before saving so the local table ends up holding exactly the server's
        // list; an address unblocked elsewhere is dropped instead of lingering. The emitted list
        // is the same one that was saved.
        return repository.clearBlockedEmails()
            .andThen(repository.saveBlockedEmails(list))
            .andThen(Single.just(list))
    }

    private fun applyFlatMapper(
        mapper: (List<BlockedUsersResponse>) -> SingleSource<List<String>>,
        p0: List<BlockedUsersResponse>
    ): SingleSource<List<String>> {
        return mapper.invoke(p0)
    }

    private fun clearBlockedEmails(): Completable {
        return this.database.blockedEmailDao().clear()
    }

    private fun deleteBlockedEmails(emailAddresses: List<String>): Completable {
        return this.database.blockedEmailDao().delete(emailAddresses)
    }

    fun saveBlockedEmails(emailAddresses: List<String>): Completable {
        // Each address becomes its own entity row; an empty list gives an empty insert.
        val insertable = emailAddresses.map {address-> BlockedEmailEntity(email = address) }
        return database.blockedEmailDao().insert(insertable)
    }


    /**
     * Blocks a given contact email address.
     *
     * Sends a request to the remote API to block the specified email address.
     *
     * @param emailAddress The email address to be blocked.
     * @return A [ContactResult] indicating the outcome of the block operation:
     * - the result returned by the remote API if the request completed
     * - `ContactResult.NoConnectivity` if a network error occurred
     * - `ContactResult.Error` for any other failure
     */
    suspend fun blockContact(emailAddress: String): ContactResult {
        return try {
            // The address is wrapped in a single-element list because the endpoint takes a batch.
            blockApi.blockEmails(listOf(emailAddress))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Only connectivity failures get their own result; every other exception, including
            // server errors, collapses into Error.
            if (e is NoConnectivityException) {
                ContactResult.NoConnectivity
            } else {
                ContactResult.Error
            }
        }
    }

    /**
     * Determines whether the given email address can currently be added to the user's block list.
     *
     * This method performs several checks to ensure that an email is eligible for blocking:
     *  - Skips blank emails as they are invalid contacts.
     *  - Skips emails from folders that are not contact folders.
     *  - Skips emails that belong to the current account.
     *
     * @param email The sender's email address.
     * @param folderId The id of the folder the email is in.
     * @param account The current account.
     * @return `true` if the sender can be blocked, `false` if the sender already exists
     *         in the blocked list or is not eligible for blocking.
     */
    suspend fun canEmailBeBlocked(email: String, folderId: String, account: Account): Boolean {
        // Blank addresses are rejected before any folder or database lookup.
        if (email.isBlank()) return false
        val foldertype = folderInfo.getFolderType(folderId)
        val isContactFolder = isContactFolder(foldertype)
        // The comparison is exact, so an address differing from the account email only in letter
        // case is not treated as the user's own.
        val isOwnEmail = AccountUtils.getEmail(account) == email
        // filter out emails from non-contact folders and emails that belong to the current user
        if (!isContactFolder || isOwnEmail) return false
        // if reached here, the sender is valid for check
        val blockedSender = database.blockedEmailDao().isEmailBlocked(email)
        // A null result from the lookup counts as not blocked, so only an explicit true stops the
        // sender from being offered for blocking.
        return blockedSender != true
    }

    fun fetchBlockedEmails(): Single<List<String>> {
        val repository = this
        // The lambda captures this repository so the sync step can call its private clear and save
        // methods from inside the flatMap.
        val mapper: (List<BlockedUsersResponse>) -> SingleSource<List<String>> = { list -> syncBlockedEmails(repository = repository, responseList = list) }

        // The local table is touched only after the fetch succeeds; if the request fails, the
        // stored list stays unchanged.
        return blockApi.getBlockedUsers()
            .flatMap {
                applyFlatMapper(mapper = mapper, p0 = it)
            }

    }


    /**
     * Retrieves all blocked email addresses from the database.
     * @return a list of blocked email as Strings.
     */
    suspend fun getAllBlockedEmails(): List<String> {
        // Returns only the stored addresses, in the order the table gives them.
        return database.blockedEmailDao().getAll()
            .map { it.email }

    }

    /**
     * Moves the specified messages to the Spam folder.
     *
     * The operation is delegated to [MoveToSpamUseCase].
     *
     * @param remoteIds The remote identifiers of the messages to be moved to Spam.
     * @param listOfEmails The email addresses associated with the messages being moved.
     * @return A [Completable] for the move operation.
     */
    fun moveToSpam(remoteIds: List<String>, listOfEmails: List<String>): Completable {
        // The spam folder id is looked up on each call, and the move is tagged as a user action
        // for analytics.
        val shard = MoveToSpamUseCase(
            blockApi = blockApi,
            database = database,
            repository = this,
            remoteIds = remoteIds,
            listOfEmails = listOfEmails,
            source = OperationSource.UserAction,
            analytics = analyticsLogger,
            spamFolderId = folderInfo.getFolderId(folderType = FolderType.SPAM)
        )
        return shard.execute()
    }
    /**
     * Removes the specified email address from the user's block list on the server
     * and then removes it from the local database.
     *
     * This method acts as a coordinator between the network API and local storage:
     * 1. It performs a network call via [blockApi] to officially unblock the sender.
     * 2. If the API call succeeds, it triggers a local deletion via [deleteBlockedEmails]
     * to ensure the local state matches the server.
     *
     * @param emailAddress The email address to be unblocked.
     * @return A [Completable] that completes when both the server-side unblock
     * and the local database deletion are successful. If either fails,
     * the entire chain errors out.
     */
    fun unblockEmail(emailAddress: String): Completable {
        // The local row is deleted only after the server call completes, so a failed unblock
        // leaves the address still marked as blocked locally.
        return blockApi.unblockEmails(emailAddresses = listOf(emailAddress)).andThen(deleteBlockedEmails(toEmailList(emailAddress)))
    }
}
