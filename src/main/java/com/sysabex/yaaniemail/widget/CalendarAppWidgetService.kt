/*
 * Supplies the rows of a calendar home-screen widget that lists one day's appointments for the
 * account saved in app storage. The launcher calls onDataSetChanged, which reads the active
 * account id, finds that account's dependency scope and restarts a background stream only when the
 * account or the current date has changed since the last start. The stream turns the account's
 * active calendars into that day's sorted appointments, maps them to widget items, swaps them into
 * a shared locked list and then calls CalendarAppWidget.updateAll. getCount and getViewAt read the
 * same list under the same lock to build each row.
 */
package com.sysabex.yaaniemail.widget

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.sysabex.yaaniemail.mailcommon.AppStorage
import com.sysabex.yaaniemail.repository.AppointmentRepository
import com.sysabex.yaaniemail.repository.CalendarRepository
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.endOfDay
import com.sysabex.yaaniemail.utils.datetime.startOfDay

import logging.AppLogger
import models.CalendarListItem
import resources.R
import sorting.sortedForDay

import java.time.LocalDate
import java.time.OffsetDateTime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.reactive.asFlow

import org.koin.core.context.GlobalContext

/**
 * RemoteViewsService that provides adapter for calendar widget
 */
internal class CalendarAppWidgetService : RemoteViewsService() {
    
        override fun onGetViewFactory(
        intent: Intent
    ): RemoteViewsFactory {
        // A new factory is built for every request, bound to the application context rather than
        // to the service.
        return WidgetItemFactory(
            context = applicationContext
        )
    }

    companion object {
        /**
         * Extra keys placed on each row's fill-in intent, carrying the tapped appointment and the
         * account it belongs to.
         */
        const val BUNDLE_CALENDAR_ITEM = "widgetCalendarItem"
        const val BUNDLE_CALENDAR_ACCOUNT_ID = "calendarWidgetAccountId"
    }

    internal class WidgetItemFactory(
        private val context: Context
    ) : RemoteViewsFactory, CoroutineScope {

        /**
         * Written by the observing coroutine and read by the adapter callbacks; every access holds
         * the lock on this list object.
         */
        private val items = mutableListOf<WidgetItem>()
        private var observeJob: Job? = null
        /**
         * The account id and date for which the current stream was started, compared on each
         * refresh so an unchanged account and day does not restart it.
         */
        private var accountId: String? = null
        private var day: LocalDate? = null

        /**
         * SupervisorJob keeps one failed child from cancelling the scope, and collection runs on
         * the main dispatcher; onDestroy cancels the whole context.
         */
        override val coroutineContext = SupervisorJob() + Dispatchers.Main.immediate

        override fun onCreate() {}

        override fun onDataSetChanged() {
            val storage = GlobalContext.get().get<AppStorage>()
            val activeId = storage.getCalendarWidgetAccountIdState().value
            // Clearing accountId ensures the next non-null id differs and starts a stream; the
            // items already loaded stay in the list and keep being shown.
            if (activeId == null) {
                accountId = null
                observeJob?.cancel()
                AppLogger.log("Widget calendar onDataSetChanged canceling observe accountId is null")
                return
            }

            // Without a scope nothing can be resolved for the account, so it is forgotten and
            // observation stops just as in the null case.
            val scope = GlobalContext.get().getScopeOrNull(activeId)
            if (scope == null) {
                AppLogger.log("Widget calendar onDataSetChanged there is no scope for accountId: ${LogFormatter.maskAccountId(activeId)}")
                accountId = null
                observeJob?.cancel()
                return
            }

            val calendarProvider = scope.get<DateTimeProvider>()
            val currentDateTime = calendarProvider.currentDateTime()
            // For example, with the same account still active, a refresh on the 10th after a
            // stream started on the 9th sees a different date and restarts for the new day.
            if (activeId != accountId || day != currentDateTime.toLocalDate()) {
                accountId = activeId
                day = currentDateTime.toLocalDate()
                startObserveAppointments(activeId, currentDateTime)
            } else {
                AppLogger.log("Widget calendar onDataSetChanged skipped, same accountId: ${LogFormatter.maskAccountId(activeId)} and day: $currentDateTime")
            }
        }

        override fun onDestroy() {
            // Cancelling the context ends observeJob, because it was launched in this scope.
            coroutineContext.cancel()
        }

        override fun getCount(): Int = synchronized(items) { items.size }

        override fun getViewAt(position: Int): RemoteViews {
            // A position past the end, for instance after the list shrank between getCount and
            // getViewAt, yields an empty row from the same layout.
            val item = synchronized(items) { items.getOrNull(position) }
                ?: return RemoteViews(context.packageName, R.layout.widget_calendar_item)
            val views = RemoteViews(context.packageName, R.layout.widget_calendar_item)

            val fillInIntent = Intent().apply {
                putExtra(BUNDLE_CALENDAR_ITEM, item.appointment)
                // This is the account id field read at draw time, and it is null after the account
                // was cleared.
                putExtra(BUNDLE_CALENDAR_ACCOUNT_ID, accountId)
            }

            views.setTextViewText(R.id.widget_calendar_item_title, item.title)
            views.setTextViewText(R.id.widget_calendar_item_time, item.time)
            views.setTextViewText(R.id.widget_calendar_item_location, item.location)
            views.setTextViewText(R.id.widget_calendar_item_subject, item.appointment.subject)
            views.setTextViewText(R.id.widget_calendar_item_calendar_name, item.calendarName)
            views.setOnClickFillInIntent(R.id.widget_calendar_item_container, fillInIntent)

            return views
        }

        override fun getLoadingView(): RemoteViews? = null
        override fun getViewTypeCount(): Int = 1
        override fun getItemId(position: Int): Long = position.toLong()
        override fun hasStableIds(): Boolean = true

        private fun startObserveAppointments(
            accountId: String,
            day: OffsetDateTime
        ) {
            AppLogger.log("Widget calendar onDataSetChanged accountId: ${LogFormatter.maskAccountId(accountId)}, day: ${this.day}")
            val scope = GlobalContext.get().getScopeOrNull(accountId)
            if (scope == null) {
                AppLogger.log("There is no scope for accountId: ${LogFormatter.maskAccountId(accountId)}")
                observeJob?.cancel()
                return
            }

            val calendarRepository = scope.get<CalendarRepository>()
            val appointmentRepository = scope.get<AppointmentRepository>()
            val calendarProvider = scope.get<DateTimeProvider>()

            // Cancel any previous job
            observeJob?.cancel()

            // The calendar list is bridged to a Flux and filtered by account key, then reduced to
            // the ids of active calendars. switchMap drops the previous appointment query whenever
            // that list emits again. The sorted results are collected as a Flow in this factory's
            // scope.
            observeJob = calendarRepository
                .calendars()
                .asFlux()
                .filterByAccount(calendarRepository.accountIdKey())
                .map { calendars ->
                    AppLogger.log("Widget calendars: ${calendars.size}")
                    calendars.filter(CalendarListItem::isActive).map(CalendarListItem::id)
                }
                .switchMap { activeCalendarIds ->
                    AppLogger.log("Widget activeCalendarIds: $activeCalendarIds")
                    // The query covers the start to the end of the day of the date passed in, not
                    // a date read again later.
                    appointmentRepository.getAppointments(
                        calendarIds = activeCalendarIds,
                        from = day.startOfDay(),
                        to = day.endOfDay()
                    )
                }
                .map(::sortedForDay)
                .asFlow()
                .onEach { appointments ->
                    AppLogger.log("Widget calendar updateList: ${appointments.size}")
                    // Rows are mapped before the lock is taken, so the lock is held only for the
                    // swap.
                    val newItems = appointments.map { appointment ->
                        WidgetItemMapper.map(appointment, calendarProvider, context)
                    }
                    // The list is replaced in one step under its lock, so getCount and
                    // getViewAt see either the old or the new items, never a partial mix.
                    synchronized(items) {
                        items.clear()

                        items.addAll(newItems)
                    }

                    // Called only after the swap, so any redraw it triggers reads the complete new
                    // list.
                    CalendarAppWidget.updateAll(context)
                }
                .launchIn(this)
        }
    }
}
