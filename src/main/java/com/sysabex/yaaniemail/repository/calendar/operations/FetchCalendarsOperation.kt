/*
 * Refreshes the stored calendar list through CacheNetworkResultOperation. The base class gets the
 * response from remoteSource, maps it with toDbItem and passes the entities to saveItems.
 * saveItems copies the checked flag from any stored calendar with the same id. It then replaces
 * the whole table, so calendars missing from the response are removed.
 */
package com.sysabex.yaaniemail.repository.calendar.operations

import app.network.api.CalendarApi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import com.sysabex.yaaniemail.data.entities.EntityCalendar
import com.sysabex.yaaniemail.data.responses.CalendarItemResponse
import com.sysabex.yaaniemail.repository.maillist.operations.cached.CacheNetworkResultOperation
import app.data.dao.CalendarDao
import mapper.CalendarMapper

/**
 * Fetch calendar list operation
 */
class FetchCalendarsOperation(
    private val calendarApi: CalendarApi,
    private val calendarsDao: CalendarDao
) : CacheNetworkResultOperation<List<CalendarItemResponse>, List<EntityCalendar>>() {

    override fun toDbItem(restResponse: List<CalendarItemResponse>): List<EntityCalendar> {
        return CalendarMapper(restResponse)
    }

    override val remoteSource: Single<List<CalendarItemResponse>>
        get() = calendarApi.getCalendarItems()

    override fun saveItems(items: List<EntityCalendar>): Completable {
        // Each calendar is looked up by id. If a row exists, its checked value replaces the
        // network one, otherwise defaultIfEmpty keeps the network entity. The deleteAll runs only
        // after every lookup, because the lookups read the rows it removes.
        return Observable.fromIterable(items)
            .flatMap { fromNet ->
                calendarsDao.getCalendar(fromNet.id)
                    .map { fromDb ->
                        // keep the checked status stored in the database
                        fromNet.copy(checked = fromDb.checked)
                    }.defaultIfEmpty(fromNet)
                    .toObservable()
            }
            .toList()
            .flatMapCompletable { values ->
                calendarsDao.deleteAll()
                    .andThen(calendarsDao.insertCalendars(values))
            }
    }
}
