/*
 * Keeps a local cache of appointments filled for a window of months for each active calendar.
 * syncAll first refreshes the calendar table from the API, keeping the stored active flags, while
 * syncPeriod uses the calendars already stored. For each active calendar the repository is asked
 * which months are cached in the current time zone, and computeCacheState sorts the result into
 * Empty, FullyCached or Missing. Empty fetches the whole window in one request per calendar, and
 * Missing fetches each absent month on its own. Only a successful Resource records the months
 * through savePeriods; any other Resource fails the returned Completable.
 */
package com.sysabex.yaaniemail.repository.cache

import dto.toEntityCalendarList
import app.network.api.AppointmentApi
import app.network.api.CalendarApi
import resource.Resource
import network.exceptionOrNull
import android.content.Context
import com.sysabex.yaaniemail.database.AppointmentDao
import com.sysabex.yaaniemail.database.CalendarDao
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.AppointmentRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.operations.AppointmentUpdateOperation
import logging.AppLogger
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.toDate
import com.sysabex.yaaniemail.utils.datetime.toEndOfDay
import com.sysabex.yaaniemail.utils.datetime.toStartOfDay
import com.sysabex.yaaniemail.utils.exception.DevException
import extensions.toYearMonth
import io.reactivex.rxkotlin.merge
import io.reactivex.schedulers.Schedulers
import java.time.OffsetDateTime
import java.time.YearMonth
import java.time.temporal.ChronoUnit
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import model.Appointment
import model.Calendar
import model.CachedPeriod

/**
 * Holds no state of its own beyond the injected collaborators and the two DAOs taken from the
 * database once at construction.
 */
class AppointmentsCacheUpdater(
    private val appointmentRepository: AppointmentRepository,
    private val dateTimeProvider: DateTimeProvider,
    private val calendarApi: CalendarApi,
    private val appointmentApi: AppointmentApi,
    private val appConfigs: AppConfigRepository,
    private val database: YaaniMailDb,
    private val accountId: String,
    private val context: Context
) {
    private val calendarDao: CalendarDao = database.calendarDao()
    private val appointmentDao: AppointmentDao = database.appointmentDao()


    /**
     * Sync calendars and then the appointments of the active calendars
     * from [MONTH_OFFSET] months before to [MONTH_OFFSET] months after now
     */
    fun syncAll(): Completable {
        // The window runs from MONTH_OFFSET months before now to MONTH_OFFSET months after, both
        // inclusive, so with 6 it covers 13 calendar months.
        val range = expectedPeriodRange(dateTimeProvider.now())
        val source = fetchCalendars()
        return syncCalendarsForRange(source, range)
    }

    /**
     * Sync appointments of the stored calendars for the months of [startPeriod, endPeriod] range
     */
    fun syncPeriod(startPeriod: OffsetDateTime, endPeriod: OffsetDateTime): Completable {
        // Only the year and month of each bound count, so any day inside a month brings in the
        // whole month.
        val date1 = startPeriod.toLocalDate().toYearMonth()
        val date2 = endPeriod.toLocalDate().toYearMonth()
        val range = date1..date2
        // first(emptyList()) takes one emission of the stored list, so the sync runs on a snapshot
        // and yields an empty list if the DAO stream completes without emitting.
        val source = calendarDao.getAll().first(emptyList())
        return syncCalendarsForRange(source, range)
    }

    fun clearCache(): Completable = appointmentDao.clear()

    private fun syncCalendarsForRange(
        calendars: Single<List<Calendar>>,
        expectedCachedPeriodsRange: ClosedRange<YearMonth>,
    ): Completable {
        // Inactive calendars are dropped before any cache lookup, so they are never queried or
        // fetched.
        return calendars
            .map { calendarList ->
                filterActive(calendarList)
            }
            .flatMapCompletable { activeCalendars ->
                fetchPeriodsForCalendars(expectedCachedPeriodsRange, activeCalendars)
            }
    }

    private fun filterActive(calendars: List<Calendar>): List<Calendar> {
        return calendars.filter { it.active }
    }

    private fun fetchPeriodsForCalendars(
        expectedCachedPeriodsRange: ClosedRange<YearMonth>,
        activeCalendars: List<Calendar>
    ): Completable {
        // Builds one Completable per active calendar and merges them, so calendars sync
        // concurrently and the first error fails the whole sync.
        return activeCalendars.map { calendar ->
            val months = monthsInRange(expectedCachedPeriodsRange)
            // The same current time zone value is written into every CachedPeriod created below,
            // so lookups and stored records use one zone.
            val timeZone = dateTimeProvider.currentTimeZone.value
            appointmentRepository.getCachedPeriods(calendar.id, months, timeZone)
                .flatMapCompletable { actualCachedPeriods ->
                    handleCachedPeriods(
                        calendar,
                        expectedCachedPeriodsRange,
                        activeCalendars,
                        actualCachedPeriods
                    )
                }
        }.merge()
    }

    private fun handleCachedPeriods(
        calendar: Calendar,
        expectedCachedPeriodsRange: ClosedRange<YearMonth>,
        activeCalendars: List<Calendar>,
        actualCachedPeriods: List<CachedPeriod>
    ): Completable {
        return when (val cacheState = computeCacheState(
            calendar = calendar,
            actualCachedPeriods = actualCachedPeriods,
            expectedCachedPeriodsRange = expectedCachedPeriodsRange
        )) {
            is CacheState.Empty -> {
                // The whole window is fetched for every calendar in activeCalendars, not only for
                // the calendar whose cache was found empty.
                fetchAllPeriods(activeCalendars, expectedCachedPeriodsRange)
            }

            is CacheState.FullyCached -> {
                // Wrapped in fromAction so the log runs on subscription and the branch completes
                // at once with no network work.
                Completable.fromAction {
                    AppLogger.debug("appointments are fully cached")
                    AppLogger.debug("periods: ${cacheState.periods}")
                }
            }

            is CacheState.Missing -> {
                fetchMissingPeriods(cacheState)
            }
        }

    }

    private fun fetchAppointmentsPage(
        calendarId: String,
        startPeriod: OffsetDateTime,
        endPeriod: OffsetDateTime
    ): Single<Resource<List<Appointment>>> {
        // A fresh operation is built for each request, and its run result carries success or
        // failure as a Resource and not as a stream error.
        return AppointmentUpdateOperation(
            calendarId,
            appointmentApi,
            database,
            context,
            accountId,
            appConfigs,
            dateTimeProvider
        ).run(
            startPeriod,
            endPeriod
        )
    }

    companion object {
        /**
         * Half width of the default sync window in months.
         */
        private const val MONTH_OFFSET = 6
    }

    private fun expectedPeriodRange(dateTime: OffsetDateTime): ClosedRange<YearMonth> {
        val date1 = dateTime.minusMonths(MONTH_OFFSET.toLong()).toLocalDate().toYearMonth()
        val date2 = dateTime.plusMonths(MONTH_OFFSET.toLong()).toLocalDate().toYearMonth()
        return date1..date2
    }

    private fun fetchCalendars(): Single<List<Calendar>> {
        // Calendars are fetched on the io scheduler, saved, then read back from the DAO, so the
        // caller gets stored rows with their preserved active flags and not the raw response.
        return database.calendarDao().let { c ->
            calendarApi.getCalendars()
                .subscribeOn(Schedulers.io())
                .map { it.toEntityCalendarList() }
                .flatMapCompletable { saveCalendars(c, it) }
                .andThen(c.getAll().first(emptyList()))
        }
    }

    /**
     * Each response calendar is resolved against its stored row, and the table is replaced only
     * after all of them are collected. flatMapSingle may complete out of order, so the inserted
     * order can differ from the response order.
     */
    private fun saveCalendars(
        calendarDaoRef: CalendarDao,
        items: List<Calendar>
    ): Completable = Observable
        .fromIterable(items)
        .flatMapSingle { saveCalendar(calendarDaoRef, it) }
        .toList()
        .flatMapCompletable { insertCalendarEntities(calendarDaoRef, it) }

    // keeps the active flag of an already stored calendar
    private fun saveCalendar(
        calendarDaoRef: CalendarDao,
        calendarFromResponse: Calendar
    ): Single<Calendar> = calendarDaoRef.get(calendarFromResponse.id)
        .map { calendarFromDb ->
            calendarFromResponse.copy(active = calendarFromDb.active)
        }
        .defaultIfEmpty(calendarFromResponse)
        .toSingle()

    /**
     * The table is cleared before insertion, so calendars missing from the latest response are
     * dropped.
     */
    private fun insertCalendarEntities(
        calendarDaoRef: CalendarDao,
        it: List<Calendar>
    ): Completable = calendarDaoRef.deleteAll().andThen(calendarDaoRef.insert(it))

    private fun fetchAllPeriods(
        activeCalendars: List<Calendar>,
        expectedCachedPeriodsRange: ClosedRange<YearMonth>
    ): Completable {
        val calendarIds = activeCalendars.map { it.id }
        // The request spans from the start of day of the date given for the first month to the end
        // of day of the date given for the last month.
        val fromDate = toStartOfDay(dateTimeProvider.toDate(expectedCachedPeriodsRange.start))
        val toDate = toEndOfDay(dateTimeProvider.toDate(expectedCachedPeriodsRange.endInclusive))

        return calendarIds
            .map { calendarId ->
                val appointmentsPage = fetchAppointmentsPage(
                    calendarId,
                    fromDate,
                    toDate
                )
                // One CachedPeriod is built per month of the window, and all of them are recorded
                // only if the single request succeeds.
                val months = monthsInRange(expectedCachedPeriodsRange)
                val cachePeriods =
                    months.map { CachedPeriod(calendarId, it, dateTimeProvider.currentTimeZone.value) }
                appointmentsPage.storeFetchedPeriods(cachePeriods)
            }
            .merge()
            .doOnSubscribe { AppLogger.debug("fetching all appointments for periods: $expectedCachedPeriodsRange") }
            .doOnComplete { AppLogger.info("fetching completed") }
    }

    /**
     * Each missing month gets its own request and its own CachedPeriod, so months that finished
     * before an error stay recorded.
     */
    private fun fetchMissingPeriods(cacheState: CacheState.Missing): Completable =
        cacheState.months.map { period ->
            fetchAppointmentsPage(
                cacheState.calendarId,
                toStartOfDay(dateTimeProvider.toDate(period)),
                toEndOfDay(dateTimeProvider.toDate(period))
            ).storeFetchedPeriods(
                listOf(
                    CachedPeriod(
                        cacheState.calendarId,
                        period,
                        dateTimeProvider.currentTimeZone.value
                    )
                )
            )
        }
            .merge()
            .doOnSubscribe { AppLogger.debug("fetching missing appointments for periods: ${cacheState.months}") }
            .doOnError { AppLogger.debug("fetching failed") }
            .doOnComplete { AppLogger.debug("fetching completed") }

    private fun computeCacheState(
        calendar: Calendar,
        actualCachedPeriods: List<CachedPeriod>,
        expectedCachedPeriodsRange: ClosedRange<YearMonth>
    ): CacheState {
        // A calendar with no cached months at all is treated as Empty, which sends it down the
        // full-window fetch.
        return if (actualCachedPeriods.isEmpty()) {
            CacheState.Empty(calendar.id)
        } else {
            // check throws IllegalStateException inside the flatMapCompletable mapper, so a
            // mismatched calendarId becomes an error of the sync stream.
            actualCachedPeriods.forEach { period ->
                check(period.calendarId == calendar.id) {
                    "seems DB returned wrong period with unexpected calendarId != ${calendar.id}"
                }
            }
            val expectedCachedPeriods = monthsInRange(expectedCachedPeriodsRange)
            val actualCachedPeriodsMonths = actualCachedPeriods.map { it.month }
            // List equality also needs the same order and no duplicates. Expected [M0, M1, M2]
            // with cached [M0, M2] gives Missing [M1], while cached [M2, M0, M1] gives Missing
            // with an empty list, which merges to an immediate completion.
            if (expectedCachedPeriods == actualCachedPeriodsMonths) {
                CacheState.FullyCached(calendar.id, expectedCachedPeriods)
            } else {
                // The set difference keeps the expected order of the months and ignores cached
                // months outside the window.
                val missingPeriods = expectedCachedPeriods - actualCachedPeriodsMonths.toSet()
                CacheState.Missing(calendar.id, missingPeriods)
            }
        }
    }

    private fun monthsInRange(range: ClosedRange<YearMonth>): List<YearMonth> {
        // With a 13-month window the count is 12, and 0..12 yields 13 months. If the end is before
        // the start the count is negative and the list is empty.
        val periods = ChronoUnit.MONTHS.between(range.start, range.endInclusive)
        return (0..periods).map { i -> range.start.plusMonths(i) }
    }

    private fun Single<Resource<List<Appointment>>>.storeFetchedPeriods(
        cachePeriods: List<CachedPeriod>
    ): Completable {
        // The periods are recorded only after the fetch Single emits, so a failed request never
        // marks months as cached.
        return flatMapCompletable { resource -> storeResource(cachePeriods, resource) }
    }

    private fun storeResource(
        cachePeriods: List<CachedPeriod>,
        resource: Resource<List<Appointment>>
    ): Completable = when (resource) {
        is Resource.Success -> {
            // Only the cached month records are written here. Nothing in this method writes the
            // appointment list.
            appointmentRepository.savePeriods(cachePeriods)
        }

        else -> Completable.error(
            resource.exceptionOrNull() ?: DevException("unexpected resource state = $resource")
        )
    }
}
