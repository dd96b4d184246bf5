/*
 * Drives the calendar screen by turning the calendar type, date focus, toolbar flags and loaded
 * calendars into one debounced screen state, plus one-shot events for opening or creating
 * appointments. Calendars are refreshed, then observed and shared. A focused period and a selected
 * period are each combined with those calendars to choose an appointment query, and the query
 * restarts whenever either input changes. UI actions arrive through onAction, which only writes to
 * the properties holder or emits events; the combined flows then recompute the state on their own.
 */
package com.sysabex.yaaniemail.ui.calendar.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import viewdata.CalendarSyncManager
import viewdata.CalendarViewData
import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.repository.calendar.AppointmentRepository
import com.sysabex.yaaniemail.repository.calendar.CalendarRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarAppointmentsViewStateMapper
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarStateMapper
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarViewAction
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarViewEvent
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarViewState
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarType
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarScreenState
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import com.sysabex.yaaniemail.utilities.reactive.DataSourceState
import com.sysabex.yaaniemail.utilities.reactive.isForced
import com.sysabex.yaaniemail.utilities.reactive.mapToContent
import com.sysabex.yaaniemail.utilities.reactive.tryKeepResult
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.combine
import com.sysabex.yaaniemail.utils.extensions.flowCombineAction
import com.sysabex.yaaniemail.utils.datetime.startOfWeek
import java.time.LocalDate
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.reactive.asFlow
import logging.AppLogger

class CalendarViewModel(
    private val calendarRepository: CalendarRepository,
    private val appointmentRepository: AppointmentRepository,
    private val viewStateMapper: CalendarStateMapper,
    private val appointmentsViewStateMapper: CalendarAppointmentsViewStateMapper,
    private val calendarViewDataMapper: CalendarSyncManager,
    dateTimeProvider: DateTimeProvider,
) : BaseViewModel() {

    /**
     * The properties holder runs on viewModelScope, so its flows last exactly as long as this view
     * model.
     */
    private val viewModelProperties = CalendarViewModelProperties(
        dateTimeProvider = dateTimeProvider,
        coroutineScope = viewModelScope,
    )
    /**
     * Must be declared before viewState, because createViewState reads calendarSource and Kotlin
     * runs property initializers in declaration order; moving it below would pass null into
     * combine.
     */
    private val calendarSource = createCalendarSource()

    private val singleLiveEvent = SingleLiveEvent<CalendarViewEvent>()
    private val viewState = createViewState()
    /**
     * The same object as singleLiveEvent, typed as LiveData so observers cannot post values
     * themselves.
     */
    private val events: LiveData<CalendarViewEvent> = singleLiveEvent

    /**
     * Refresh errors are logged and then swallowed by onErrorComplete, so a failed refresh still
     * falls through to the stored calendars stream. andThen subscribes to that stream only after
     * the refresh finishes.
     */
    private fun createCalendarSource(): SharedFlow<List<CalendarViewData>> {
        return calendarRepository
            .refreshCalendars()
            .doOnComplete { AppLogger.d("fetch calendars: Success") }
            .doOnError { AppLogger.e(it, "fetch calendars") }
            .onErrorComplete()
            .andThen(calendarRepository.calendars)
            .map(calendarViewDataMapper::map)
            .asFlow()
            .shareInViewModel()
    }

    /**
     * Only the Week2 flag and the focus feed the range. distinctUntilChanged drops an equal
     * consecutive range, so the flatMapLatest downstream does not cancel and restart the
     * appointment query for nothing.
     */
    private fun createFocusedPeriodSource(): Flow<CalendarDataState> {
        return combine(
            viewModelProperties.calendarType,
            viewModelProperties.calendarFocus
        ) { selectedType, calendarFocus ->
            dayRange(
                date = calendarFocus.focusedDate,
                isWeekRange = selectedType == CalendarType.Week2,
                nowDateTime = calendarFocus.nowDateTime,
            )
        }.distinctUntilChanged()
    }

    private fun createSelectedPeriodSource(): Flow<CalendarDataState> {
        return combine(
            viewModelProperties.calendarType,
            viewModelProperties.calendarFocus
        ) { selectedType, calendarFocus ->
            val select = when (selectedType) {
                // In Week2 the list follows focusedDate, so moving between weeks reloads it. Other
                // types follow selectedDate, so only picking a day reloads it.
                CalendarType.Week2 -> calendarFocus.focusedDate
                else -> calendarFocus.selectedDate
            }
            multiRange(
                date = select,
                isWeekRange = selectedType == CalendarType.Week2,
                nowDateTime = calendarFocus.nowDateTime,
            )
        }.distinctUntilChanged()
    }

    /**
     * The debounce merges bursts from several inputs into one state. For example, setSelectedDate
     * writes both selectedDate and focusedDate, which can produce several emissions within 50 ms,
     * and only the last one reaches the screen. asLiveData collects only while the LiveData has
     * active observers.
     */
    private fun createViewState(): LiveData<CalendarScreenState> {
        return combine(
            viewModelProperties.calendarFocus,
            viewModelProperties.isToolbarExpanded,
            createAppointmentDataSource(createFocusedPeriodSource()).tryKeepResult(),
            createAppointmentViewStateSource(),
            viewModelProperties.calendarType,
            appointmentRepository.notAnsweredAppointmentsCount().asFlow(),
            viewStateMapper::createScreenState,
        ).debounce(50.milliseconds)
            .asLiveData()
    }

    /**
     * Each new calendars list or period cancels the previous appointment flow through
     * flatMapLatest, so results from an old range never reach the screen.
     */
    private fun createAppointmentDataSource(
        sourceType: Flow<CalendarDataState>
    ): Flow<DataSourceState<List<AppointmentListItem>>> {
        return combine(
            calendarSource,
            sourceType
        ) { calendars, source ->
            calendars to source
        }.flatMapLatest { (calendars, source) ->
            source.toSource(calendars)
        }
    }

    private fun createAppointmentViewStateSource(): Flow<CalendarViewState> {
        // Uses the selected period, unlike the focused-period source that createViewState passes
        // into createAppointmentDataSource directly.
        val dataSource = createAppointmentDataSource(createSelectedPeriodSource())
        // onAction is fed into combine alongside the data, and all seven inputs are handed to
        // appointmentsViewStateMapper.toViewState.
        return combine(
            dataSource,
            viewModelProperties.calendarType,
            viewModelProperties.calendarFocus.map { it.selectedDate },
            viewModelProperties.calendarFocus.map { it.focusedDate },
            viewModelProperties.nowDateTimeTicks,
            flowCombineAction(::onAction),
            appointmentsViewStateMapper::toViewState,
        )
    }

    private fun CalendarDataState.toSource(
        calendars: List<CalendarViewData>
    ): Flow<DataSourceState<List<AppointmentListItem>>> {
        // With no calendars loaded, no query is made and the state is Idle. If calendars exist but
        // none is checked, the repository is still queried, with an empty id list.
        if (calendars.isEmpty()) return flowOf(DataSourceState.Idle)

        // Only calendars the user has checked contribute ids to the query.
        val activeCalendarIds = calendars.filter { it.isChecked }.map { it.id }

        // Each refresh request re-runs the query, and flatMapLatest cancels the one already in
        // flight.
        return viewModelProperties.refreshRequests
            .flatMapLatest { refresh ->
                val result = if (refresh.isForced() && this is CalendarDataState.RemoteAndCache) {
                    appointmentRepository.loadAppointments(
                        activeCalendarIds,
                        localStart.toOffsetDateTime(),
                        localEnd.toOffsetDateTime(),
                        remoteStart.toOffsetDateTime(),
                        remoteEnd.toOffsetDateTime(),
                    )
                } else {
                    appointmentRepository.observeAppointments(
                        activeCalendarIds,
                        localStart.toOffsetDateTime(),
                        localEnd.toOffsetDateTime(),
                    )
                }
                // The repository result is turned into a Flow and mapped with mapToContent to
                // match the DataSourceState return type.
                result.asFlow().mapToContent()
            }
    }

    /**
     * Reads the latest calendar list from calendarSource's replay cache rather than suspending. It
     * throws if no list has arrived yet, if the list is empty, or if it holds more than one
     * calendar; only exactly one calendar returns an id.
     */
    private fun requireSingleCalendarId(): String {
        val calendars = calendarSource.replayCache.lastOrNull()
        if (calendars.isNullOrEmpty()) {
            throw IllegalStateException("unsupported case, there is no any current calendar available")
        }
        if (calendars.size > 1) {
            throw IllegalStateException("unsupported case, there is too many calendars available")
        }
        return calendars.first().id
    }

    private fun emitNewAppointment() {
        // requireSingleCalendarId can throw here, so AddAppointmentClick fails unless exactly one
        // calendar is loaded.
        singleLiveEvent.value = CalendarViewEvent.CalendarSelection(
            selectedDate = viewModelProperties.calendarFocus.value.selectedDate,
            calendarId = requireSingleCalendarId(),
        )
    }

    private fun emitAppointmentSelected(appointment: AppointmentListItem) {
        // Posted on singleLiveEvent and read through getEvents.
        singleLiveEvent.value = CalendarViewEvent.AppointmentOpen(appointment)
    }

    /**
     * Stores the inverse of isCollapsed. DayState writes it to isDayCollapsed, MonthState to
     * isMonthCollapsed, and WeekState changes nothing.
     */
    private fun updateCollapsedState(state: CalendarScreenState, isCollapsed: Boolean) {
        when (state) {
            is CalendarScreenState.Day -> viewModelProperties.isDayCollapsed.value = isCollapsed.not()
            is CalendarScreenState.Month -> viewModelProperties.isMonthCollapsed.value = isCollapsed.not()
            is CalendarScreenState.Week -> Unit
        }
    }

    /**
     * Selecting a day sets both selectedDate and focusedDate to that day.
     */
    private fun setSelectedDate(date: LocalDate) {
        viewModelProperties.selectedDate.value = date
        viewModelProperties.focusedDate.value = date
    }

    /**
     * Focusing moves only focusedDate and leaves selectedDate at the last selected day.
     */
    private fun setFocusedDate(date: LocalDate) {
        viewModelProperties.focusedDate.value = date
    }

    fun getEvents(): LiveData<CalendarViewEvent> = events

    fun getViewState(): LiveData<CalendarScreenState> = viewState

    /**
     * Only mutates properties or emits events. The screen state changes later, through the flows
     * that combine those properties.
     */
    fun onAction(action: CalendarViewAction) {
        when (action) {
            is CalendarViewAction.TitleClick -> viewModelProperties.isToolbarExpanded.update { !it }
            is CalendarViewAction.ToolbarToggle -> updateCollapsedState(action.type, action.isCollapsed)
            is CalendarViewAction.CalendarTypeChange -> {
                // The type is read before it is overwritten so that a change into Week2 can be
                // detected. A switch from Week2 to Week2 leaves focusedDate untouched.
                val previousType = viewModelProperties.calendarType.value
                viewModelProperties.calendarType.value = action.type
                if (previousType != CalendarType.Week2 && action.type is CalendarType.Week2) {
                    // on switching to Week2, focus the selected date when the focused date lies in the current week
                    val focus = viewModelProperties.calendarFocus.value
                    // Compares week starts. For example, a focused Wednesday and a current Monday
                    // in the same week match, so focusedDate is reset to the selected date.
                    if (focus.focusedDate.startOfWeek() == focus.nowDateTime.toLocalDate().startOfWeek()) {
                        viewModelProperties.focusedDate.value = focus.selectedDate
                    }
                }
            }
            is CalendarViewAction.Refresh -> viewModelProperties.requestRefresh()
            is CalendarViewAction.GoToToday -> setSelectedDate(viewModelProperties.calendarFocus.value.nowDateTime.toLocalDate())
            is CalendarViewAction.DaySelected -> setSelectedDate(action.day)
            is CalendarViewAction.DayFocused -> setFocusedDate(action.day)
            is CalendarViewAction.AddAppointmentClick -> emitNewAppointment()
            is CalendarViewAction.AppointmentClick -> emitAppointmentSelected(action.appointment)
        }
    }

}
