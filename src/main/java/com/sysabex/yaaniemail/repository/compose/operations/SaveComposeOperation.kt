/*
 * Saves a compose request as a local draft by mapping it to a mail list row and a message details
 * row, removing the earlier local draft it replaces, inserting both new rows and then refreshing
 * folder badge counts. The steps are chained with andThen, so each starts only after the one
 * before completes. The first error stops the remaining steps, is logged once more at the end, and
 * reaches the subscriber. The chain is subscribed on the IO scheduler.
 */
package com.sysabex.yaaniemail.repository.compose.operations

import io.reactivex.Completable
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountName
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.data.requests.ComposeEntity
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.utilities.badge.FoldersBadgeUtil
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import logging.AppLogger
import mail.compose.ComposeMapper
import io.reactivex.schedulers.Schedulers

class SaveComposeOperation(
    private val database: YaaniMailDb,
    private val accountId: String,
    private val accountManager: AccountManager,
    private val dateTimeProvider: DateTimeProvider,
) {
    /**
     * Both mappings and the timestamp from dateTimeProvider.now() are computed when this method is
     * called, not when the returned Completable is subscribed.
     */
    fun saveComposeRequestToDb(compose: ComposeEntity): Completable {
        val saveComposeRequestToDb = ComposeMapper.toMailEntity(
            compose,
            accountId,
            accountManager.accountName(accountId),
            dateTimeProvider.now()
        )
        val newMailDetailsItem = ComposeMapper.toMessageDetails(compose)

        // Deletion comes first so that the replaced draft is gone before its successor is
        // inserted, and a failed deletion leaves no new rows. The badge update runs last so its
        // counts see both the removal and the insertion.
        return deletePreviousLocalDraft(compose.originalLocalId, compose.originalLocalFolderId)
            .andThen(insertNewMailListItem(saveComposeRequestToDb))
            .andThen(insertNewMailDetailsItem(newMailDetailsItem))
            .andThen(FoldersBadgeUtil.updateFolderBadgeCount(database.folderDao()))
            .doOnError { t: Throwable -> AppLogger.e(t, "unable to save compose request into DB. Error") }
            .subscribeOn(Schedulers.io())
    }

    // Only a previously saved local draft is removed; anything else completes immediately.
    private fun deletePreviousLocalDraft(
        originalLocalId: String, originalFolderId: String
    ): Completable {
        return when {
            // A draft opened from another folder keeps its original and completes without deleting
            // anything.
            originalLocalId.isNotEmpty() && originalFolderId == MailFolder.getFolderId(MailFolder.DRAFTS) -> {
                database.mailDao().deleteMailsByLocalIds(listOf(originalLocalId)).doOnError {
                    AppLogger.e(
                        it, "Unable to delete mail item from DB with local id $originalLocalId"
                    )
                }.doOnComplete {
                    AppLogger.d(
                        "Mail item with local id $originalLocalId successfully deleted from DB"
                    )
                }
                    .andThen(database.messageDetailsDao().deleteDetail(originalLocalId, originalFolderId)
                        .doOnError {
                            AppLogger.e(
                                it,
                                "Unable to delete mail details from DB with local id $originalLocalId and folderId $originalFolderId"
                            )
                        }
                        .doOnComplete {
                            AppLogger.d(
                                "Mail details with local id $originalLocalId and folderId $originalFolderId successfully deleted from DB"
                            )
                        })
            }
            else -> Completable.complete()
        }
    }

    private fun insertNewMailDetailsItem(details: EntityMessageDetails): Completable {
        // The doOnError and doOnComplete hooks only log and do not change the outcome, so an
        // insert error still ends the whole save chain.
        return database.messageDetailsDao().insertDetail(details).doOnError {
            AppLogger.e(
                it, "Unable to add mail details to DB with id: ${details.id}"
            )
        }.doOnComplete { AppLogger.d("Mail details with local id: ${details.id} successfully added to DB!") }
    }

    private fun insertNewMailListItem(mailEntity: MailEntity): Completable {
        // The list row is inserted before its details row, so a failure here means no details row
        // is written.
        return database.mailDao().insertMail(mailEntity).doOnError {
            AppLogger.e(
                it, "Unable to add mail item to DB with local id: ${mailEntity.localId}"
            )
        }.doOnComplete { AppLogger.d("Mail item with local id: ${mailEntity.localId} successfully added to DB!") }
    }
}
