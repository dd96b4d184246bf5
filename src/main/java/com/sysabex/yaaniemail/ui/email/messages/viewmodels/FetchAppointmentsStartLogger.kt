/*
 * Serves as a subscribe-time callback: when the Disposable arrives, it logs which calendar is
 * being fetched and ignores the disposable.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import com.sysabex.yaaniemail.data.entities.EntityCalendar
import io.reactivex.disposables.Disposable
import logging.AppLogger

private class FetchAppointmentsStartLogger(private val calendar: EntityCalendar) :
    Function1<Disposable, Unit> {
    override fun invoke(disposable: Disposable) =
        AppLogger.logger.log("Fetch appointments calendar = $calendar")
}
