package com.sysabex.yaaniemail.repository.calendar

import android.content.Context
import app.network.api.AppointmentApi
import app.network.api.CalendarApi
import base.BaseRepository
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import com.sysabex.yaaniemail.data.entities.EntityCalendar
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.calendar.operations.FetchCalendarsOperation
import com.sysabex.yaaniemail.repository.calendar.sync.CalendarSyncOperation
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import io.reactivex.schedulers.Schedulers
import mapper.toEntityCalendarList

/**
 * Repository class for calendar related operations
 */
class CalendarRepository(
    private val calendarApi: CalendarApi,
    private val appointmentApi: AppointmentApi,
    private val database: YaaniMailDb,
    private val context: Context,
    private val accountId: String,
    private val appConfigs: AppConfigRepository,
    private val dateTimeProvider: DateTimeProvider
) : BaseRepository() {

    private val calendarsDao = database.calendarDao()

    /**
     * Emits again each time the calendars table changes, including after the delete-and-insert in
     * fetchCalendars.
     */
    val calendars: Flowable<List<EntityCalendar>> = calendarsDao.observeCalendars()

    /**
     * Creates a sync operation for calendars.
     *
     * @return A Completable representing the sync operation
     */
    private fun createSyncOperation(): Completable {
        // Each call builds a new sync operation, so no state is shared between syncs.
        return CalendarSyncOperation(
            calendarApi,
            appointmentApi,
            database,
            context,
            accountId,
            appConfigs,
            dateTimeProvider
        ).sync()
    }

    /**
     * Fetches calendars from the API and syncs with local database
     *
     * @return Single containing the list of calendar entities
     */
    fun fetchCalendars(): Single<List<EntityCalendar>> {
        // Reads a fresh DAO from the database instead of the class field; both come from the same
        // database instance.
        val calendarsDao = database.calendarDao()
        // Every server calendar is kept, but a calendar already stored keeps its local checked
        // flag. New ones keep the flag from the response. If the response is empty, the local
        // table is cleared and nothing is inserted.
        return calendarApi.getCalendarItems()
            .subscribeOn(Schedulers.io())
            .map(::toEntityCalendarList)
            .flatMap { calendarsFromResponse ->
                Observable.fromIterable(calendarsFromResponse)
                    .flatMapSingle { calendarFromResponse ->
                        // Keep the locally stored checked state of calendars that already exist
                        calendarsDao.getCalendar(calendarFromResponse.id)
                            .map { calendarFromDb ->
                                calendarFromResponse.copy(checked = calendarFromDb.checked)
                            }
                            .defaultIfEmpty(calendarFromResponse)
                            .toSingle()
                    }
                    .toList()
                    .flatMap { calendarsToSave ->
                        calendarsDao.deleteAll()
                            .andThen(calendarsDao.insertCalendars(calendarsToSave))
                            .andThen(createSyncOperation())
                            .andThen(Single.just(calendarsToSave))
                    }
            }
    }

    /**
     * Refreshes the local list of calendars by fetching calendars from the calendar API.
     *
     * @return A Completable representing the calendars refresh operation.
     */
    fun refreshCalendars(): Completable {
        // Unlike fetchCalendars, this does not start a calendar sync afterwards.
        return FetchCalendarsOperation(calendarApi, calendarsDao).asCompletable()
    }

    /**
     * Updates the subscription state of a calendar in the local database.
     *
     * @param calendarId of calendar to update
     * @param isChecked True to subscribe to the calendar, false to unsubscribe.
     * @return A Completable representing the update operation
     */
    fun updateCalendarSubscription(calendarId: String, isChecked: Boolean): Completable {
        // Changes only the local flag. Nothing here sends it to the server.
        return calendarsDao.updateCalendarChecked(calendarId, isChecked)
            .subscribeOn(Schedulers.io())
    }
}
