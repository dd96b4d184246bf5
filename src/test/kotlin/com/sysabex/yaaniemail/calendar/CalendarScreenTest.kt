package com.sysabex.yaaniemail.calendar

import android.accounts.AccountManager as AndroidAccounts
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.sysabex.yaaniemail.widgets.ContactsCompletionView
import org.robolectric.shadows.ShadowAlarmManager
import com.sysabex.yaaniemail.R
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import appointment.CalendarAppointmentMonthViewItem
import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.calendar.main.viewmodel.CalendarViewModel
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarScreenState
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarViewAction
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarViewEvent
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarViewState
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * Issue 8, J20/J21 from the home screen: the calendar tab's CalendarViewModel lists today's appointment;
 * tapping its row asks the screen to open it. (The calendar tab's CalendarFragment itself is still left out,
 * see left-out.txt; the detail's answer is tested in CalendarTest through AppointmentDetailViewModel.)
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class CalendarScreenTest {

    private val gateway = StartGateway.gateway
    private val calendar get() = gateway.state.calendar
    private val start = AppStart(gateway)

    @Before
    fun clearCalendar() { calendar.appointments.clear(); calendar.answers.clear() }

    @After
    fun tearDown() {
        val accounts = GlobalContext.get().get<AccountManager>()
        AndroidAccounts.get(start.app).accounts.forEach { accounts.removeAccount(start.app, it.name) }
        start.close()
        calendar.appointments.clear(); calendar.answers.clear()
    }

    /** Minutes from now, but from 23:50 at the latest, so that the appointment stays today. */
    private fun inMinutes(minutes: Long) = minOf(System.currentTimeMillis(),
        java.time.LocalDate.now().atTime(23, 50).atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()) + minutes * 60_000

    /** Home with a stored account; the calendar tab's view model, as Koin gives it to the tab. */
    private fun calendarTab(email: String): CalendarViewModel {
        gateway.state.login.addAccount(email, "secret-1")
        start.storeAccount(email, "secret-1")
        start.launch()
        return (start.current as ComponentActivity).getViewModel<CalendarViewModel>()
            .apply { getViewState().observeForever { } }
    }

    /** Waits as [waitFor] does, letting the main looper's clock run (the view state is debounced). */
    private fun <T : Any> CalendarViewModel.waitForState(what: String, value: () -> T?): T = try {
        waitFor(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); value() }
    } catch (e: AssertionError) {
        throw AssertionError("$what: ${getViewState().value}", e)
    }

    private fun CalendarViewModel.rows(): List<CalendarAppointmentMonthViewItem>? =
        ((getViewState().value as? CalendarScreenState.Month)?.appointmentsState as? CalendarViewState.MonthViewState)?.appointments

    /** Today's appointment in the calendar tab's month list; tapping its row asks the screen to open it. */
    private fun openFromTheCalendar(email: String): AppointmentListItem {
        val tab = calendarTab(email)
        // Pull-to-refresh (CalendarViewAction.Refresh) fetches the selected day from the gateway.
        tab.onAction(CalendarViewAction.Refresh)
        val row = tab.waitForState("the appointment in the month list") { tab.rows()?.firstOrNull() }
        assertEquals("Design review", row.appointmentSubject)
        var opened: CalendarViewEvent.AppointmentOpen? = null
        tab.getEvents().observeForever { opened = it as? CalendarViewEvent.AppointmentOpen }
        row.onAppointment()
        return tab.waitForState("open event") { opened }.appointment
    }

    private fun inviteToday() = calendar.add("10", "Design review", inMinutes(1), inMinutes(2)).apply {
        isOrganizer = false; participationStatus = "NE"; organizerEmail = "boss@example.test"
    }

    @Test
    fun todaysAppointmentShowsInTheCalendarAndItsRowOpensIt() {
        inviteToday()
        assertEquals("Design review", openFromTheCalendar("screen@example.test").subject)
    }

    /** J20 on the screen: the home's bottom bar opens the calendar tab, whose list shows today's appointment. */
    @Test
    fun theCalendarTabShowsTodaysAppointment() {
        inviteToday()
        calendarTab("tab@example.test")
        start.current!!.findViewById<View>(R.id.bottom_nav_menu_calendar)!!.performClick()
        try {
            waitFor("the appointment on the calendar tab") {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                start.visibleTexts().firstOrNull { it == "Design review" }
            }
        } catch (e: AssertionError) {
            throw AssertionError(start.describe(), e)
        }
    }

    /** J20: the calendar tab's day button shows today with today's appointment; the week button shows it too. */
    @Test
    fun theDayAndWeekViewsShowTodaysAppointment() {
        inviteToday()
        calendarTab("days@example.test")
        val home = start.current!!
        home.findViewById<View>(R.id.bottom_nav_menu_calendar)!!.performClick()
        for (button in listOf(R.id.calendar_day_radio, R.id.calendar_week_radio)) {
            start.waitFor("the view button") { home.findViewById<View>(button)?.isShown == true }
            home.findViewById<View>(button)!!.performClick()
            try {
                waitFor("the appointment in the ${home.resources.getResourceEntryName(button)} view") {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                    start.visibleTexts().firstOrNull { it == "Design review" }
                }
            } catch (e: AssertionError) {
                throw AssertionError(start.describe(), e)
            }
        }
    }

    /** J21 from the calendar inbox: the calendar tab's inbox icon opens the inbox, which lists the open invitation; its accept reaches the gateway. */
    @Test
    fun theCalendarTabsInboxIconOpensTheCalendarInbox() {
        inviteToday()
        calendarTab("inbox@example.test")
        start.current!!.findViewById<View>(R.id.bottom_nav_menu_calendar)!!.performClick()
        // With an open invitation the inbox icon shows as the red dot.
        start.waitFor("the inbox red dot") { start.current!!.findViewById<View>(R.id.calendar_indicator_icon)?.isShown == true }
        start.current!!.findViewById<View>(R.id.calendar_indicator_icon)!!.performClick()
        start.waitFor("the invitation in the calendar inbox") {
            start.current!!.findViewById<View>(R.id.calendarList)?.isShown == true && "Design review" in start.visibleTexts()
        }
        // The row's accept button, then "respond without comment" in the sheet, answer at the gateway.
        start.current!!.findViewById<View>(R.id.inbox_primary_button)!!.performClick()
        shownView(R.id.respond_without_comment).performClick()
        val answer = waitFor("the answer at the gateway") { calendar.answers.firstOrNull() }
        assertEquals("ACCEPT", answer.answer)
    }

    /** The shown view [id] of the home screen's screens and dialogs (the nav host's fragments). */
    private fun shownView(id: Int): View {
        var found: View? = null
        start.waitFor(start.app.resources.getResourceEntryName(id)) {
            found = (start.current as FragmentActivity).supportFragmentManager.fragments
                .flatMap { listOf(it) + it.childFragmentManager.fragments }
                .firstNotNullOfOrNull { it.view?.findViewById<View>(id)?.takeIf { v -> v.isShown } }
            found != null
        }
        return found!!
    }

    @Test
    fun aDayWithoutAppointmentsShowsAnEmptyList() {
        val tab = calendarTab("empty@example.test")
        tab.onAction(CalendarViewAction.Refresh)
        val rows = tab.waitForState("the month list") { tab.rows() }
        assertTrue(rows.toString(), rows.isEmpty())
    }

    /**
     * J22 on the screen: the calendar tab's new-appointment button opens the composer; the subject typed there
     * and Save create the appointment on the gateway (CreateAppointmentWork). The composer's ids are those of
     * FragmentComposeAppointmentBinding (descriptionInput is the subject field, headerText the Save button).
     */
    @Test
    fun anAppointmentSavedInTheComposerReachesTheGateway() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val tab = calendarTab("compose@example.test")
        val home = start.current!!
        home.findViewById<View>(R.id.bottom_nav_menu_calendar)!!.performClick()
        val fab = tab.waitForState("the new-appointment button") { home.findViewById<View>(R.id.calendarFab)?.takeIf { it.isEnabled } }
        fab.performClick()
        val subject = tab.waitForState("the composer") { home.findViewById<EditText>(R.id.descriptionInput) }
        subject.setText("Planning")
        home.findViewById<View>(R.id.attendeesIcon)!!.performClick()
        val guests = tab.waitForState("the add-guests screen") { home.findViewById<ContactsCompletionView>(R.id.guestsInputId) }
        guests.setText("ann@example.test")
        guests.setSelection(guests.length())
        guests.performCompletion()
        home.findViewById<View>(R.id.guestsTitleTextId)!!.performClick()
        tab.waitForState("the composer again") { home.findViewById<View>(R.id.headerText)?.takeIf { home.findViewById<View>(R.id.guestsInputId) == null } }.performClick()
        val created = waitFor("the created appointment") { start.runEnqueuedWork(); calendar.appointments.firstOrNull { it.subject == "Planning" } }
        assertTrue(created.startTime > System.currentTimeMillis())
        assertEquals(listOf("ann@example.test"), created.attendees.map { it["email"] })
    }
}
