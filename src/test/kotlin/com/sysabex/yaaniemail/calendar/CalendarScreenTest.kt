package com.sysabex.yaaniemail.calendar

import android.accounts.AccountManager as AndroidAccounts
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.sysabex.yaaniemail.ui.calendar.work.CreateAppointmentWork
import com.sysabex.yaaniemail.widgets.ContactsCompletionView
import org.robolectric.shadows.ShadowAlarmManager
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.utils.datetime.timePattern
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * The calendar screens from a stored account's launcher start and the home screen's calendar tab
 * (`CalendarFragment`); the detail's answers are tested in CalendarTest.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
// A phone's screen (360x740 dp): on Robolectric's 320x470 dp default the month grid runs down under the floating New event button.
@Config(qualifiers = "w360dp-h740dp")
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
        calendar.appointments.clear(); calendar.answers.clear(); calendar.failNextInviteFetch.clear(); calendar.calendars.keys.retainAll(setOf("10"))
    }

    /** Minutes from now, but from 23:50 at the latest, so that the appointment stays today. */
    private fun inMinutes(minutes: Long) = minOf(System.currentTimeMillis(),
        LocalDate.now().atTime(23, 50).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()) + minutes * 60_000

    /** An open invitation of a minute from [start]. */
    private fun invite(start: Long) = calendar.add("10", "Design review", start, start + 60_000).apply {
        isOrganizer = false; participationStatus = "NE"; organizerEmail = "boss@example.test"
    }
    private fun inviteToday() = invite(inMinutes(1))

    private val today = LocalDate.now()
    /** A day of this month that is neither today nor the 1st. */
    private val otherDay = today.withDayOfMonth(if (today.dayOfMonth == 17) 16 else 17)
    private fun noonOf(day: LocalDate) = day.atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    private fun add(calendarId: String, subject: String, day: LocalDate) = calendar.add(calendarId, subject, noonOf(day), noonOf(day) + 3_600_000)
    /** The calendar tab's header for [day] (CalendarStringHelper.formatDateWithWeekday in the current year). */
    private fun header(day: LocalDate) = day.format(DateTimeFormatter.ofPattern("EEEE, d MMMM"))

    /** Home with a stored account, switched to the calendar tab by the bottom bar's calendar button. */
    private fun calendarTab(email: String): Activity {
        gateway.state.login.addAccount(email, "secret-1")
        start.storeAccount(email, "secret-1")
        val home = start.launch()
        home.findViewById<View>(R.id.bottom_nav_menu_calendar)!!.performClick()
        return home
    }

    private fun shows(vararg texts: String, without: String? = null) =
        start.visibleTexts().let { shown -> shown.containsAll(texts.toList()) && without !in shown }

    /** The shown views of the screen on top that [match]. */
    private fun shownViews(match: (View) -> Boolean): List<View> {
        fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        return all(start.current!!.window.decorView).filter { it.isShown && match(it) }
    }

    /** Taps [day]'s cell in the month grid (the cell's text carries the date as its description). */
    private fun tapDay(day: LocalDate) {
        start.waitFor("the month grid's $day") { shownViews { it.contentDescription == day.toString() }.isNotEmpty() }
        shownViews { it.contentDescription == day.toString() }.first().performClick()
    }

    /** The drawer (the tab's menu icon) lists the account's two calendars; unticking one hides its appointments. */
    @Test
    fun theDrawerListsTheCalendarsAndUntickingOneHidesItsAppointments() {
        calendar.calendars["20"] = "Work"
        add("10", "Standup", today)
        add("20", "Budget", today)
        val home = calendarTab("drawer@example.test")
        // The list's rows (the second may lie below the screen's fold).
        val rows = { home.findViewById<RecyclerView>(R.id.event_list)?.adapter?.itemCount }
        start.waitFor("both calendars' appointments") { rows() == 2 }
        home.findViewById<View>(R.id.calendar_menu_icon)!!.performClick()
        // The drawer slides in as its frames run (computeScroll, as drawing would call it).
        val drawer = shownViews { it is DrawerLayout }.single() as DrawerLayout
        start.waitFor("the drawer's calendars") {
            drawer.computeScroll()
            drawer.isDrawerOpen(GravityCompat.START) && shownViews { it is CheckBox }.map { (it as CheckBox).text.toString() } == listOf("Calendar", "Work")
        }
        shownViews { it is CheckBox && it.text == "Work" }.single().performClick()
        start.waitFor("only the ticked calendar's appointment") { rows() == 1 && shows("Standup", without = "Budget") }
    }

    /** Tapping another day in the month grid selects it: the header names it, the list shows its appointment, its dot shows. */
    @Test
    fun tappingAnotherDayShowsThatDaysAppointments() {
        add("10", "Standup", today)
        add("10", "Offsite", otherDay)
        calendarTab("pick@example.test")
        start.waitFor("today's appointment") { shows(header(today), "Standup") }
        tapDay(otherDay)
        start.waitFor("the tapped day and its appointment") { shows(header(otherDay), "Offsite", without = "Standup") }
        // The day's appointment dot is drawn under its number.
        val number = shownViews { it.contentDescription == otherDay.toString() }.first()
        val dot = (number.parent as View).findViewById<View>(R.id.selectionView)!!
        val y = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
        assertTrue("the appointment dot under the day's number", dot.isShown && dot.background != null && y(dot) >= y(number) + number.height)
    }

    /** The tapped day's row opens the appointment's detail screen; back on the tab, the same day stays selected. */
    @Test
    fun theSelectedDayStaysAfterClosingItsAppointment() {
        add("10", "Offsite", otherDay)
        val home = calendarTab("back@example.test")
        tapDay(otherDay)
        start.waitFor("the tapped day's appointment") { shows(header(otherDay), "Offsite") }
        home.findViewById<RecyclerView>(R.id.event_list)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        start.waitFor("the detail screen") { home.findViewById<View>(R.id.detailActionImage)?.isShown == true && shows("Offsite") }
        (home as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        start.waitFor("the same day on the calendar tab") { home.findViewById<View>(R.id.detailActionImage) == null && shows(header(otherDay), "Offsite") }
    }

    /**
     * The calendar tab offers the day, week and month views (no year view, which no code shows); its day button
     * shows today with today's appointment; the week button shows it too.
     */
    @Test
    fun theDayAndWeekViewsShowTodaysAppointment() {
        inviteToday()
        val home = calendarTab("days@example.test")
        // The view buttons are the views the tab has.
        start.waitFor("the view buttons") { shownViews { it is RadioButton }.map { (it as RadioButton).text.toString() } ==
            listOf(R.string.calendar_view_day, R.string.calendar_view_week, R.string.calendar_view_month).map { home.getString(it) } }
        for ((button, list) in listOf(R.id.calendar_day_radio to "CalendarAppointmentDayAdapter", R.id.calendar_week_radio to "CalendarAppointmentWeekAdapter")) {
            start.waitFor("the view button") { home.findViewById<View>(button)?.isShown == true }
            home.findViewById<View>(button)!!.performClick()
            start.waitFor("the appointment in the ${home.resources.getResourceEntryName(button)} view") {
                home.findViewById<RecyclerView>(R.id.event_list)?.adapter?.javaClass?.simpleName == list && shows("Design review")
            }
            assertEquals("the 09:00 label's middle on the 09:00 line", 0f, nineOClockLabelOffLine(home), 3f)
        }
    }

    /**
     * How far (px) the middle of the shown "09:00" hour label lies from its page's 09:00 line (the hour lines
     * are 1 dp views moved down 60 dp an hour, beside the label column).
     */
    private fun nineOClockLabelOffLine(home: Activity): Float {
        val label = shownViews { it is TextView && it.parent is LinearLayout && it.text == LocalTime.of(9, 0).format(DateTimeFormatter.ofPattern(home.timePattern())) }.first()
        val page = label.parent.parent as View
        val line = shownViews { it.javaClass == View::class.java && Math.abs(it.translationY - 540 * it.resources.displayMetrics.density) < 1 &&
            generateSequence(it.parent) { p -> p.parent }.any { p -> p === page } }.first()
        val y = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }[1] }
        return y(label) + label.height / 2f - y(line)
    }

    /** From the calendar inbox: the calendar tab's inbox icon opens the inbox, which lists the open invitation; its accept reaches the gateway. */
    @Test
    fun theCalendarTabsInboxIconOpensTheCalendarInbox() {
        invite(System.currentTimeMillis() + 60_000) // upcoming, as the red dot counts, even after 23:50
        calendarTab("inbox@example.test")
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
    private fun shownView(id: Int) = shownIn(start.app.resources.getResourceEntryName(id)) { it.findViewById(id) }

    /** The shown view with [text] of the home screen's screens and dialogs. */
    private fun shownText(text: String) =
        shownIn(text) { v -> arrayListOf<View>().also { v.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull { it.isShown } }

    /** The shown view that [find] picks in one of the home screen's screens and dialogs, waited for as [what]. */
    private fun shownIn(what: String, find: (View) -> View?): View {
        var found: View? = null
        start.waitFor(what) {
            found = (start.current as FragmentActivity).supportFragmentManager.fragments
                .flatMap { listOf(it) + it.childFragmentManager.fragments }
                .firstNotNullOfOrNull { f -> f.view?.let(find)?.takeIf { it.isShown } }
            found != null
        }
        return found!!
    }

    /** A day without appointments shows the empty list (the empty view instead of the event list). */
    @Test
    fun aDayWithoutAppointmentsShowsAnEmptyList() {
        val home = calendarTab("empty@example.test")
        start.waitFor("the empty list") {
            home.findViewById<View>(R.id.scroll_view)?.isShown == true && home.findViewById<View>(R.id.event_list)?.isShown == false
        }
    }

    /**
     * On the screen: the calendar tab's new-appointment button opens the composer; the subject typed there
     * and Save create the appointment on the gateway (CreateAppointmentWork), repeating daily as picked on the repeat
     * screen, reminding 30 minutes before and showing as free as picked on the reminder and show-as pickers. The
     * composer's ids are those of FragmentComposeAppointmentBinding (descriptionInput is the subject field, headerText
     * the Save button).
     */
    @Test
    fun anAppointmentSavedInTheComposerReachesTheGateway() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val home = calendarTab("compose@example.test")
        start.waitFor("the new-appointment button") { home.findViewById<View>(R.id.calendarFab)?.isEnabled == true }
        home.findViewById<View>(R.id.calendarFab)!!.performClick()
        start.waitFor("the composer") { home.findViewById<View>(R.id.descriptionInput) != null }
        home.findViewById<EditText>(R.id.descriptionInput)!!.setText("Planning")
        home.findViewById<View>(R.id.attendeesIcon)!!.performClick()
        start.waitFor("the add-guests screen") { home.findViewById<View>(R.id.guestsInputId) != null }
        val guests = home.findViewById<ContactsCompletionView>(R.id.guestsInputId)!!
        guests.setText("ann@example.test")
        guests.setSelection(guests.length())
        guests.performCompletion()
        home.findViewById<View>(R.id.guestsTitleTextId)!!.performClick()
        start.waitFor("the composer again") { home.findViewById<View>(R.id.headerText) != null && home.findViewById<View>(R.id.guestsInputId) == null }
        home.findViewById<View>(R.id.availabilityText)!!.performClick()
        start.waitFor("the repeat screen") { home.findViewById<View>(R.id.recurrenceFirstOption) != null }
        home.findViewById<View>(R.id.recurrenceFirstOption)!!.performClick()
        home.findViewById<View>(R.id.recurrenceThirdText)!!.performClick()
        start.waitFor("the composer with the repeat") { home.findViewById<TextView>(R.id.availabilityText)?.text == home.getString(R.string.recurring_daily) }
        // The reminder and show-as rows open their pickers, whose choice the row then shows.
        for ((row, choice) in listOf(R.id.organizerText to R.string.alert_option_30, R.id.attachmentText to R.string.show_as_free)) {
            home.findViewById<View>(row)!!.performClick()
            shownText(home.getString(choice)).performClick()
            start.waitFor("the composer with ${home.getString(choice)}") { home.findViewById<TextView>(row)?.text == home.getString(choice) }
        }
        home.findViewById<View>(R.id.headerText)!!.performClick()
        val created = waitFor("the created appointment") { start.runEnqueuedWork(); calendar.appointments.firstOrNull { it.subject == "Planning" } }
        assertTrue(created.startTime > System.currentTimeMillis())
        assertEquals(listOf("ann@example.test"), created.attendees.map { it["email"] })
        assertEquals("DAY", created.recurrenceFreq)
        assertEquals(30 to "FREE", created.reminderDuration to created.freeBusy)
    }

    /** The composer opened by the new-appointment button and left with back, nothing edited, closes without the exit question. */
    @Test
    fun anUneditedComposerClosesOnBack() {
        val home = calendarTab("unedited@example.test")
        start.waitFor("the new-appointment button") { home.findViewById<View>(R.id.calendarFab)?.isEnabled == true }
        home.findViewById<View>(R.id.calendarFab)!!.performClick()
        start.waitFor("the composer") { home.findViewById<View>(R.id.descriptionInput)?.isShown == true }
        (home as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        start.waitFor("the calendar tab") { home.findViewById<View>(R.id.descriptionInput) == null && home.findViewById<View>(R.id.calendarFab)?.isShown == true }
    }

    /** CreateAppointmentWork: the invite fetch after the create failing once leaves the appointment once at the gateway. */
    @Test
    fun aFetchFailingAfterTheCreateLeavesOneAppointmentAtTheGateway() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val home = calendarTab("refetch@example.test")
        WorkManagerTestInitHelper.initializeTestWorkManager(start.app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        calendar.failNextInviteFetch += "10"
        start.waitFor("the new-appointment button") { home.findViewById<View>(R.id.calendarFab)?.isEnabled == true }
        home.findViewById<View>(R.id.calendarFab)!!.performClick()
        start.waitFor("the composer") { home.findViewById<View>(R.id.descriptionInput) != null }
        home.findViewById<EditText>(R.id.descriptionInput)!!.setText("Planning")
        home.findViewById<View>(R.id.headerText)!!.performClick()
        val works = { WorkManager.getInstance(start.app).getWorkInfosByTag(CreateAppointmentWork::class.java.name).get() }
        waitFor("the create work's end") {
            works().filter { it.state == WorkInfo.State.ENQUEUED }.forEach { WorkManagerTestInitHelper.getTestDriver(start.app)!!.setAllConstraintsMet(it.id) }
            works().singleOrNull()?.state?.takeIf { it.isFinished }
        }
        assertEquals(1, calendar.appointments.count { it.subject == "Planning" })
    }
}
