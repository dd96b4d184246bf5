/*
 * Drives the calendar widget end to end under Robolectric against the shared start gateway.
 * placeWidget seeds the gateway with an account and two appointments, one today at noon and one a
 * day later, stores and launches that account, then opens the configuration screen for a widget id
 * and taps the first account row. The tests check the stored widget account, read the widget list
 * through the service's item factory, and hand intents straight to the provider's onReceive
 * instead of waiting for a home-screen broadcast. tearDown clears the gateway's appointments and
 * every stored account before closing the start, so each test begins empty.
 */
package com.sysabex.yaaniemail.calendar

import android.accounts.AccountManager as AndroidAccounts
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.appwidget.calendar.CalendarAppWidgetService
import com.sysabex.yaaniemail.appwidget.calendar.CalendarWidgetConfigurationActivity
import com.sysabex.yaaniemail.appwidget.calendar.getAccountId
import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.repository.calendar.AppointmentRepository
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.email.messages.activities.MailListActivity
import com.sysabex.yaaniemail.widget.CalendarAppWidget
import java.time.LocalDate
import java.time.ZoneId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/** The calendar widget, configured for a stored account, lists today's appointments and opens them (in the detail screen). */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class CalendarWidgetTest {

    private val gateway = StartGateway.gateway
    /**
     * Each test builds its own AppStart over the one shared gateway, so anything seeded into the
     * gateway outlives the test unless tearDown clears it.
     */
    private val start = AppStart(gateway)
    private val email = "calwidget@example.test"

    @After
    fun tearDown() {
        // The gateway is shared between tests, so appointments left here would show up in the next
        // test's widget list and break its count of one.
        gateway.state.calendar.appointments.clear()
        val accounts = GlobalContext.get().get<AccountManager>()
        // Lists the accounts from the platform account store but removes each one by name through
        // the app's AccountManager.
        AndroidAccounts.get(start.app).accounts.forEach { accounts.removeAccount(start.app, it.name) }
        start.close()
    }

    /**
     * Epoch milliseconds of today at hour:00 in the device zone; todayAt(12) is local noon today
     * and todayAt(13) is one hour later.
     */
    private fun todayAt(hour: Int) = LocalDate.now().atTime(hour, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /** The user places the widget: the configuration screen lists the stored account and a tap picks it. */
    private fun placeWidget(): Activity {
        gateway.state.login.addAccount(email, "secret-1")
        gateway.state.calendar.add("10", "Widget lunch", todayAt(12), todayAt(13))
        // 86_400_000 ms is one day, so this appointment lies in tomorrow and must stay out of the
        // widget's list of today.
        gateway.state.calendar.add("10", "Tomorrow's talk", todayAt(12) + 86_400_000, todayAt(13) + 86_400_000)
        start.storeAccount(email, "secret-1")
        start.launch()
        val configure = Intent(start.app, CalendarWidgetConfigurationActivity::class.java)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)
        val activity = Robolectric.buildActivity(CalendarWidgetConfigurationActivity::class.java, configure).setup().get()
        // The first RecyclerView in the screen's view tree that has an adapter set is the account
        // list.
        val rows = find<RecyclerView>(activity.window.decorView) { it.adapter != null }
        // Rows appear only after the list lays out, so this polls until the first child exists.
        val row = waitFor("the account row") { rows.getChildAt(0) }
        row.performClick()
        return activity
    }

    @Test
    fun theConfiguredWidgetListsTodaysAppointmentAndOpensIt() {
        val activity = placeWidget()
        // A picked account finishes the configuration screen with RESULT_OK, which is the signal
        // the host needs to keep the widget.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(email, getAccountId(start.app))

        val factory = CalendarAppWidgetService.WidgetItemFactory(start.app)
        // Loads the list; the count is polled afterwards because the data can arrive after this
        // call returns.
        factory.onDataSetChanged()
        // Exactly one row means today's appointment is listed and tomorrow's is left out.
        waitFor("the widget lists today's appointment") { factory.count.takeIf { it == 1 } }
        // Inflates the RemoteViews into real views so their texts can be read.
        val row = factory.getViewAt(0).apply(start.app, null)
        assertTrue(texts(row).toString(), "Widget lunch" in texts(row))

        // A tap on the row: the list's fill-in intent reaches the provider through its click template.
        val fillIn = Intent("UPDATE_ITEM").putExtra("widgetCalendarItem", todaysAppointment())
        // The provider receives the fill-in intent as the click template would deliver it and
        // starts the home screen with the item.
        CalendarAppWidget().onReceive(start.app, fillIn)
        val opened = shadowOf(start.app).nextStartedActivity
        assertEquals(MailListActivity::class.java.name, opened.component?.className)
        assertEquals("Widget lunch", opened.getParcelableExtra("widgetCalendarItem", AppointmentListItem::class.java)?.subject)

        // The home screen that the row starts opens the appointment's detail screen with its title.
        val home = Robolectric.buildActivity(MailListActivity::class.java, opened).setup()
        start.waitFor("the detail screen shows the appointment") { "Widget lunch" in start.visibleTexts(home.get()) }
        // Runs the rest of the lifecycle so the activity does not outlive the test.
        home.pause().stop().destroy()
    }

    @Test
    fun theWidgetAccountLoggingOutClearsTheWidgetAccount() {
        placeWidget()
        // A logout of a different account must leave the widget's account in place.
        val other = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra("userLoggedOut", "other@example.test")
        CalendarAppWidget().onReceive(start.app, other)
        assertEquals(email, getAccountId(start.app))

        CalendarAppWidget().onReceive(start.app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra("userLoggedOut", email))
        // A logout of the widget's own account clears the stored account id.
        assertNull(getAccountId(start.app))
    }

    /** What the row's fill-in intent carries: the account's appointment item of today. */
    private fun todaysAppointment(): AppointmentListItem {
        // Start of today as an offset date-time; with day.plusDays(1) this spans exactly one local
        // day.
        val day = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toOffsetDateTime()
        // single() fails unless the repository returns exactly one appointment for today, the one
        // seeded at noon.
        return GlobalContext.get().getScope(email).get<AppointmentRepository>()
            .loadAppointments(listOf("10"), day, day.plusDays(1)).blockingFirst().single()
    }

    private inline fun <reified T : View> find(view: View, crossinline accept: (T) -> Boolean): T =
        requireNotNull(all(view).filterIsInstance<T>().firstOrNull { accept(it) }) { "no ${T::class.simpleName}" }

    /**
     * Flattens the view tree depth-first, with the view itself first and then each child's subtree
     * in order.
     */
    private fun all(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Texts of every TextView under the view, in tree order.
     */
    private fun texts(view: View): List<String> = all(view).filterIsInstance<TextView>().map { it.text.toString() }
}
