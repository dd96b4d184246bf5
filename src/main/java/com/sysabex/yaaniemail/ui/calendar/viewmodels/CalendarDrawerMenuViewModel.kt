/*
 * Exposes the repository's calendars mapped to view data and writes a calendar's checked state
 * back as its subscription flag.
 */
package com.sysabex.yaaniemail.ui.calendar.viewmodels

import com.sysabex.yaaniemail.repository.calendar.CalendarRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import io.reactivex.rxkotlin.subscribeBy
import logging.AppLogger
import viewdata.CalendarSyncManager
import viewdata.CalendarViewData

class CalendarDrawerMenuViewModel(
    private val calendarRepository: CalendarRepository,
    private val calendarViewDataMapper: CalendarSyncManager
) : BaseViewModel() {
    val calendars = calendarRepository.calendars.map{ calendarViewDataMapper.map(it)}
    /**
     * The update starts at once and returns nothing to the caller. Failures are only logged, so a
     * checked state shown in the UI is not reverted when the write fails.
     */
    fun updateCalendar(calendarViewData: CalendarViewData){
        addDisposable(
            calendarRepository.updateCalendarSubscription(calendarViewData.id, calendarViewData.isChecked)
                .subscribeBy(
                    onError = { AppLogger.logError(it, "update calendar: Error") },
                    onComplete = { AppLogger.debug("update calendar: Success")}
                )
        )
    }
}
