/*
 * Downloads message details in small batches and stores them along with any calendar items built
 * from the same responses. Ids queued through prioritize go into pendingDownloads, a map guarded
 * by its own lock and shared by the request path and the success path. scheduleDownloads builds a
 * batch, fetches it, converts and saves the results, then markDownloaded removes those ids and
 * schedules again, so the work repeats itself. When nothing is pending, the batch falls back to
 * any mail id with no stored details. Failures shrink the batch through retryCount until
 * shouldRetry refuses, after which dispose stops further work.
 */
package com.sysabex.yaaniemail.repository.messages.operations

import androidx.annotation.Keep
import com.sysabex.yaaniemail.db.CalendarDetailsDao
import com.sysabex.yaaniemail.db.CalendarSyncDao
import com.sysabex.yaaniemail.db.MailDao
import com.sysabex.yaaniemail.db.entities.EntityCalendarItem
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import com.sysabex.yaaniemail.model.DetailBundle
import com.sysabex.yaaniemail.model.SingleMessageDetailRestResponse
import com.sysabex.yaaniemail.services.network.AccountRestClient
import com.sysabex.yaaniemail.services.network.errors.NonRetryableNetworkException
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.math.min

class FetchDetailItemsOperation constructor(
        private val accountRestClient: AccountRestClient,
        private val messageDetailsDao: CalendarSyncDao,
        private val mailListDao: MailDao,
        private val calendarDetailsDao: CalendarDetailsDao
) {

    /**
     * Next downloads that were scheduled, and pending for downloading.
     */
    private val pendingDownloads = LinkedHashMap<Int, DownloadPriority>()

    /**
     * Failed attempts counter.
     */
    private val retryCount = AtomicInteger(0)

    /**
     * Shared by every download chain built in scheduleDownloads; dispose disposes it when retries
     * run out or when the caller shuts the operation down.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Accepts a list and adds these to the top of pending downloads.
     */
    fun prioritize(prioritizedMessageIds: List<Int>) {
        // High entries are taken before any others when buildNextBatch fills a window, whatever
        // their position in the map.
        addPendingIds(prioritizedMessageIds, DownloadPriority.High)
    }

    /**
     * Adds these ids to the list.
     */
    private fun addPendingIds(ids: List<Int>, priority: DownloadPriority) {
        // Ids whose details are already stored are dropped here, so they never enter
        // pendingDownloads.
        val alreadyDownloadedIds = messageDetailsDao.findExistingIds(ids)
        // Collecting into a HashSet removes duplicate ids, but the map then receives them in
        // hash-set order, not list order; an id already pending keeps its slot and only has its
        // priority overwritten.
        ids
                .toCollection(HashSet(ids.size))
                .apply { removeAll(alreadyDownloadedIds) }
                .forEach { synchronized(pendingDownloads) { pendingDownloads[it] = priority } }

        // Starts a new round even if another is in flight; buildNextBatch rechecks storage per id,
        // so ids saved in the meantime are skipped.
        scheduleDownloads()
    }

    fun scheduleDownloads() {
        Timber
                .a("Pending item size ${pendingDownloads.size}")

        compositeDisposable
                .b(buildNextBatch()
                        .subscribeOn(Schedulers.io())
                        .s { ids: List<Int> ->
                            if (ids.isEmpty()) {
                                // For an empty batch, Single.never is returned; it emits neither a
                                // value nor an error, so neither markDownloaded nor retryOrGiveUp
                                // runs for this round.
                                return@s Single.never<List<SingleMessageDetailRestResponse>>()
                            }

                            Timber.d("Sending download request to $ids")
                            accountRestClient.fetchMessageDetails(ids)
                        }
                        .y { detailRestResponse: List<SingleMessageDetailRestResponse> ->
                            Timber.d("Rest response received")
                            val messages = detailRestResponse.map { EntityMessageDetails.fromResponse(it) }
                            // Responses without calendar data map to null and are dropped, so
                            // calendarItems may be shorter than messages, or empty.
                            val calendarItems = detailRestResponse.mapNotNull { EntityCalendarItem.fromResponse(it) }
                            DetailBundle(messages, calendarItems)
                        }
                        .s { detailDbItems ->
                            Timber.d("DB items converted!")
                            saveBundle(detailDbItems)
                        }
                        .F(
                                { messageIds -> markDownloaded(messageIds) },
                                { retryOrGiveUp(it) }
                        )
                )
    }

    /**
     * The handler attached to the calendar save logs its error. The ids passed on come from the
     * bundle's message details, so markDownloaded clears pending entries by message id.
     */
    private fun saveBundle(bundle: DetailBundle) =
            saveMessageDetails(bundle.messageDetails)
                    .d(
                            saveCalendarItems(bundle.calendarItems)
                                    .m { e ->
                                        Timber
                                                .a("error saving calendar message detail error $e")
                                    }
                    )
                    .e(
                            Single.just(bundle.messageDetails.map { it.id })
                    )


    private fun saveMessageDetails(list: List<EntityMessageDetails>) = messageDetailsDao
            .apply {
                Timber.d("Saving ${list.map { it.id }} to DB!")
            }
            .insertAll(list)

    private fun saveCalendarItems(list: List<EntityCalendarItem>) = calendarDetailsDao
            .apply { Timber.d("Saving ${list.map { it.calendarId }} to DB!") }
            .insertAll(list)

    private fun markDownloaded(messageIds: List<Int>) {
        // A success resets the failure count, so computeWindowSize returns to the full BATCH_SIZE
        // of 10 for the next round.
        retryCount.set(0)

        Timber.d("Downloaded messageIds: $messageIds")
        messageIds.forEach {
            Timber.d("Removing $it from download list")
            synchronized(pendingDownloads) { pendingDownloads.remove(it) }
        }

        scheduleDownloads()
    }

    private fun retryOrGiveUp(error: Throwable) {
        // The count is incremented before the check, so failures 1 to 4 retry and the fifth gives
        // up; a NonRetryableNetworkException gives up at once. For example, after the second
        // failure the log says 3 more times and the window drops to 3.
        if (shouldRetry(retryCount.incrementAndGet(), error)) {
            Timber.d(error)
            Timber.e("Handling error, but will retry for ${MAX_ATTEMPTS - retryCount.get()} more time.")

            scheduleDownloads()
        } else {
            Timber.e("Giving up, won't try to recover from failure.")
            dispose()
        }
    }

    fun dispose() {
        compositeDisposable.dispose()
    }

    /**
     * Builds the next bulk fetch by communicating with DB.
     */
    private fun buildNextBatch(): Single<List<Int>> {
        val nextBatchSize = computeWindowSize()

        // High entries are copied out under the lock, then each one is checked against the DAO, so
        // ids stored meanwhile are skipped without being removed from the map.
        val nextDownloadsHigh = synchronized(pendingDownloads) { pendingDownloads
                .filter { it.value == DownloadPriority.High } }
                .keys
                .filter { messageDetailsDao.countById(it) == 0 }
                .take(nextBatchSize)

        val nextDownloadsNormal = synchronized(pendingDownloads) { pendingDownloads
                .filter { it.value == DownloadPriority.Normal } }
                .keys
                .filter { messageDetailsDao.countById(it) == 0 }
                .take(nextBatchSize)

        Timber.d("Next $nextBatchSize items candidates from high priorities: $nextDownloadsHigh and normal priorities: $nextDownloadsNormal")

        // High candidates come first, so normal ones fill only the leftover slots: with a window
        // of 5 and 3 high candidates, 2 normal ones are taken.
        val nextDownloads = (nextDownloadsHigh + nextDownloadsNormal).take(nextBatchSize)

        return if (nextDownloads.isNotEmpty()) {
            Single.just(nextDownloads)
                    .o { Timber.d("Next download items are: $it") }
        } else {
            // With no pending candidate, any mail id that lacks stored details is fetched instead.
            loadNotDownloadedIds(nextBatchSize)
        }
    }

    /**
     * First retry download everything (limited by size), and shrinks the size with every further retry.
     */
    private fun computeWindowSize(): Int {
        // A retryCount of 0 gives 10, 1 gives 5, 2 gives 3, and 3 or 4 give 2; max keeps the
        // result at least 1 and min caps it at BATCH_SIZE.
        val result = min(BATCH_SIZE, max(1, BATCH_SIZE / (retryCount.get() + 1)))
        Timber.i("Next download window size is $result")
        return result
    }

    private fun loadNotDownloadedIds(size: Int): Single<List<Int>> {
        // One countById query runs per listed id, and only the first size ids still missing
        // details are kept.
        return mailListDao
                .getAllIds()
                .y { ids ->
                    ids
                            .filter { messageDetailsDao.countById(it) == 0 }
                            .take(size)
                            .apply { Timber.i("Took $size number of not-downloaded items from DB: $this") }
                }
    }

    @Keep
    private enum class DownloadPriority {
        High,
        Normal
    }

    companion object {
        private const val MAX_ATTEMPTS = 5
        /**
         * Largest window, used on the first attempt and after any success.
         */
        private const val BATCH_SIZE = 10

        private fun shouldRetry(retryCount: Int, error: Throwable) =
                retryCount < MAX_ATTEMPTS &&
                        error !is NonRetryableNetworkException
    }
}
