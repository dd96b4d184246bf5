/*
 * Keeps the local calendar up to date by fetching changes made since the last stored sync time, in
 * pages, and applying each changed item as an appointment operation. The sync time is saved after
 * each page. If more than 7 days (604800 seconds) have passed since the last sync, it clears the
 * stored invites and records the current start time instead of fetching diffs. When no stored time
 * can be read, the current start time is saved and used, so that run fetches nothing. All the work
 * is subscribed on the io scheduler.
 */
package com.sysabex.yaaniemail.repository.calendar.sync

import android.content.Context
import model.CalendarSyncInfo
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.extensions.createOperation
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import app.network.api.AppointmentApi
import app.network.api.CalendarApi
import model.CalendarDiffResponse
import mappers.toAppointmentAction
import timber.log.Timber
import io.reactivex.schedulers.Schedulers

class CalendarSyncOperation(
    private val calendarApi: CalendarApi,
    private val appointmentApi: AppointmentApi,
    private val database: YaaniMailDb,
    private val context: Context,
    private val accountId: String,
    private val appConfigs: AppConfigRepository,
    private val dateTimeProvider: DateTimeProvider
) {
    /**
     * Maximum number of diff items asked for per page request.
     */
    private val pageSize = 1000

    fun sync(): Completable {
        // defer reads the current time at subscription, so each subscription gets its own start
        // time.
        return Completable.defer {
            val operationStartTime = dateTimeProvider.now().toEpochSecond()
            getLastSyncTime(operationStartTime).buildSyncActionCompletable(operationStartTime)
        }
    }

    private fun Single<Long>.buildSyncActionCompletable(
        operationStartTime: Long
    ): Completable {
        return flatMapCompletable { lastSyncTime ->
                Timber.i("Last sync time is $lastSyncTime")
                Timber.i("Operation start time is $operationStartTime")
                // isWithinDiffWindow may throw here; inside the lambda that becomes an error of
                // the Completable, which onErrorResumeNext handles.
                if (isWithinDiffWindow(lastSyncTime, operationStartTime)) {
                    Timber.d("Diff operation is applicable, continuing")
                    fetchCalendarDiffs(lastSyncTime, operationStartTime)
                        .concatMapCompletable {
                            // Pages run in order, and each page's syncTime is saved after its
                            // items are applied. If a later page fails, the sync time saved for
                            // earlier pages is kept.
                            processDiffResponse(it).andThen(saveLastSyncTime(it.syncTime))
                        }
                } else {
                    Completable.fromAction { Timber.d("Diff operation is not applicable, skipping") }
                }
            }
            .onErrorResumeNext { throwable ->
                if (throwable is DiffMaximumPeriodReachedException) clearSyncData().andThen(saveLastSyncTime(operationStartTime))
                else Completable.error(throwable)
            }
            .doOnError {
                // Only errors other than DiffMaximumPeriodReachedException reach this log, and
                // they still propagate to the caller.
                Timber.e(it, "CalendarSyncOperation unhandled error")
            }
            .subscribeOn(Schedulers.io())
    }

    private fun clearSyncData(): Completable {
        // Clears only the invite table through calendarInviteDao.
        return database.calendarInviteDao().clearInvites()
    }

    private fun getLastSyncTime(operationStartTime: Long): Single<Long> {
        // If reading the stored time fails, the start time is saved and returned. lastSyncTime
        // then equals operationStartTime, so the diff is skipped. cast boxes the value to match
        // Single<Long>.
        return database.calendarSyncDao()
            .lastSyncTime
            .onErrorResumeNext { _: Throwable ->
                saveLastSyncTime(operationStartTime).andThen(Single.just(operationStartTime))
            }
            .cast(Long::class.javaObjectType)
    }

    private fun fetchCalendarDiffs(
        lastSyncTime: Long,
        endTime: Long
    ): Observable<CalendarDiffResponse> {
        // Offset stays 0; paging moves forward by using the previous page's syncTime as the next
        // start.
        return calendarApi.getCalendarEvents(
            starTime = lastSyncTime,
            offset = 0,
            limit = pageSize
        )
            .toObservable()
            .concatMap { response ->
                if (!response.hasMore)
                    Observable.just(response)
                else {
                    // When hasMore is true, the page is emitted and then the next page is
                    // requested from its syncTime. concatWith fetches that page only after this
                    // one is emitted, and the recursion stops at the first page with hasMore
                    // false.
                    Observable.just(response)
                        .concatWith(fetchCalendarDiffs(response.syncTime, endTime))
                }
            }
    }

    private fun processDiffResponse(calendarDiffResponse: CalendarDiffResponse): Completable {
        // Items are split into chunks of 10, and the chunks run one after another. defer creates a
        // chunk's operations only when that chunk is subscribed. Items whose toAppointmentAction
        // is null are skipped.
        return calendarDiffResponse.items
            .chunked(10)
            .map { chunkedList ->
                Completable.defer {
                    chunkedList
                        .mapNotNull {
                            it.toAppointmentAction()
                        }
                        .map {
                            it.createOperation(
                                database = database,
                                appointmentApi = appointmentApi,
                                context = context,
                                accountId = accountId,
                                appConfigs = appConfigs,
                                dateTimeProvider = dateTimeProvider
                            )
                        }
                        .let { Completable.concat(it) }
                }
            }
            .let { Completable.concat(it) }
    }

    private fun saveLastSyncTime(timestamp: Long): Completable {
        // This log runs when the Completable is built, not when the insert actually runs.
        Timber.d("Saving $timestamp as last sync time")
        return database.calendarSyncDao()
            .insertSyncInfo(
                CalendarSyncInfo(
                    lastSyncTime = timestamp
                )
            )
    }

    private fun isWithinDiffWindow(lastSyncTime: Long, operationStartTime: Long): Boolean {
        // Example: with a start of 1000000 and a last sync of 400000, diff is 600000, which is
        // 604800 or less, so the result is true. With a last sync of 300000, diff is 700000, which
        // throws.
        val diff = operationStartTime - lastSyncTime
        // 604800 seconds = 7 days
        if (diff > 604800L) throw DiffMaximumPeriodReachedException()
        // Covers a last sync time equal to or later than the start, so diff is 0 or negative.
        if (lastSyncTime >= operationStartTime) return false
        return diff <= 604800L
    }

    /**
     * Used only as a signal that onErrorResumeNext in buildSyncActionCompletable catches to
     * trigger the reset path.
     */
    private class DiffMaximumPeriodReachedException :
        Throwable("Diff is no longer applicable for the start time, trigger full sync.")
}
