/*
 * Keeps one account's calendar in step with the server, either by incremental diffs from a saved
 * sync time or by a full reset. sync reads the last sync time from the database, falling back to
 * account storage, and picks a path. With a known time, it pages through diff results, applies
 * each page's items in chunks and then stores that page's backend time. With no time, or when the
 * server reports the diff as outdated, it fetches the server time, clears the caches, resyncs all
 * appointments and stores that time.
 */
package com.sysabex.yaaniemail.repository.sync

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import mappers.CalendarDiffItemMapper

import app.network.api.AccountApi
import app.network.api.AppointmentApi
import app.network.api.CalendarApi

import android.content.Context

import com.sysabex.yaaniemail.accounts.AccountStorage
import com.sysabex.yaaniemail.data.responses.CalendarDiffItemResponse
import com.sysabex.yaaniemail.data.results.CalendarDiffResult
import com.sysabex.yaaniemail.data.results.CalendarDiffUtils
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.extensions.resolveAction
import com.sysabex.yaaniemail.repository.cache.AppointmentsCacheUpdater
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import logging.AppLogger

import entities.SyncTimeEntity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxObservable
import kotlinx.coroutines.rx2.rxSingle
import timber.log.Timber
import io.reactivex.schedulers.Schedulers

class CalendarSyncOperation(
    private val calendarApi: CalendarApi,
    private val appointmentApi: AppointmentApi,
    private val accountApi: AccountApi,
    private val accountStorage: AccountStorage,
    private val database: YaaniMailDb,
    private val context: Context,
    private val accountId: String,
    private val appConfigs: AppConfigRepository,
    private val dateTimeProvider: DateTimeProvider,
    private val appointmentsCacheUpdater: AppointmentsCacheUpdater,
) {
    private val syncTimeDao = database.syncTimeDao()

    /**
     * Returns a Completable, so no work starts until a caller subscribes.
     */
    fun sync() = resolveLastSyncTime().let(::handleLastSyncTime)

    // The time stored in the database wins; the account storage is only a fallback.
    private fun resolveLastSyncTime() = rxSingle {
        val timeFromDb = syncTimeDao.getSyncTime()
        (timeFromDb ?: accountStorage.getLastSyncTime(accountId))
            ?.let { LastSyncTimeState.Known(it) }
            ?: LastSyncTimeState.Unknown
    }

    /**
     * subscribeOn runs the database lookup and everything chained after it on the io scheduler.
     * doOnError only logs, so the error still reaches the subscriber.
     */
    private fun handleLastSyncTime(lastSyncTime: Single<LastSyncTimeState>) = lastSyncTime
        .flatMapCompletable(::resolveSyncAction)
        .doOnError { e -> Timber.e(e, "CalendarSyncOperation unhandled error") }
        .subscribeOn(Schedulers.io())

    private fun resolveSyncAction(lastSyncTime: LastSyncTimeState): Completable {
        return when (lastSyncTime) {
            is LastSyncTimeState.Known -> proceedDiff(lastSyncTime.time)
            LastSyncTimeState.Unknown -> proceedInvalidate()
        }
    }

    private fun saveLastSyncTime(xBackendTime: Long) = syncTimeDao
        .insert(SyncTimeEntity(time = xBackendTime))
        .doOnComplete {
            Timber.d("last sync time was saved ${formatTime(xBackendTime)}")
        }

    /**
     * concatMapSingle and concatMapCompletable handle pages strictly one after another. A page's
     * time is saved only after all of its items are applied, so if a page fails, the stored time
     * stays at the last fully applied page and the next sync resumes from there.
     */
    private fun proceedDiff(lastSyncTime: Long): Completable {
        return observeDiffs(lastSyncTime)
            .concatMapSingle(::handleDiffItems)
            .concatMapCompletable { time ->
                saveLastSyncTime(time)
            }
            .doOnSubscribe { Timber.d("proceedDiff started") }
            .doOnComplete { Timber.d("proceedDiff completed") }
    }

    /**
     * With LAZY start, the request begins only when the caller awaits the Deferred.
     */
    private fun CoroutineScope.fetchLimitedCalendarDiff(fromTime: Long) =
        async(start = CoroutineStart.LAZY) {
            AppLogger.d("fetching limited diff starting from: ${formatTime(fromTime)}")
            // The offset is always 0, because paging works by moving the start time forward, not
            // by offset.
            calendarApi.fetchDiff(
                time = toDiffRequestTime(fromTime),
                offset = 0,
                limit = appConfigs.getDiffLimit()
            )
        }

    /**
     * defer builds the item actions only at subscription, and the page's time is emitted only
     * after they all complete.
     */
    private fun handleDiffItems(diffResult: CalendarDiffResult.Success): Single<Long> =
        Completable
            .defer { handleDiffBatches(diffResult) }
            .andThen(Single.just(diffResult.time))

    /**
     * With 25 items, chunked(10) gives chunks of 10, 10 and 5. merge subscribes to every chunk, so
     * no order is kept between chunks, and one failing chunk fails the page.
     */
    private fun handleDiffBatches(diff: CalendarDiffResult.Success): Completable =
        diff
            .also { AppLogger.i("handling diffs, size: ${it.items.size}") }
            .items
            .chunked(10)
            .map { diffs ->
                Completable.defer { getActionsForItems(diffs) }
            }.let(Completable::merge)

    private fun getActionsForItems(
        diffs: List<CalendarDiffItemResponse>,
    ): Completable {
        // Items the mapper returns null for are dropped. If no items remain, merge of an empty
        // list completes at once.
        return diffs
            .mapNotNull(CalendarDiffItemMapper::map)
            .map {
                AppLogger.v("getting action for diff item: $it")
                it.resolveAction(
                    database = database,
                    appointmentApi = appointmentApi,
                    context = context,
                    accountId = accountId,
                    appConfigs = appConfigs,
                    dateTimeProvider = dateTimeProvider
                )
            }.let { Completable.merge(it) }
    }

    // Pages through the diff from lastSyncTime, emitting every page that moved the sync time forward.
    private fun observeDiffs(
        lastSyncTime: Long
    ): Observable<CalendarDiffResult.Success> = rxObservable {
        var start = lastSyncTime
        var diff: CalendarDiffResult = fetchLimitedCalendarDiff(start).await()

        do {
            // The full reset saves its own server time. The loop then ends without emitting
            // further pages, so the observable completes normally.
            if (diff is CalendarDiffResult.Outdated) {
                Timber.d("got 406 error for diff result, invalidating calendar")
                proceedInvalidate().await()
                break
            } else if (diff is CalendarDiffResult.Failure) {
                // A failed fetch ends the observable with an error, which fails the whole sync.
                throw Throwable("Unable to fetch the diff")
            }

            // Only Success is left here, because both other results either broke out of the loop
            // or threw.
            diff as CalendarDiffResult.Success
            AppLogger.d("fetched limited diff ended at: ${formatTime(diff.time)}")
            // For example, a start of 1000 with a returned time of 1000 means the sync time did
            // not advance, so the page is not emitted and nothing is saved for it.
            if (diff.time != start) {
                send(diff)
            } else {
                AppLogger.d("diff result ignored xBackendTime == lastSyncTime")
            }
            val hasMore = CalendarDiffUtils.hasMore(diff, start)

            if (!hasMore) {
                break
            }

            // The next page is requested from the time this page ended at.
            start = diff.time

            diff = fetchLimitedCalendarDiff(start).await()
        } while (true)
    }

    private fun proceedInvalidate(): Completable {
        return accountApi
            .fetchServerTime()
            .flatMapCompletable(::buildInvalidateCompletable)
            .doOnSubscribe { AppLogger.i("proceedInvalidate started") }
            .doOnError { e -> Timber.e(e, "proceedInvalidate failed") }
            .doOnComplete { AppLogger.i("proceedInvalidate completed") }
    }

    /**
     * The steps run in sequence, so the server time is saved only after both caches are cleared
     * and the full resync succeeds.
     */
    private fun buildInvalidateCompletable(xBackendTime: Long): Completable {
        return database.cacheDao().clearAll()
            .andThen(appointmentsCacheUpdater.clearCache())
            .andThen(appointmentsCacheUpdater.syncAll())
            .andThen(saveLastSyncTime(xBackendTime))
    }

    /**
     * Converts the value through the date-time provider and formats it. It is used only in log
     * messages.
     */
    private fun formatTime(value: Long): String {
        return dateTimeProvider
            .toDateTime(value.toInt())
            .let { dateTimeProvider.format(time = it) }
    }
}
