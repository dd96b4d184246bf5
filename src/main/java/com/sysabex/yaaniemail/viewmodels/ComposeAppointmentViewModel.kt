/*
 * Backs the appointment compose screen by holding one mutable ComposeAppointmentModel and letting
 * the screen read and change it through the properties and setters below. Most setters mark the
 * model as modified, and start or end changes also post a signal that observers answer by
 * re-reading the dates. save() first moves all-day times to the start of the day, then creates or
 * updates the appointment through the repository depending on whether the model is a draft, and
 * then stores the location in the account's history. The screen is told to close through
 * closeEventLiveData, either by a matching calendar event from the EventBus or directly when
 * offline. The model is lateinit, so setAppointmentModel or initAppointmentModel must run before
 * any accessor.
 */
package com.sysabex.yaaniemail.viewmodels

import android.content.Context
import android.text.SpannedString
import appointments.AppointmentInviteResponse
import appointments.ProposeNewTimeRequest
import com.sysabex.yaaniemail.accounts.AccountUtils
import com.sysabex.yaaniemail.accounts.getCurrentAccount
import summary.AppointmentSummaryFormatter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import autocomplete.AutoCompleteUseCase
import events.EventBus
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountStorage
import com.sysabex.yaaniemail.accounts.toEmail
import com.sysabex.yaaniemail.data.enums.ReminderSetting
import com.sysabex.yaaniemail.data.enums.toActionCode
import com.sysabex.yaaniemail.data.models.AppointmentAlarm
import com.sysabex.yaaniemail.data.models.AppointmentRecur
import com.sysabex.yaaniemail.data.models.AppointmentRecurCustom
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.data.models.Person
import com.sysabex.yaaniemail.data.requests.AppointmentAttendeeRequest
import com.sysabex.yaaniemail.data.requests.AppointmentReceiver
import com.sysabex.yaaniemail.data.types.AppointmentRecurrenceType
import com.sysabex.yaaniemail.data.types.AppointmentShowAsType
import com.sysabex.yaaniemail.data.types.AppointmentVisibilityType
import com.sysabex.yaaniemail.data.types.RecurrenceEndType
import com.sysabex.yaaniemail.extensions.roundUp
import com.sysabex.yaaniemail.repository.calendar.AppointmentRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.utils.NetworkHelper
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.toEpochMillis
import com.sysabex.yaaniemail.utils.datetime.toStartOfDay
import com.sysabex.yaaniemail.utils.datetime.toWeekDayCode
import com.sysabex.yaaniemail.utils.datetime.withDate
import com.sysabex.yaaniemail.utils.datetime.withoutSeconds
import com.sysabex.yaaniemail.utils.extensions.orZero
import com.sysabex.yaaniemail.utils.extensions.toInt
import events.CalendarEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.time.LocalDate
import java.time.OffsetDateTime
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxCompletable
import livedata.ObservableLiveData
import logging.AppLogger

class ComposeAppointmentViewModel(
    private val appointmentRepository: AppointmentRepository,
    private val appConfigs: AppConfigRepository,
    private val networkHelper: NetworkHelper,
    private val accountManager: AccountManager,
    private val dateTimeProvider: DateTimeProvider,
    private val autoCompleteUseCase: AutoCompleteUseCase,
    private val accountStorage: AccountStorage
) : BaseViewModel() {

    /**
     * Accessing appointmentModel before setAppointmentModel has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var composeAppointmentModel: ComposeAppointmentModel
    /**
     * True when the loaded model is not a draft; it decides between update and create and which
     * calendar events close the screen.
     */
    private var isExistingEvent = false
    /**
     * setTitle, setLocation, setNote, setPrivate and setShowAs leave this unchanged; the screen
     * can also set it directly through setModified.
     */
    private var modified = false

    /**
     * Captured once at construction, so the default start and end stay fixed for the ViewModel's
     * lifetime: created at 10:05, the defaults are 10:05 and 11:05 no matter when they are read.
     */
    private val now = dateTimeProvider.now()

    /**
     * Posts Unit on every start change and carries no data, so observers must read startDateTime
     * again; endDateEvents works the same way for the end.
     */
    val startDateEvents = ObservableLiveData<Any>()
    val endDateEvents = ObservableLiveData<Any>()
    private val closeEventLiveData = ObservableLiveData<Boolean>()
    private val proposeNewTimeProgressLiveData = ObservableLiveData<Boolean>()
    private val personsLiveData = MutableLiveData<Array<Person>>()
    private val appointmentModelLiveData = MutableLiveData<ComposeAppointmentModel>()
    /**
     * Starts as an empty list until the init block has loaded the stored history.
     */
    private val locationHistorySubject = MutableLiveData<List<String>>(emptyList())

    init {
        // Loads the history on a coroutine and uses postValue, so the list can arrive after the
        // screen first observes it.
        viewModelScope.launch {
            locationHistorySubject.postValue(accountStorage.getLocationHistory())
        }
    }

    /**
     * A null type gives null, which AppointmentRecur then receives as its frequency.
     */
    private fun formatRecurrence(recurrenceType: AppointmentRecurrenceType?): String? =
        recurrenceType?.apiValue

    /**
     * Called each time a save starts, and each call adds another subscription to the EventBus.
     */
    private fun observeCalendarEvents() {
        addDisposable(
            EventBus.listen(CalendarEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { event ->
                        val existing = isExistingEvent
                        // Only the result matching the current operation (update or create) closes the screen
                        if (existing && (event is CalendarEvent.AppointmentUpdated || event is CalendarEvent.AppointmentUpdateFailed) ||
                            !existing && (event is CalendarEvent.AppointmentCreated || event is CalendarEvent.AppointmentCreateFailed)
                        ) {
                            // The value is set directly because observeOn delivers events on the
                            // main thread.
                            AppLogger.debug(" calendar event received. closing fragment")
                            closeEventLiveData.value = false
                        }
                    },
                    { AppLogger.error(it, "Unable to process calendar events") }
                )
        )
    }

    /**
     * andThen saves the location only after the repository update completes, so a failed update
     * never touches the history.
     */
    private fun updateAppointment() {
        addDisposable(
            appointmentRepository
                .updateComposeAppointment(appointmentModel)
                .andThen(saveLocationToHistoryCompletable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Subscribing inside doOnSubscribe registers the listener before the
                    // repository work can emit the created or updated event.
                    observeCalendarEvents()
                    closeEventLiveData.postValue(true)
                    AppLogger.debug("update appointment started")
                }
                .subscribeBy(
                    onError = {
                        AppLogger.debug("Error update appointment " + it.message)
                        // When online the screen is closed by the calendar event instead
                        if (!isNetworkConnected()) {
                            closeEventLiveData.postValue(false)
                        }
                    },
                    onComplete = {
                        AppLogger.debug("Update appointment completed successfully")
                        if (!isNetworkConnected()) {
                            closeEventLiveData.postValue(false)
                        }
                    }
                )
        )
    }

    /**
     * Unlike updateAppointment there is no observeOn here, so the callbacks run on the io
     * scheduler; every LiveData change in this chain therefore goes through postValue.
     */
    private fun createAppointment() {
        addDisposable(
            appointmentRepository
                .createComposeAppointment(appointmentModel)
                .andThen(saveLocationToHistoryCompletable())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe {
                    observeCalendarEvents()
                    closeEventLiveData.postValue(true)
                    AppLogger.debug(" create appointment started")
                }
                .subscribeBy(
                    onError = {
                        AppLogger.error(it, "Error create appointment")
                        // When online the screen is closed by the calendar event instead
                        if (!isNetworkConnected()) {
                            closeEventLiveData.postValue(false)
                        }
                    },
                    onComplete = {
                        AppLogger.debug("Create appointment completed successfully")
                        if (!isNetworkConnected()) {
                            closeEventLiveData.postValue(false)
                        }
                    }
                )
        )
    }

    private fun isNetworkConnected(): Boolean = networkHelper.isConnected()

    /**
     * Returns null when the model has no appointment id or no invite id, and answerInvite then
     * sends nothing.
     */
    private fun buildInviteResponse(answer: String): AppointmentInviteResponse? {
        val appointmentId = appointmentModel.appointmentId?.toInt() ?: return null
        val inviteId = appointmentModel.inviteId ?: return null

        return AppointmentInviteResponse(
            appointmentId,
            inviteId,
            appointmentModel.compNum.toInt(),
            answer,
            false
        )
    }

    /**
     * A missing start or end date turns into 0 through orZero instead of failing. compNum is sent
     * as a string here, while the invite response uses it as an int.
     */
    private fun buildAppointmentRequest(subject: String): ProposeNewTimeRequest {
        val startTime = appointmentModel.startDate
            ?.toEpochMillis()
            .orZero()

        val endTime = appointmentModel.endDate
            ?.toEpochMillis()
            .orZero()

        return ProposeNewTimeRequest(
            startTime,
            endTime,
            appointmentModel.inviteId,
            appointmentModel.compNum.toString(),
            appointmentModel.rev,
            appointmentModel.allDay.toInt(),
            appointmentModel.name,
            subject,
            appointmentModel.exceptIdDate,
            appointmentModel.content
        )
    }

    /**
     * NEVER clears the recurrence so hasRecurrence becomes false, CUSTOM keeps whatever recurrence
     * the model already has, and every other type gets only a frequency.
     */
    private fun buildRecurrence(recurrenceType: AppointmentRecurrenceType): AppointmentRecur? {
        return when (recurrenceType) {
            AppointmentRecurrenceType.NEVER -> null
            AppointmentRecurrenceType.CUSTOM -> appointmentModel.recurrence
            AppointmentRecurrenceType.WEEKLY -> AppointmentRecur(
                recurrenceFreq = formatRecurrence(recurrenceType),
                custom = AppointmentRecurCustom(
                    recurrenceDays = listOf(startDateTime.toWeekDayCode())
                )
            )
            else -> AppointmentRecur(recurrenceFreq = formatRecurrence(recurrenceType))
        }
    }

    /**
     * Null or blank locations are not stored. Wrapping the suspend call in rxCompletable lets it
     * sit in the Rx chains after the repository call.
     */
    private fun saveLocationToHistoryCompletable() = rxCompletable {
        val location = appointmentModel.location

        if (!location.isNullOrBlank()) {
            accountStorage.saveLocation(location = location)
        }
    }

    /**
     * Makes one receiver per person, so unlike toAttendeeRequests the account's own address stays
     * in the list.
     */
    private fun List<Person>.toReceivers(): ArrayList<AppointmentReceiver> =
        mapTo(ArrayList(size)) { AppointmentReceiver(it.email) }

    /**
     * Every request gets rsvp 0. After mapping, the selected account's own address is dropped,
     * compared without regard to case.
     */
    private fun List<Person>.toAttendeeRequests(): List<AppointmentAttendeeRequest> =
        map { person ->
            AppointmentAttendeeRequest(person.name, person.email, role = null, participationStatus = null, rsvp = 0)
        }.filter { !it.address.equals(accountEmail, ignoreCase = true) }

    /**
     * The query is masked before logging. Any error from the use case shows up as an empty
     * suggestion array, not as an error state.
     */
    fun autoCompleteAttendees(
        query: String,
        isContactPermissionGranted: Boolean,
        addedPersons: String,
    ) {
        AppLogger.debug("getAutoCompleteSuggestions: query = " + LogFormatter.mask(query))

        addDisposable(
            autoCompleteUseCase
                .getSuggestions(query, isContactPermissionGranted, addedPersons)
                .subscribe(
                    { persons -> personsLiveData.postValue(persons) },
                    { personsLiveData.postValue(emptyArray()) }
                )
        )
    }

    fun getAppConfigs(): AppConfigRepository = appConfigs
    fun getPersonsLiveData(): LiveData<Array<Person>> = personsLiveData
    fun getAppointmentModelLiveData(): LiveData<ComposeAppointmentModel> = appointmentModelLiveData

    fun getLocationHistoryLiveData(): LiveData<List<String>> {
        return locationHistorySubject
    }

    fun setAllDay(allDay: Boolean) {
        appointmentModel.allDay = allDay
        modified = true
    }

    fun setModified(modified: Boolean) {
        this.modified = modified
    }

    fun setAskForResponse(askForResponse: Boolean) {
        appointmentModel.askForResponse = askForResponse
        modified = true
    }

    /**
     * Because every request has rsvp 0, askForResponse is true whenever at least one attendee
     * remains after the own address is removed. For example, [me, bob] gives attendees [bob] and
     * true, while [me] gives an empty list and false. setValue requires the main thread.
     */
    fun setAttendees(attendees: List<Person>) {
        val attendeeRequests = attendees.toAttendeeRequests()
        appointmentModel.attendees = attendeeRequests
        appointmentModel.toList = attendees.toReceivers()
        val anyAttended = attendeeRequests
            .firstOrNull()
            ?.rsvp
            ?.let { it == 0 }
            ?: false

        appointmentModel.askForResponse = anyAttended
        modified = true
        appointmentModelLiveData.value = appointmentModel
    }

    /**
     * Only the first model is taken, so edits held here survive when the screen is recreated and
     * calls this again.
     */
    fun initAppointmentModel(model: ComposeAppointmentModel) {
        if (appointmentModelLiveData.value == null) {
            setAppointmentModel(model)
        }
    }

    /**
     * Replaces the model with no check and uses setValue, so it must be called on the main thread.
     */
    fun setAppointmentModel(appointmentModel: ComposeAppointmentModel) {
        this.composeAppointmentModel = appointmentModel
        isExistingEvent = !appointmentModel.isDraftEvent
        appointmentModelLiveData.value = this.composeAppointmentModel
    }

    fun setStartToNow() {
        setStartDateTime(dateTimeProvider.now().roundUp())
    }

    val appointmentModel: ComposeAppointmentModel
        get() = composeAppointmentModel

    val accountEmail: String
        get() = accountManager.selectedAccount.toEmail()

    fun formatAppointmentSummary(context: Context, composeAppointmentModel: ComposeAppointmentModel): SpannedString {
        return AppointmentSummaryFormatter.format(
            context,
            AccountUtils.getSettings(accountManager.getCurrentAccount()),
            composeAppointmentModel,
            dateTimeProvider
        )
    }

    /**
     * A null date is ignored. The time of day comes from the current clock, not from the previous
     * start, and is then rounded with roundUp.
     */
    fun setStartDateFromPicker(date: LocalDate?) {
        if (date == null) {
            return
        }
        setStartDateTime(dateTimeProvider.now().withDate(date).roundUp())
    }

    fun setLocation(location: String) {
        appointmentModel.location = location
    }

    fun setNote(note: String) {
        appointmentModel.content = note
    }

    fun setPrivate(isPrivate: Boolean) {
        appointmentModel.appointmentVisibilityType = if (isPrivate) {
            AppointmentVisibilityType.PRIVATE
        } else {
            AppointmentVisibilityType.PUBLIC
        }
    }

    /**
     * SpecificDate stores its date, AfterOccurrence stores its count, and Never stores neither;
     * the value stored for the other kind is left as it was.
     */
    fun setRecurrenceEnd(recurrenceEndType: RecurrenceEndType) {
        when (recurrenceEndType) {
            is RecurrenceEndType.SpecificDate -> appointmentModel.recurrenceUntilDate =
                recurrenceEndType.specificDate

            is RecurrenceEndType.AfterOccurrence -> appointmentModel.recurrenceCount =
                recurrenceEndType.count

            RecurrenceEndType.Never -> Unit
        }

        appointmentModel.recurrenceEndType = recurrenceEndType
        modified = true
    }

    fun setRecurrenceType(recurrenceType: AppointmentRecurrenceType) {
        appointmentModel.recurrenceType = recurrenceType
        appointmentModel.recurrence = buildRecurrence(recurrenceType)
        modified = true
    }

    /**
     * The copy made here is replaced at once by applyReminder. The alarm therefore ends up either
     * null for Never or a fresh default alarm that carries the new setting and its action code.
     */
    fun setReminder(newReminder: ReminderSetting) {
        val currentAlarm = appointmentModel.alarm ?: AppointmentAlarm.createDefault()
        appointmentModel.alarm = currentAlarm.copy(reminderSetting = newReminder)

        applyReminder(newReminder)
        modified = true
    }

    private fun applyReminder(newReminder: ReminderSetting) {
        if (newReminder is ReminderSetting.Never) {
            appointmentModel.alarm = null
            return
        }

        appointmentModel.alarm = AppointmentAlarm.createDefault()
            .copy(newReminder.toActionCode(), newReminder)

        modified = true
    }

    val location: String
        get() = appointmentModel.location ?: ""

    val note: String
        get() = appointmentModel.content ?: ""

    fun setShowAs(showAs: AppointmentShowAsType) {
        appointmentModel.freeBusy = showAs
    }

    val recurrenceEndType: RecurrenceEndType
        get() = appointmentModel.recurrenceEndType

    val recurrenceType: AppointmentRecurrenceType
        get() = appointmentModel.recurrenceType

    /**
     * When the model has no alarm this reads as FifteenMinutesBefore.
     */
    val reminder: ReminderSetting
        get() {
            val currentAlarm = appointmentModel.alarm
            return currentAlarm?.reminderSetting ?: ReminderSetting.FifteenMinutesBefore
        }

    /**
     * Returns true when the current time is later than startDateTime, which means the start lies
     * in the past.
     */
    fun isStartInFuture(): Boolean {
        val current = dateTimeProvider.now()
        val beforeStartTime = startDateTime
        return current > beforeStartTime
    }

    val showAs: AppointmentShowAsType
        get() = appointmentModel.freeBusy ?: AppointmentShowAsType.BUSY

    /**
     * Falls back to the time captured at construction, not to the current time.
     */
    val startDateTime: OffsetDateTime
        get() = appointmentModel.startDate ?: now

    val hasRecurrence: Boolean
        get() = appointmentModel.recurrence != null

    val title: String
        get() = appointmentModel.name ?: ""

    fun setTitle(title: String) {
        appointmentModel.name = title
    }

    val isAllDay: Boolean
        get() = appointmentModel.allDay

    val isModified: Boolean
        get() = modified

    fun isExistingEvent(): Boolean = isExistingEvent

    val isCustomRecurrence: Boolean
        get() = appointmentModel.recurrenceType === AppointmentRecurrenceType.CUSTOM

    /**
     * Always false for NEVER. For other types it is true when the end is at or after the start
     * moved forward by plusRecurrence for that type.
     */
    val isEndDateBeyondRecurrence: Boolean
        get() {
            val startTime = startDateTime
            val endTime = endDateTime
            return if (recurrenceType === AppointmentRecurrenceType.NEVER) {
                false
            } else {
                val recurrenceEnd = startTime
                    .plusRecurrence(recurrenceType)

                endTime >= recurrenceEnd
            }
        }

    val isOnlyForSelectedAppointment: Boolean
        get() = appointmentModel.isOnlyForSelectedAppointment

    /**
     * The when covers both visibility values, so adding a new value will not compile until it is
     * handled here.
     */
    val isPrivate: Boolean
        get() = when (appointmentModel.appointmentVisibilityType) {
            AppointmentVisibilityType.PUBLIC -> false
            AppointmentVisibilityType.PRIVATE -> true
        }

    val isAskForResponse: Boolean
        get() = appointmentModel.askForResponse

    /**
     * Reports whether any attendee has an RSVP update recorded on the model.
     */
    fun hasRsvpUpdates(): Boolean {
        return appointmentModel.attendeesUpdatedWithRsvp.isNotEmpty()
    }

    fun getProposeNewTimeProgressLiveData(): LiveData<Boolean> = proposeNewTimeProgressLiveData

    /**
     * Progress goes to true when the call is subscribed and back to false in doFinally on both
     * success and error. Errors are only logged, and the empty onError keeps them from reaching
     * the global Rx error handler.
     */
    private fun proposeNewTime(request: ProposeNewTimeRequest) {
        addDisposable(
            appointmentRepository
                .proposeNewTime(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    proposeNewTimeProgressLiveData.postValue(true)
                }
                .doOnSuccess {
                    AppLogger.debug("Propose new time success")
                }
                .doOnError {
                    AppLogger.debug("Propose new time error: $it")
                }
                .doFinally {
                    proposeNewTimeProgressLiveData.postValue(false)
                }
                .subscribeBy(onError = { })
        )
    }

    /**
     * adjustAllDayTimes runs first so that an all-day proposal carries start-of-day times. The
     * proposal is built before the null check, and proposeNewTime runs only after answerInvite
     * completes without error.
     */
    fun answerInvite(answer: String, subject: String) {
        adjustAllDayTimes()
        val response = buildInviteResponse(answer)
        val proposeNewTimeRequest = buildAppointmentRequest(subject)

        if (response == null) {
            return
        }

        addDisposable(
            appointmentRepository
                .answerInvite(response)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    AppLogger.debug("Answer invite success propose new ")
                    proposeNewTime(proposeNewTimeRequest)
                }
                .subscribe(
                    {
                        AppLogger.debug("Answer invite success ${response.appointmentId}")
                    },
                    {
                        AppLogger.debug("answer invite error $it")
                    }
                )
        )
    }

    /**
     * Copies only the name and address of each attendee with an RSVP update; the RSVP state itself
     * is not carried into Person.
     */
    val attendeesAsPersons: List<Person>
        get() {
            val persons: MutableList<Person> = ArrayList()
            val attendeesUpdatedWithRsvp = appointmentModel.attendeesUpdatedWithRsvp
            for (request in attendeesUpdatedWithRsvp) {
                persons.add(
                    Person(
                        name = request.name,
                        email = request.address
                    )
                )
            }

            return persons
        }

    val closeEvent: LiveData<Boolean>
        get() = closeEventLiveData

    /**
     * Defaults to one hour after the time captured at construction.
     */
    val endDateTime: OffsetDateTime
        get() = appointmentModel.endDate ?: plusOneHour(now)

    /**
     * The history is read again after the removal, so the LiveData reflects whatever storage now
     * holds.
     */
    fun removeLocation(location: String) {
        viewModelScope.launch {
            accountStorage.removeLocation(location = location)

            locationHistorySubject.postValue(
                accountStorage.getLocationHistory()
            )
        }
    }

    /**
     * Both start and end become the start of the start day: a start at 14:30 gives 00:00 for both.
     * If there is no start date, the end is set to null too.
     */
    private fun adjustAllDayTimes() {
        if (appointmentModel.allDay) {
            val startTime = appointmentModel.startDate?.toStartOfDay()
            appointmentModel.startDate = startTime
            appointmentModel.endDate = startTime
        }
    }

    /**
     * Does nothing unless both dates are set. When the end is not after the start, the start is
     * moved to the end rather than the end being moved: start 15:00 with end 14:00 leaves both at
     * 14:00.
     */
    fun ensureEndAfterStart() {
        val startTime = appointmentModel.startDate ?: return
        val endTime = appointmentModel.endDate ?: return
        if (endTime <= startTime) {
            setStartDateTime(endTime)
        }
    }

    private fun plusOneHour(time: OffsetDateTime): OffsetDateTime = time.plusHours(1)

    /**
     * The year is set first, then the month, then the day; withMonth clamps an invalid day, so a
     * Jan 31 end moved to Feb 28 passes through Feb 28 before withDayOfMonth. withDayOfMonth
     * throws DateTimeException if the day does not exist in the resulting month.
     */
    fun setEndDate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        setEndDateTime(endDateTime.withYear(year).withMonth(monthOfYear).withDayOfMonth(dayOfMonth))
    }

    /**
     * Keeps the end date, replaces the hour and minute, and drops seconds through withoutSeconds.
     */
    fun setEndTime(hour: Int, minute: Int) {
        val time = endDateTime.withHour(hour).withMinute(minute)
        setEndDateTime(time.withoutSeconds())
    }

    /**
     * No check against the start is made here; callers use ensureEndAfterStart for that.
     */
    private fun setEndDateTime(endDateTime: OffsetDateTime) {
        appointmentModel.endDate = endDateTime
        endDateEvents.postValue(Unit)
        modified = true
    }

    /**
     * Does nothing while the model has no explicit start, so the construction-time default is not
     * used.
     */
    fun setEndToStartPlusOneHour() {
        val startTime = appointmentModel.startDate ?: return
        setEndDateTime(plusOneHour(startTime))
    }

    fun setStartDate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        setStartDateTime(startDateTime.withYear(year).withMonth(monthOfYear).withDayOfMonth(dayOfMonth))
    }

    fun setStartTime(hour: Int, minute: Int) {
        val time = startDateTime.withHour(hour).withMinute(minute)
        setStartDateTime(time.withoutSeconds())
    }

    private fun setStartDateTime(startDateTime: OffsetDateTime) {
        appointmentModel.startDate = startDateTime
        startDateEvents.postValue(Unit)
        modified = true
    }

    /**
     * All-day times are adjusted before choosing the path, so both create and update send
     * start-of-day times.
     */
    fun save() {
        adjustAllDayTimes()

        if (isExistingEvent()) {
            updateAppointment()
        } else {
            createAppointment()
        }
    }

    /**
     * Uses a fixed, zero-padded day.month.four-digit-year pattern and ignores the user's locale.
     */
    fun formatDate(dateTime: OffsetDateTime): String = dateTimeProvider
        .format("dd.MM.yyyy", dateTime)

    /**
     * Formats the time through the provider's user-facing format, unlike the fixed date pattern
     * above.
     */
    fun formatTime(dateTime: OffsetDateTime): String = dateTimeProvider.formatForUser(dateTime)
}
