package com.sysabex.yaaniemail.calendar

import android.Manifest
import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.viewmodels.ComposeAppointmentViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import androidx.fragment.app.FragmentActivity
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import org.koin.core.context.GlobalContext
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.calendar.AppointmentRepository
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.calendar.receivers.CalendarAlarmReceiver
import com.sysabex.yaaniemail.ui.calendar.receivers.CalendarSnoozeReceiver
import com.sysabex.yaaniemail.ui.email.messages.activities.MailListActivity
import java.time.LocalDate
import java.time.YearMonth
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlarmManager
import gateway.GatewayAppointment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/** The calendar's appointments, invitations and reminders from a logged-in account against the gateway stand-in (creating one on the screen: CalendarScreenTest). */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class CalendarTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startGateway() {
            StartGateway.gateway
        }
    }

    private val gateway = StartGateway.gateway
    private val calendar get() = gateway.state.calendar
    private val start = AppStart(gateway)

    @Before
    fun clearCalendar() = listOf(calendar.appointments, calendar.answers, calendar.snoozes.keys, calendar.proposals).forEach { it.clear() }

    @After
    fun tearDown() = start.logoutAll()

    private fun inMinutes(minutes: Long) = System.currentTimeMillis() + minutes * 60_000

    /**
     * The reminder notification's tap opens the appointment's detail screen, its guest list readable; its
     * tentative button, "respond with comment" in the sheet and the comment dialog's send reach the gateway with the
     * comment.
     */
    @Test
    fun answeringAnInvitationReachesTheGateway() {
        val invite = calendar.add("10", "Review", inMinutes(120), inMinutes(150)).apply {
            isOrganizer = false; participationStatus = "NE"; organizerEmail = "boss@example.test"; reminderDuration = 5
            attendees += mutableMapOf<String, Any?>("name" to "Ann Guest", "email" to "ann.guest@example.test", "role" to "REQ", "participation_status" to "AC", "rsvp" to 1)
        }
        val home = openDetail(invite)
        start.waitFor("the detail screen") { "Review" in start.visibleTexts(home.get()) }
        start.waitFor("the guest's name laid out in the guest list") {
            arrayListOf<View>().also { home.get().window.decorView.findViewsWithText(it, "Ann Guest", View.FIND_VIEWS_WITH_TEXT) }.any { it.width > 0 }
        }
        home.get().view<View>(R.id.detailLabelText18).performClick()
        home.get().view<View>(R.id.respond_with_comment).performClick()
        home.get().view<EditText>(R.id.edt_answer).setText("Maybe later")
        home.get().view<View>(R.id.tv_positive).performClick()
        // The gateway keeps the answer, then marks the appointment: wait for both.
        val answer = waitFor("answer") { calendar.answers.firstOrNull()?.takeIf { invite.participationStatus != "NE" } }
        assertEquals(invite.inviteId to "TENTATIVE", answer.inviteId to answer.answer)
        assertEquals("Maybe later", answer.message)
        assertEquals("TE", invite.participationStatus)
        home.pause().stop().destroy()
    }

    /** The home screen opened on [own]'s detail screen, as the reminder notification's tap opens it. */
    private fun openDetail(own: GatewayAppointment): ActivityController<MailListActivity> {
        val scope = start.startCalendarAccount()
        scope.get<AppointmentRepository>().fetchAppointments("10").blockingAwait()
        val entity = scope.get<YaaniMailDb>().appointmentDao().findByInviteId(own.inviteId).subscribeOn(Schedulers.io()).blockingGet()
        val tapped = Intent(start.app, MailListActivity::class.java)
            .putExtra("mailListAppointmentDetail", AppointmentDetail.serialize(AppointmentDetail.fromEntity(entity)))
        return Robolectric.buildActivity(MailListActivity::class.java, tapped).setup()
    }

    @Test
    fun cancellingFromTheDetailScreenReachesTheGateway() {
        val own = calendar.add("10", "Retro", inMinutes(120), inMinutes(150))
        val home = openDetail(own)
        home.get().view<View>(R.id.detailActionButton).performClick()
        home.get().view<View>(R.id.confirmationFourthText).performClick()
        waitFor("the cancelled appointment") { start.runEnqueuedWork(); own.status.takeIf { it == "CANC" } }
        home.pause().stop().destroy()
    }

    /** On a recurring appointment the cancel button's sheet offers "This event", whose confirmed cancel reaches the gateway. */
    @Test
    fun cancellingOneOccurrenceFromTheDetailScreenReachesTheGateway() {
        val own = calendar.add("10", "Standup", inMinutes(120), inMinutes(135)).apply { recurrenceFreq = "DAY"; recurrenceInterval = 1 }
        val home = openDetail(own)
        home.get().view<View>(R.id.detailActionButton).performClick()
        home.get().view<View>(R.id.recur_this_event).performClick()
        assertEquals(start.app.getString(R.string.cancel_single_event_message), home.get().view<TextView>(R.id.confirmationFirstText).text.toString())
        home.get().view<View>(R.id.confirmationFourthText).performClick()
        waitFor("the cancelled appointment") { start.runEnqueuedWork(); own.status.takeIf { it == "CANC" } }
        home.pause().stop().destroy()
    }

    /**
     * Edit: the detail screen's edit action opens the composer; a new subject and Save keep the guest's role and reply
     * in the stored appointment and reach the gateway (PUT calendars/appointment).
     */
    @Test
    fun editingFromTheDetailScreenReachesTheGateway() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val own = calendar.add("10", "Retro", inMinutes(120), inMinutes(150)).apply {
            attendees += mutableMapOf<String, Any?>("name" to "Ann Guest", "email" to "ann.guest@example.test", "role" to "REQ", "participation_status" to "AC", "rsvp" to 1)
        }
        val before = gateway.calls.size
        val home = openDetail(own)
        // The appointment fetches of the two home screens and of openDetail have reached the gateway, so none of them
        // stores the gateway's copy over the edit.
        waitFor("the calendar fetches") { gateway.calls.drop(before).count { it.path == "calendars/appointment/bulk/details" }.takeIf { it >= 3 } }
        home.get().view<View>(R.id.detailActionImage).performClick()
        home.get().view<EditText>(R.id.descriptionInput).setText("Retro moved")
        home.get().view<View>(R.id.headerText).performClick()
        val dao = GlobalContext.get().let { it.getScope(it.get<AccountManager>().selectedAccountId) }.get<YaaniMailDb>().appointmentDao()
        val stored = waitFor("the edited appointment stored") {
            dao.findByInviteId(own.inviteId).subscribeOn(Schedulers.io()).blockingGet()?.takeIf { it.subject == "Retro moved" }
        }
        assertEquals(listOf("REQ" to "AC"), stored.attendees.map { it.role to it.participationStatus })
        waitFor("the edited appointment") { start.runEnqueuedWork(); own.subject.takeIf { it == "Retro moved" } }
        home.pause().stop().destroy()
    }

    /** Recurring edit: on a recurring appointment the detail screen's edit button opens the edit sheet; "Edit this event", a new subject and Save reach the gateway. */
    @Test
    fun editingARecurringAppointmentFromTheDetailScreenReachesTheGateway() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val own = calendar.add("10", "Standup", inMinutes(120), inMinutes(135)).apply { recurrenceFreq = "DAY"; recurrenceInterval = 1 }
        val home = openDetail(own)
        home.get().view<View>(R.id.detailActionImage).performClick()
        home.get().view<View>(R.id.edit_this_event).performClick()
        home.get().view<EditText>(R.id.descriptionInput).setText("Standup moved")
        home.get().view<View>(R.id.headerText).performClick()
        waitFor("the edited appointment") { start.runEnqueuedWork(); own.subject.takeIf { it == "Standup moved" } }
        home.pause().stop().destroy()
    }

    /**
     * Propose new time: the propose-new-time screen's Save (ComposeAppointmentViewModel.answerInvite, on the home
     * screen's view model) answers the invitation and sends the new time to the gateway.
     */
    @Test
    fun proposingANewTimeReachesTheGateway() {
        val invite = calendar.add("10", "Planning", inMinutes(120), inMinutes(150)).apply {
            isOrganizer = false; participationStatus = "NE"; organizerEmail = "boss@example.test"
        }
        val scope = start.startCalendarAccount()
        scope.get<AppointmentRepository>().fetchAppointments("10").blockingAwait()
        val entity = scope.get<YaaniMailDb>().appointmentDao().findByInviteId(invite.inviteId).subscribeOn(Schedulers.io()).blockingGet()
        val composer = (start.current as ComponentActivity).getViewModel<ComposeAppointmentViewModel>()
        composer.setAppointmentModel(ComposeAppointmentModel.fromDetail(AppointmentDetail.fromEntity(entity)))
        val tomorrow = composer.startDateTime.plusDays(1)
        composer.setStartDate(tomorrow.year, tomorrow.monthValue, tomorrow.dayOfMonth)
        composer.setEndToStartPlusOneHour()
        composer.answerInvite("TENTATIVE", "Tentative: Planning")
        val proposal = waitFor("the proposal and the answer at the gateway") { calendar.proposals.firstOrNull()?.takeIf { calendar.answers.isNotEmpty() } }
        assertEquals(invite.inviteId, proposal.get("id").asString)
        assertEquals((invite.startTime + 86_400_000L).toDouble(), proposal.get("start_time").asLong.toDouble(), 60_000.0)
        assertEquals("TENTATIVE", calendar.answers.single().answer)
    }

    /** Save on an appointment whose start has passed asks first (the past-event dialog); nothing reaches the gateway yet. */
    @Test
    fun savingAnAppointmentThatHasStartedAsksFirst() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val own = calendar.add("10", "Retro", inMinutes(-30), inMinutes(30))
        val home = openDetail(own)
        home.get().view<View>(R.id.detailActionImage).performClick()
        home.get().view<EditText>(R.id.descriptionInput).setText("Retro moved")
        home.get().view<View>(R.id.headerText).performClick()
        assertEquals(start.app.getString(R.string.past_event_message), home.get().view<TextView>(R.id.confirmationFirstText).text.toString())
        start.runEnqueuedWork()
        assertEquals("Retro", own.subject)
        home.pause().stop().destroy()
    }

    /** The shown view [id] of the activity's screens and dialogs (the nav host's fragments). */
    private fun <T : View> FragmentActivity.view(id: Int): T {
        var found: T? = null
        start.waitFor(resources.getResourceEntryName(id)) {
            found = supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
                .firstNotNullOfOrNull { it.view?.findViewById<T>(id)?.takeIf { v -> v.isShown } }
            found != null
        }
        return found!!
    }

    /** The reminder alarm shows a notification; its snooze action sends a later time to the gateway. */
    @Test
    fun aReminderShowsANotificationAndSnoozeReachesTheGateway() {
        val meeting = calendar.add("10", "Weekly", inMinutes(30), inMinutes(60)).apply {
            reminderDuration = 15; reminderDurationType = "MINUTE"
        }
        shadowOf(start.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val scope = start.startCalendarAccount()
        scope.get<AppointmentRepository>().fetchAppointments("10").blockingAwait()

        // The details' reminders are set as alarms (ReminderOperationWork); Android then calls the receiver.
        val alarms = shadowOf(start.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val alarm = waitFor("alarm") { start.runEnqueuedWork(); alarms.scheduledAlarms.firstOrNull() }
        CalendarAlarmReceiver().onReceive(start.app, shadowOf(alarm.operation).savedIntent)

        val notifications = shadowOf(start.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val notification = waitFor("notification") { start.runEnqueuedWork(); notifications.allNotifications.firstOrNull() }
        assertEquals("Weekly", notification.extras.getCharSequence("android.title").toString())

        CalendarSnoozeReceiver().onReceive(start.app, shadowOf(notification.actions.first().actionIntent).savedIntent)
        val snoozed = waitFor("snooze") { start.runEnqueuedWork(); calendar.snoozes[meeting.inviteId] }
        assertTrue("snoozed to $snoozed, the alarm fired at ${alarm.triggerAtTime}", snoozed > alarm.triggerAtTime)
        assertTrue(notifications.allNotifications.isEmpty())
    }

    /** Two appointments that start at the same time: each reminder's tap opens its own appointment. */
    @Test
    fun remindersOfTwoAppointmentsAtTheSameTimeEachOpenTheirOwn() {
        val at = inMinutes(60)
        for (subject in listOf("Design", "Budget")) calendar.add("10", subject, at, at + 1_800_000).reminderDuration = 15
        shadowOf(start.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val scope = start.startCalendarAccount()
        scope.get<AppointmentRepository>().fetchAppointments("10").blockingAwait()

        val alarms = shadowOf(start.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        waitFor("both alarms") { start.runEnqueuedWork(); alarms.scheduledAlarms.takeIf { it.size == 2 } }
            .forEach { CalendarAlarmReceiver().onReceive(start.app, shadowOf(it.operation).savedIntent) }
        val notifications = shadowOf(start.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        waitFor("both notifications") { start.runEnqueuedWork(); notifications.allNotifications.takeIf { it.size == 2 } }.forEach {
            val tapped = shadowOf(it.contentIntent).savedIntent.getStringExtra("mailListAppointmentDetail")
            assertEquals(it.extras.getCharSequence("android.title").toString(), AppointmentDetail.deserialize(tapped)?.subject)
        }
    }

    /**
     * A start date picked in the next year (the composer's date picker) keeps its year. The start is rounded up to the
     * next hour, which in the day's last hour is the next day, so the month is compared.
     */
    @Test
    fun aStartDatePickedInTheNextYearKeepsItsYear() {
        start.startCalendarAccount()
        val composer = (start.current as ComponentActivity).getViewModel<ComposeAppointmentViewModel>()
        composer.setAppointmentModel(ComposeAppointmentModel(calendarId = "10"))
        val picked = LocalDate.now().plusYears(1).withMonth(3).withDayOfMonth(10)
        composer.setStartDateFromPicker(picked)
        assertEquals(YearMonth.from(picked), YearMonth.from(composer.startDateTime.toLocalDate()))
    }

    /** A reminder whose time has already passed sets no alarm; a later one does. */
    @Test
    fun aReminderWhoseTimeHasPassedSetsNoAlarm() {
        calendar.add("10", "Soon", inMinutes(5), inMinutes(35)).reminderDuration = 15
        calendar.add("10", "Later", inMinutes(60), inMinutes(90)).reminderDuration = 15
        val scope = start.startCalendarAccount()
        scope.get<AppointmentRepository>().fetchAppointments("10").blockingAwait()

        val alarms = shadowOf(start.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        val alarm = waitFor("alarm") { start.runEnqueuedWork(); alarms.scheduledAlarms.firstOrNull() }
        Thread.sleep(500)
        assertEquals(1, alarms.scheduledAlarms.size)
        assertTrue(kotlin.math.abs(alarm.triggerAtTime - inMinutes(45)) < 120_000)
    }
}
