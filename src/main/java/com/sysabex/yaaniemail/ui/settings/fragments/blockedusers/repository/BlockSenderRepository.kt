/*
 * Keeps one account's blocked senders in step between the block API and the local email address
 * table. Calls that change blocking go to the API first and touch the database only after the API
 * call completes, so a failed request leaves the local table unchanged. getAllBlockedUsers treats
 * the server list as the source and rewrites the table from it. canEmailBeBlocked and isBlocked
 * read only the local table.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.repository

import app.network.api.BlockedUsersApi
import model.BlockedEmail
import com.sysabex.yaaniemail.accounts.AccountState
import com.sysabex.yaaniemail.accounts.accountEmail
import com.sysabex.yaaniemail.accounts.isAccountReady
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.data.responses.BlockedUsersResponse
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource
import com.sysabex.yaaniemail.repository.maillist.operations.cached.BlockSenderOperation
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.model.BlockedUser
import com.sysabex.yaaniemail.utils.extensions.toSingletonList
import io.reactivex.Completable
import blocking.BlockContactResult
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import kotlinx.coroutines.rx2.await
import io.reactivex.Single
import logging.AppLogger
import kotlin.coroutines.cancellation.CancellationException

class BlockSenderRepository(
    private val blockApi: BlockedUsersApi,
    private val database: YaaniMailDb,
    private val analyticsLogger: AnalyticsLogger,
    private val accountId: String
) {

    private fun clearBlockedAddressesInDb(): Completable =
        database.emailAddressDao().deleteAll()
            .doOnComplete { logClearedBlockedAddresses() }

    private fun logClearedBlockedAddresses() {
        AppLogger.info("Removed all blocked addresses from db for $accountId")
    }

    /** Blocks one sender at the gateway and stores it as blocked (contact details' block action). */
    suspend fun blockContact(emailAddress: String): BlockContactResult =
        try {
            // andThen subscribes to the insert only after the API completable completes, so a
            // failed block stores nothing locally.
            blockApi.blockUsers(listOf(emailAddress)).andThen(insertBlockedAddresses(listOf(emailAddress))).await()
            BlockContactResult.Success
        } catch (e: NoConnectivityException) {
            BlockContactResult.Offline
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being reported as an Error
            // result.
            throw e
        } catch (e: Exception) {
            BlockContactResult.Error(e)
        }

    fun insertBlockedAddresses(emailAddresses: List<String>): Completable =
        database.emailAddressDao().addEmails(
            emailAddresses.map { emailAddress ->
                BlockedEmail(emailAddress)
            }
        )

    fun canEmailBeBlocked(
        emailAddress: String,
        folderId: String,
        accountState: AccountState
    ): Single<Boolean> =
        if (accountState.isAccountReady() && MailFolder.isSupportedFolder(folderId)
            && accountState.accountEmail() != emailAddress) {
            // When all checks pass, the result is true only if the address is not already stored.
            // For the account's own address it is false without any query.
            database.emailAddressDao().exists(emailAddress).map { !it }
        } else {
            Single.just(false)
        }

    /**
     * True when the address is stored as blocked.
     */
    fun isBlocked(emailAddress: String): Single<Boolean> = database.emailAddressDao().exists(emailAddress)

    // Replaces the locally stored blocked addresses with the list from the server.
    fun getAllBlockedUsers(): Single<List<BlockedUser>> =
        blockApi.getBlockedUsers().flatMap<List<BlockedUser>> { responseList: List<BlockedUsersResponse> ->
            val addressList: List<String> = responseList.map { it.filterTests.addressTest.value.orEmpty() }
            // Each response contributes one entry, and null address values are kept as empty
            // strings rather than dropped.
            val blockedUsers: List<BlockedUser> = addressList.map { BlockedUser(it) }
            // Clearing must complete before the insert, or the fresh rows could be deleted. The
            // mapped list is emitted only after both steps succeed.
            clearBlockedAddressesInDb()
                .andThen(insertBlockedAddresses(addressList))
                .andThen(Single.just(blockedUsers))
        }

    /**
     * Hands the blocking of the given ids and addresses to BlockSenderOperation, marked as a user
     * action, and returns its completable.
     */
    fun applyCachedOperation(ids: List<String>, listOfEmails: List<String>): Completable =
        BlockSenderOperation(
            blockApi, database, this, ids, listOfEmails, OperationSource.UserAction, analyticsLogger
        ).completable

    fun deleteBlockedAddresses(emailAddresses: List<String>): Completable {
        return database.emailAddressDao().removeEmails(emailAddresses)
    }

    fun unblockEmail(emailAddress: String): Completable {
        // The local row is deleted only after the unblock request succeeds.
        return blockApi.unblockUsers(emptyList(), listOf(emailAddress))
            .andThen(deleteBlockedAddresses(emailAddress.toSingletonList()))
    }
}
