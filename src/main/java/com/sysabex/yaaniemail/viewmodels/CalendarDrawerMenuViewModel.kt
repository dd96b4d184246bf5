/*
 * Exposes the calendar list for a drawer menu, mapped to view data, and writes a calendar's
 * visibility change back to the repository.
 */
package com.sysabex.yaaniemail.viewmodels

import calendar.CalendarViewData
import calendar.CalendarViewDataMapper
import com.sysabex.yaaniemail.repository.CalendarRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import io.reactivex.Flowable
import io.reactivex.rxkotlin.subscribeBy
import logging.AppLogger

class CalendarDrawerMenuViewModel(
    private val calendarRepository: CalendarRepository,
    private val calendarViewDataMapper: CalendarViewDataMapper
) : BaseViewModel() {

    /**
     * Built once and not subscribed here; each repository emission is mapped when a caller
     * subscribes through getCalendars.
     */
    private val calendars: Flowable<List<CalendarViewData>> = calendarRepository.observeCalendars()
        .map { calendarViewDataMapper.map(it) }

    fun getCalendars(): Flowable<List<CalendarViewData>> {
        return calendars
    }

    /**
     * Sends the calendar's id and its current isVisible value. Errors are only logged, and the
     * trailing lambda runs on completion.
     */
    fun updateCalendar(calendarViewData: CalendarViewData) {
        addInProgressAction(
            calendarRepository.updateCalendarVisibility(id = calendarViewData.id,
                isVisible = calendarViewData.isVisible)
                .subscribeBy(
                    onError = {
                        AppLogger.error(it, "update calendar: Error")
                    }
                ) {
                    AppLogger.info("update calendar: Success")
                }
        )
    }
}
