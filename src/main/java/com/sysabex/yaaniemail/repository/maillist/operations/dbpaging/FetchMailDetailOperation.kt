/*
 * Downloads missing message details for a folder in batches until none remain. fetchMailDetail
 * asks the details DAO for up to limit of the oldest ids and passes each non-empty batch to
 * DownloadMessageDetailsOperation. It stops when a batch comes back empty or a step fails.
 * folderId and isDownloading can be read from outside but are set only here. isDownloading is true
 * from subscription until termination or disposal.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.dbpaging

import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import io.reactivex.Single
import com.sysabex.yaaniemail.repository.maillist.operations.cached.DownloadMessageDetailsOperation
import com.sysabex.yaaniemail.repository.maillist.repository.DownloadInlineImageRepository
import app.data.dao.CalendarItemDao
import app.data.dao.MailDao
import app.data.dao.MessageDetailsDao
import app.network.api.MailApi
import timber.log.Timber

class FetchMailDetailOperation(
    private val mailApi: MailApi,
    private val messageDetailsDao: MessageDetailsDao,
    private val mailListDao: MailDao,
    private val calendarInviteDao: CalendarItemDao,
    private val downloadInlineImageRepository: DownloadInlineImageRepository
) {

    /**
     * A completed download becomes false, which tells the loop to fetch another batch. A failed
     * download ends up in onErrorReturn.
     */
    private fun downloadMissingDetails(mailIds: List<String>, folderId: String): Single<Boolean> {
        return DownloadMessageDetailsOperation(
            mailApi,
            messageDetailsDao,
            mailListDao,
            calendarInviteDao,
            mailIds,
            folderId,
            downloadInlineImageRepository

        ).asCompletable().toSingleDefault(false)
    }

    var folderId: String? = null
        private set

    var isDownloading = false
        private set

    /**
     * repeat resubscribes to the whole chain, so getOldestIds runs again after each batch.
     * takeUntil ends on the first true: a batch of 20 ids yields false and loops, then an empty
     * list yields true and the Completable completes.
     */
    fun fetchMailDetail(folderId: String, limit: Int): Completable {
        // This is set when the Completable is built, not when it is subscribed.
        this.folderId = folderId
        return messageDetailsDao.getOldestIds(folderId, limit)
            .subscribeOn(Schedulers.io())
            // true means no detail is left to download
            .flatMap { mailIds ->
                if (mailIds.isEmpty()) {
                    Timber.d("Details download: No item detail left to download")
                    Single.just(true)
                } else {
                    Timber.d("Details download: Detail of $mailIds not downloaded before, sending a request.")
                    downloadMissingDetails(mailIds, folderId)
                }
            }
            .onErrorReturn {
                // Returning true stops takeUntil, so any error ends the loop quietly instead of
                // failing the Completable.
                Timber.e(it, "downloadMissingMessageDetails error")
                true
            }
            .repeat()
            .takeUntil { it }
            .ignoreElements()
            .doOnSubscribe { isDownloading = true }
            .doFinally { isDownloading = false }
    }


}
