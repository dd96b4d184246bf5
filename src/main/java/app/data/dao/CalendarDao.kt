/*
 * Keeps the list of calendars and the checked flag on each one.
 */
package app.data.dao

import com.sysabex.yaaniemail.data.entities.EntityCalendar
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe

interface CalendarDao {
    fun insertCalendars(calendarEntities: List<EntityCalendar>): Completable

    fun deleteAll(): Completable

    /**
     * Emits the whole list again on each change, so it can drive a calendar picker.
     */
    fun observeCalendars(): Flowable<List<EntityCalendar>>

    fun updateCalendarChecked(calendarId: String, isChecked: Boolean): Completable

    /**
     * Returns Maybe, so an unknown calendarId can end empty.
     */
    fun getCalendar(calendarId: String): Maybe<EntityCalendar>
}
