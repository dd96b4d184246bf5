/*
 * Supplies the rows of a calendar home-screen widget's list, with data for one account and one
 * calendar day. When the host asks for a refresh, the factory reads the chosen account id from
 * preferences and resolves that account's Koin scope. If the account or the current date has
 * changed, it cancels the previous observation and subscribes to that account's checked calendars
 * and that day's appointments. Each emission is converted to view items, swapped into a locked
 * list, and the widget is told to refresh, while getCount and getViewAt read the list under the
 * same lock. Collection runs in the factory's own coroutine scope, which onDestroy cancels.
 */
package com.sysabex.yaaniemail.appwidget.calendar

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.data.models.sortAppointments
import com.sysabex.yaaniemail.repository.calendar.AppointmentRepository
import com.sysabex.yaaniemail.repository.calendar.CalendarRepository
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.endOfDay
import com.sysabex.yaaniemail.utils.datetime.startOfDay
import com.sysabex.yaaniemail.utils.extensions.getStringPreference
import com.sysabex.yaaniemail.widget.CalendarAppWidget
import logging.AppLogger
import java.time.LocalDate
import java.time.OffsetDateTime
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.reactive.asFlow
import org.koin.java.KoinJavaComponent

class CalendarAppWidgetService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        return WidgetItemFactory(applicationContext)
    }

    /**
     * A new factory is built for each onGetViewFactory call; as its own CoroutineScope, the
     * collection started with launchIn(this) lives only as long as this scope's context.
     */
    class WidgetItemFactory(private val context: Context) : RemoteViewsFactory, CoroutineScope {

        /**
         * accountId and day record what is currently being observed, so that onDataSetChanged can
         * skip a restart when neither has changed.
         */
        private var accountId: String? = null
        private var job: Job? = null
        private var day: LocalDate? = null
        private val items = arrayListOf<CalendarAppWidgetViewItem>()

        /**
         * With a SupervisorJob, one failed child does not cancel the scope, so a later observation
         * can still be launched; emissions are handled on the main thread.
         */
        override val coroutineContext: CoroutineContext =
            SupervisorJob().plus(Dispatchers.Main.immediate)

        override fun onCreate() { }

        override fun onDataSetChanged() {
            // A null value means no account has been chosen for the widget yet.
            val currentAccountId = context.getStringPreference("calendarWidgetPrefsAccountId")

            if (currentAccountId == null) {
                accountId = null
                // Only the observation stops here; items is not cleared, so the rows already
                // loaded stay in the list.
                job?.cancel()
                AppLogger.d("Widget calendar onDataSetChanged canceling observe accountId is null")
                return
            }

            val accountScope = KoinJavaComponent.getKoin().getScope(currentAccountId)
            val dateTimeProvider = accountScope.get<DateTimeProvider>()
            val now = dateTimeProvider.now()
            val currentDay = now.toLocalDate()
            // For example, a second refresh for the same account on the same date returns here;
            // after midnight the date differs, so the observation restarts for the new day.
            if (accountId == currentAccountId && day == currentDay) {
                AppLogger.d("Widget calendar onDataSetChanged skipped, same accountId: $currentAccountId and day: $now")
                return
            }

            accountId = currentAccountId
            day = currentDay

            startObserveAppointments(currentAccountId, now)
        }

        override fun getLoadingView(): RemoteViews? = null

        override fun getViewAt(position: Int): RemoteViews {
            // getOrNull gives null when the list has shrunk between getCount and getViewAt, and
            // that position then gets an empty row instead of an exception.
            val item = synchronized(items) { items.getOrNull(position) }
                ?: return RemoteViews(context.packageName, R.layout.item_calendar_widget)

            return RemoteViews(
                context.packageName,
                R.layout.item_calendar_widget
            ).apply {
                // The fill-in intent carries the tapped appointment and the account id with the
                // row's click.
                val fillInIntent = Intent().apply {
                    putExtra(
                        "widgetCalendarItem",
                        item.appointment
                    )
                    putExtra("calendarWidgetAccountId", accountId)
                }

                setTextViewText(R.id.textViewWidgetTitle, item.title)
                setTextViewText(R.id.textViewWidgetStartTime, item.invitationDateTime)
                setTextViewText(R.id.textViewWidgetEndTime, item.endDateTime)
                setTextViewText(R.id.textViewWidgetSubject, item.appointment.subject)
                setTextViewText(R.id.textViewWidgetLocation, item.location)
                setOnClickFillInIntent(R.id.layoutWidgetItem, fillInIntent)
            }
        }

        override fun getCount(): Int = synchronized(items) { items.size }

        override fun getViewTypeCount(): Int = 1

        /**
         * Ids are positions, so after a refresh the same position reports the same id even if a
         * different appointment now sits there.
         */
        override fun getItemId(position: Int): Long = position.toLong()

        override fun hasStableIds(): Boolean = true

        override fun onDestroy() {
            // Cancelling the SupervisorJob ends the running collection job along with the scope.
            coroutineContext.cancel()
        }

        private fun startObserveAppointments(accountId: String, day: OffsetDateTime) {
            AppLogger.d("Widget calendar onDataSetChanged accountId: $accountId, day: ${this.day}")
            val accountScope = KoinJavaComponent.getKoin().getScope(accountId)
            val calendarRepository : CalendarRepository = accountScope.get()
            val appointmentRepository : AppointmentRepository = accountScope.get()
            val dateTimeProvider : DateTimeProvider = accountScope.get()

            // The previous job is cancelled before being replaced, otherwise streams for two
            // accounts or days would both write into items.
            job?.cancel()
            // Active calendars of the account -> appointments of the given day, sorted for display
            job = calendarRepository
                .refreshCalendars()
                .onErrorComplete()
                .andThen(calendarRepository.calendars)
                .map { calendars ->
                    AppLogger.d("Widget calendars: ${calendars.size}")
                    // Only checked calendars are kept; an empty id list is still passed on to the
                    // appointment query.
                    calendars
                        .filter { it.checked }
                        .map { it.id }
                }
                .switchMap { activeCalendarIds ->
                    AppLogger.d("Widget activeCalendarIds: $activeCalendarIds")
                    // switchMap drops the previous query whenever the calendar list emits again;
                    // the range is the start to the end of the day in the given date-time.
                    appointmentRepository.loadAppointments(
                        activeCalendarIds,
                        day.startOfDay(),
                        day.endOfDay()
                    )
                }
                .map { it.sortAppointments() }
                .asFlow()
                .onEach { dispatchUpdateList(it, dateTimeProvider) }
                .launchIn(this)
        }

        /**
         * The items are replaced in full under their lock and then the widget is asked to update,
         * so getCount and getViewAt, called on the host's binder threads, read the new list after
         * the refresh.
         */
        private fun dispatchUpdateList(list: List<AppointmentListItem>, dateTimeProvider: DateTimeProvider) {
            AppLogger.d("Widget calendar updateList: ${list.size}")
            // Conversion happens outside the lock, so readers wait only for the clear-and-add
            // swap.
            val listItems = list.map { it.toViewItem(dateTimeProvider, context) }
            synchronized(items) {
                items.clear()
                items.addAll(listItems)
            }
            CalendarAppWidget.notifyDataChanged(context)
        }
    }

    companion object
}
