/*
 * Drives a home-screen calendar widget. It draws a date header, binds the appointment list to an
 * adapter service, and turns list-item and button taps into launches of MailListActivity. onUpdate
 * and date or time changes rebuild the views through updateWidget, then call notifyDataChanged so
 * the list reloads, because the header and the list refresh separately. Item taps return to this
 * provider as UPDATE_ITEM broadcasts, which select the widget's account and forward the tapped
 * item. A logout broadcast for the widget's account clears its stored account and swaps in a
 * layout that opens the configuration activity.
 */
package com.sysabex.yaaniemail.widget

import com.sysabex.yaaniemail.utils.datetime.toLocalDateWrapper
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.RemoteViews
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.appwidget.calendar.CalendarAppWidgetService
import com.sysabex.yaaniemail.appwidget.calendar.CalendarWidgetConfigurationActivity
import com.sysabex.yaaniemail.appwidget.calendar.getAccountId
import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.ui.calendar.helpers.CalendarStringHelper
import com.sysabex.yaaniemail.ui.email.messages.activities.MailListActivity
import com.sysabex.yaaniemail.utils.extensions.defaultPreferences
import com.sysabex.yaaniemail.utils.LogFormatter
import androidx.core.content.edit
import logging.AppLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import res.CalendarIds
import res.CalendarLayouts
import java.time.LocalDate

/**
 * Implementation of App Widget functionality.
 */
class CalendarAppWidget : AppWidgetProvider(), KoinComponent {

    /**
     * Stores the widget's account as the last selected one before an item tap is handled; a null
     * id leaves the stored selection unchanged.
     */
    private fun selectAccount(accountId: String?) {
        if (accountId != null) {
            get<AccountManager>().setLastSelectedAccountId(accountId)
        }
    }

    /**
     * Custom action set on the list's click template, so onReceive can tell item taps apart from
     * system broadcasts.
     */
    private val updateItemAction = "UPDATE_ITEM"

    /**
     * Reads the tapped appointment from the intent and opens MailListActivity with it. On API 33
     * and later it uses the typed getParcelableExtra, and before that a deprecated cast. NEW_TASK
     * is needed because a broadcast receiver context has no task. Nothing happens if the item or
     * the context is missing.
     */
    private fun handleItemClick(intent: Intent, context: Context?) {
        val item: AppointmentListItem? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(
                    "widgetCalendarItem",
                    AppointmentListItem::class.java,
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("widgetCalendarItem") as? AppointmentListItem
            }
        item?.let {
            AppLogger.log("onReceive $it")
            context?.run {
                val openAppIntent: Intent = Intent(this, MailListActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra(
                        "widgetCalendarItem",
                        item,
                    )
                }
                startActivity(openAppIntent)
            }
        }
    }

    /**
     * Builds the widget views and pushes them through the provider's ComponentName, which updates
     * every instance of this widget at once; appWidgetId only reaches the adapter service intent.
     */
    private fun updateWidget(context: Context, accountId: String?, appWidgetId: Int) {

        AppLogger.log(
            "Widget calendar onUpdate accountId: ${
                accountId?.let { LogFormatter.format(it) }
            } appWidgetId: $appWidgetId",
        )

        // Read once so the header text and the new-appointment start date always show the same
        // day.
        val currentDate = LocalDate.now()

        val clickIntent = Intent(context, CalendarAppWidget::class.java)
        clickIntent.setAction(updateItemAction)
        // Template for list-item taps. The host merges each item's fill-in intent into it, and
        // from API 31 on this needs FLAG_MUTABLE so the item extra can be added.
        val itemClickPendingIntent: PendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(
                    context,
                    0,
                    clickIntent,
                    PendingIntent.FLAG_MUTABLE,
                )
            } else {
                @Suppress("UnspecifiedImmutableFlag")
                PendingIntent.getBroadcast(context, 0, clickIntent, 0)
            }

        // Construct the RemoteViews object
        val views = RemoteViews(context.packageName, CalendarLayouts.calendarWidget).apply {
            setTextViewText(
                CalendarIds.dateText,
                CalendarStringHelper.formatDateWithWeekday(currentDate),
            )
        }.also {
            val remoteViewIntent = Intent(context, CalendarAppWidgetService::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

                // When intents are compared, the extras are ignored, so we need to embed the extras
                // into the data so that the extras will not be ignored.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }

            // Opens the app to create an appointment on today's date for the widget's account.
            val newAppointmentIntent = Intent(context, MailListActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(
                    "widgetNewAppointmentStartDateTime",
                    currentDate.toLocalDateWrapper(),
                )
                putExtra("calendarWidgetAccountId", accountId)
            }
            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so
            // after a date change a tap carries the new date rather than the one stored first.
            val newAppointmentPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    context,
                    0,
                    newAppointmentIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
                )
            } else {
                PendingIntent.getActivity(
                    context,
                    0,
                    newAppointmentIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT,
                )
            }

            it.setOnClickPendingIntent(CalendarIds.newAppointmentButton, newAppointmentPendingIntent)

            // The adapter service supplies the appointment rows, and emptyView is shown while the
            // adapter has no items.
            it.setRemoteAdapter(CalendarIds.appointmentList, remoteViewIntent)
            it.setPendingIntentTemplate(CalendarIds.appointmentList, itemClickPendingIntent)

            it.setEmptyView(CalendarIds.appointmentList, CalendarIds.emptyView)
        }

        val appWidgetManager = AppWidgetManager.getInstance(context)
        val componentName = ComponentName(context, CalendarAppWidget::class.java)
        appWidgetManager.updateAppWidget(componentName, views)
    }

    companion object {
        /**
         * Asks the host to re-query the list adapter for every instance of this provider; only the
         * list reloads, while the date header stays as last drawn.
         */
        fun notifyDataChanged(context: Context?) {
            AppLogger.log("Widget calendar notifyAppWidgetViewDataChanged")
            AppWidgetManager.getInstance(
                context?.applicationContext,
            ).apply {
                notifyAppWidgetViewDataChanged(
                    getAppWidgetIds(
                        context?.applicationContext?.packageName?.let {
                            ComponentName(
                                it,
                                CalendarAppWidget::class.java.name,
                            )
                        },
                    ),
                    CalendarIds.appointmentList,
                )
            }
        }
    }

    /**
     * Replaces the widget layout with one whose button opens CalendarWidgetConfigurationActivity
     * with the reconfigureAfterLogout extra. Like updateWidget, it updates all instances of the
     * provider.
     */
    private fun showReconfigure(context: Context?) {
        val reconfigureViews = RemoteViews(context?.packageName, CalendarLayouts.calendarWidgetReconfigure)

        val intent = Intent(context, CalendarAppWidget::class.java)
        val appWidgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            -1,
        )

        val reconfigureIntent = Intent(context, CalendarWidgetConfigurationActivity::class.java)
        reconfigureIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        reconfigureIntent.putExtra(
            "reconfigureAfterLogout",
            "reconfigureAfterLogout",
        )
        val reconfigurePendingIntent: PendingIntent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    context,
                    appWidgetId,
                    reconfigureIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
                )
            } else {
                PendingIntent.getActivity(
                    context,
                    appWidgetId,
                    reconfigureIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT,
                )
            }

        reconfigureViews.setOnClickPendingIntent(
            CalendarIds.reconfigureButton,
            reconfigurePendingIntent,
        )

        reconfigureIntent.action = AppWidgetManager.ACTION_APPWIDGET_CONFIGURE

        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetComponent = context?.let { ComponentName(it, CalendarAppWidget::class.java) }
        appWidgetManager.updateAppWidget(appWidgetComponent, reconfigureViews)
    }

    /**
     * Redraws the date header and button intents through updateWidget for the given account.
     */
    private fun refreshWidget(context: Context, accountId: String?) {
        val intent = Intent(context, CalendarAppWidget::class.java)
        val appWidgetId = intent.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            -1,
        )
        updateWidget(context, accountId, appWidgetId)
    }

    /**
     * Called when the first instance is added; reloads the list data.
     */
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        notifyDataChanged(context)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        // Resolved once and used for every widget id, so all instances show the same account.
        val accountId = getAccountId(context)

        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, accountId, appWidgetId)
        }

        // Reloads the list data once, after all instances have been redrawn.
        notifyDataChanged(context)
    }

    override fun onReceive(context: Context, intent: Intent?) {
        // The base class dispatches the standard widget callbacks such as onUpdate and onEnabled;
        // the custom actions below are handled as well.
        super.onReceive(context, intent)

        val accountId = getAccountId(context)

        AppLogger.log(
            "Widget calendar onReceive accountId: ${
                accountId?.let { LogFormatter.format(it) }
            }",
        )

        if (intent != null) {
            when (intent.action) {
                updateItemAction -> {
                    // Only taps whose fill-in supplied the item are handled.
                    if (intent.hasExtra("widgetCalendarItem")) {
                        selectAccount(accountId)
                        handleItemClick(intent, context)
                    }
                }
                // A date or time change redraws the header with the new current date and reloads
                // the list rows.
                Intent.ACTION_DATE_CHANGED, Intent.ACTION_TIME_CHANGED -> {
                    refreshWidget(context, accountId)
                    notifyDataChanged(context)
                }
                AppWidgetManager.ACTION_APPWIDGET_UPDATE -> {
                    // A logout broadcast affects the widget only when the logged-out id equals its
                    // account. The stored account key is removed before the reconfigure layout is
                    // shown.
                    if (intent.hasExtra("userLoggedOut")) {
                        if (accountId == intent.getStringExtra("userLoggedOut")) {
                            context.defaultPreferences().edit {
                                remove("calendarWidgetPrefsAccountId")
                            }
                            showReconfigure(context)
                        }
                    } else if (intent.hasExtra("reconfigure")) {
                        // A reconfigure update without a logout redraws the widget for the current
                        // account.
                        refreshWidget(context, accountId)
                    }
                }
            }
        }
    }
}
