/*
 * Reacts to a calendar item update for an open mail. A non-null item is turned into a reply state,
 * posted to calendarItemState observers and then passed to updateCalendarItem.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.viewmodels

import calendarstate.buildCalendarItemState

import com.sysabex.yaaniemail.data.entities.EntityCalendarItem as CalendarItemEntity

import com.sysabex.yaaniemail.utils.exception.ErrorLogException

import logging.AppLogger

internal suspend fun MailDetailViewModel.observeCalendarItem(
    calendarId: Int,
    calendar: CalendarItemEntity?
) {
    if (calendar != null) {
        AppLogger.log("calendarId of $calendarId changed!")

        val replyState = calendarItemStateFactory.buildCalendarItemState(calendar)

        calendarItemState().post(replyState)
        updateCalendarItem(calendar)
    } else {
        // On null, nothing is posted or updated; the error is only logged.
        AppLogger.logError(ErrorLogException("Unable to observe calendar item of $calendarId"))
    }
}
