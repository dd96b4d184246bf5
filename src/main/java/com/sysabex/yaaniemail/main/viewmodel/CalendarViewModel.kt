/*
 * Drives a calendar screen by turning shared screen properties and repository data into one
 * view-state LiveData plus one-off navigation events. The calendar list is fetched once and then
 * observed. It is combined with the visible period taken from the focus date and view type. For
 * each period, matching appointments are watched while that period is synced in the background.
 * User input enters through onAction, which either changes the properties, so that every combined
 * stream recomputes, or posts a CalendarEvent. The warning level is loaded separately whenever
 * checkWarnings is called.
 */
package com.sysabex.yaaniemail.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.main.viewdata.CalendarViewData
import com.sysabex.yaaniemail.main.viewdata.CalendarViewDataMapper
import com.sysabex.yaaniemail.main.viewstate.CalendarAppointmentsViewStateMapper
import com.sysabex.yaaniemail.main.viewstate.CalendarEvent
import com.sysabex.yaaniemail.main.viewstate.CalendarFocusUtils
import com.sysabex.yaaniemail.main.viewstate.CalendarViewAction
import com.sysabex.yaaniemail.main.viewstate.CalendarViewState
import com.sysabex.yaaniemail.main.viewstate.CalendarViewStateMapper
import com.sysabex.yaaniemail.main.viewstate.CalendarViewType
import com.sysabex.yaaniemail.repository.AppointmentRepository
import com.sysabex.yaaniemail.repository.CalendarRepository
import com.sysabex.yaaniemail.repository.cache.AppointmentsCacheUpdater
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.reactive.DataSourceState
import livedata.ObservableLiveData
import com.sysabex.yaaniemail.utilities.reactive.isRefreshSignal
import com.sysabex.yaaniemail.utilities.reactive.toDataSourceState
import com.sysabex.yaaniemail.utilities.reactive.withDataSourceState
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.truncate
import com.sysabex.yaaniemail.utils.extensions.combineLatest
import com.sysabex.yaaniemail.utils.extensions.toActionCallback
import logging.AppLogger
import com.sysabex.yaaniemail.warnings.api.GetWarningsUseCase
import com.sysabex.yaaniemail.warnings.api.WarningLevel
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.reactive.asFlow
import java.time.LocalDate

/**
 * flatMapLatest is an experimental coroutines API, so the whole class opts in.
 */
@ExperimentalCoroutinesApi
class CalendarViewModel(
    private val calendarRepository: CalendarRepository,
    private val appointmentRepository: AppointmentRepository,
    private val viewStateMapper: CalendarViewStateMapper,
    private val appointmentsViewStateMapper: CalendarAppointmentsViewStateMapper,
    private val calendarViewDataMapper: CalendarViewDataMapper,
    private val dateTimeProvider: DateTimeProvider,
    private val appointmentsCacheUpdater: AppointmentsCacheUpdater,
    private val getWarningsUseCase: GetWarningsUseCase
) : BaseViewModel() {

    /**
     * Holds the mutable screen state (focus, dialog type, refresh flags) that every stream below
     * reads and onAction writes.
     */
    private val properties = CalendarViewModelProperties(dateTimeProvider, viewModelScope)
    /**
     * Must be initialised before viewState, because createViewState collects it and field
     * initialisers run top to bottom.
     */
    private val calendars = createCalendarSource()

    /**
     * A failed fetch is logged and turned into completion, so observing the locally stored
     * calendars still starts. The result is shared so its replayCache can be read synchronously by
     * activeCalendarId and createAppointment.
     */
    private fun createCalendarSource() =
        calendarRepository.fetchCalendars()
            .doOnComplete { AppLogger.info("fetch calendars: Success") }
            .doOnError { error -> AppLogger.error(error, "fetch calendars") }
            .onErrorComplete()
            .andThen(calendarRepository.observeCalendars())
            .map(calendarViewDataMapper::map)
            .asFlow()
            .shareInViewModel()

    /**
     * Carries one-off events (create or open an appointment) rather than persistent state.
     */
    private val eventsLiveData = ObservableLiveData<CalendarEvent>()
    val events: LiveData<CalendarEvent> = eventsLiveData

    /**
     * Builds the appointment-list part of the screen. The action callback lets list items send
     * their clicks back into onAction.
     */
    private fun createAppointmentViewStateSource() =
        combineLatest(
            createAppointmentDataSource(createSelectedPeriodSource()),
            properties.dialogState,
            properties.focusDate.map { it.selectedDate },
            properties.focusDate.map { it.focusedDate },
            properties.nowDateTimeTicks,
            (::onAction).toActionCallback(),
            appointmentsViewStateMapper::map
        )

    /**
     * Caches the remote appointments covering the period's start and end as offset date-times.
     */
    private fun syncPeriod(period: VisiblePeriod): Completable {
        return appointmentsCacheUpdater.syncPeriod(period.start.toOffsetDateTime(), period.end.toOffsetDateTime())
    }

    private fun changeSelectedCalendarDisplay(date: LocalDate) {
        properties.displayedDate.value = date
    }

    /**
     * flatMapLatest drops the previous period's query whenever the calendars or the period change.
     * For example, moving to the next month cancels the old month's sync and observation.
     */
    private fun createAppointmentDataSource(periodSource: Flow<VisiblePeriod>) =
        combineLatest(calendars, periodSource, ::Pair)
            .flatMapLatest { (calendarList, period) ->
                period.toSource(calendarList)
            }

    /**
     * Works only after calendars has emitted at least once, because it reads the replay cache
     * instead of suspending.
     */
    private fun activeCalendarId(): String {
        // latest calendars emitted so far, if any
        val active = calendars.replayCache.lastOrNull()
        // An empty or not-yet-emitted list throws IllegalStateException.
        check(!active.isNullOrEmpty()) { "unsupported case, there is no any current calendar available" }
        // More than one calendar also throws, so this path supports exactly one calendar. The list
        // is not filtered by the active flag.
        check(active.size <= 1) { "unsupported case, there is too many calendars available" }

        return active.first().id
    }

    /**
     * The 50 ms debounce collapses bursts. selectDate writes two properties back to back, and only
     * the final combination reaches the UI if both arrive within 50 ms.
     */
    private fun createViewState(): LiveData<CalendarViewState> =
        combineLatest(
            properties.focusDate,
            properties.refreshing,
            withDataSourceState(createAppointmentDataSource(createFocusedPeriodSource())),
            createAppointmentViewStateSource(),
            properties.dialogState,
            appointmentRepository.observeCount().asFlow(),
            viewStateMapper::map
        )
            .debounce(50.toDuration(DurationUnit.MILLISECONDS))
            .asLiveData()

    /**
     * distinctUntilChanged stops a re-query when a focus or view-type change yields an equal
     * period.
     */
    private fun createFocusedPeriodSource(): Flow<VisiblePeriod> =
        combineLatest(properties.dialogState, properties.focusDate) { dialogState, focus ->
            val isMonthFocused = CalendarFocusUtils.isMonthFocused(focus, dialogState)
            // The focused date converted into the user's date-time.
            val focused = dateTimeProvider.toUserDateTime(focus.focusedDate)
            PeriodFactory.focused(focus.focusedDate, isMonthFocused, focused)
        }
            .distinctUntilChanged()

    /**
     * In Month view the focused date stands in for the selected date. In other views the real
     * selection is used.
     */
    private fun createSelectedPeriodSource(): Flow<VisiblePeriod> =
        combineLatest(properties.dialogState, properties.focusDate) { dialogState, focus ->
            PeriodFactory.selected(
                selectedDate = if (dialogState == CalendarViewType.Month) focus.focusedDate else focus.selectedDate,
                isMonthFocused = CalendarFocusUtils.isMonthFocused(focus, dialogState),
                now = dateTimeProvider.toUserDateTime(focus.selectedDate)
            )
        }
            .distinctUntilChanged()

    /**
     * Maps a period to a loading/content/error stream of appointments from the active calendars
     * only.
     */
    private fun VisiblePeriod.toSource(
        calendars: List<CalendarViewData>
    ): Flow<DataSourceState<List<AppointmentListItem>>> {
        // With no calendars at all, no query or sync runs.
        if (calendars.isEmpty()) return flowOf(DataSourceState.Empty)

        // If no calendar is active this list is empty, but the query still runs with it.
        val activeCalendarIds = calendars
            .filter { it.active }
            .map { it.id }

        // Every new refresh signal restarts the inner query.
        return properties.refreshRequestSource
            .flatMapLatest { signal ->
                if (signal.isRefreshSignal() && this@toSource is VisiblePeriod.Ranged) {
                    // On refresh, reads cached appointments for the visible range together with
                    // the expected range, without starting a sync.
                    appointmentRepository
                        .observeCachedAppointments(
                            activeCalendarIds,
                            this@toSource.start.toOffsetDateTime(),
                            this@toSource.end.toOffsetDateTime(),
                            this@toSource.expectedStart.toOffsetDateTime(),
                            this@toSource.expectedEnd.toOffsetDateTime()
                        )
                } else {
                    // On the normal path, watches stored appointments for the period while
                    // syncPeriod refreshes them.
                    val cached = appointmentRepository
                        .observeAppointments(
                            activeCalendarIds,
                            start.toOffsetDateTime(),
                            end.toOffsetDateTime()
                        )
                    // observe the cached appointments while the visible period is synced in the background
                    Flowable.create<List<AppointmentListItem>>(
                        { emitter ->
                            CompositeDisposable().apply {
                                // Items and errors go straight to the emitter, so the empty
                                // subscribe handlers only keep this subscription alive.
                                cached
                                    .doOnNext(emitter::onNext)
                                    .doOnError(emitter::onError)
                                    .subscribe({}, {})
                                    .addTo(this)

                                // Sync failures are only logged, so cached data keeps showing.
                                // Cancelling the flow disposes both subscriptions through
                                // setDisposable.
                                syncPeriod(this@toSource)
                                    .subscribe({}, { error -> AppLogger.error(error, "sync period") })
                                    .addTo(this)
                            }.also(emitter::setDisposable)
                        },
                        BackpressureStrategy.LATEST
                    )
                }.asFlow().toDataSourceState()
            }
    }

    /**
     * Sets both the selected and the displayed date, so the visible calendar page follows the new
     * selection.
     */
    private fun selectDate(date: LocalDate) {
        properties.selectedDate.value = date
        properties.displayedDate.value = date
    }

    /**
     * Guards activeCalendarId, which would throw while no calendars have arrived. With several
     * calendars it still throws.
     */
    private fun createAppointment() {
        if (calendars.replayCache.lastOrNull().isNullOrEmpty()) {
            AppLogger.info("Cannot create appointment: no calendars available yet")
            return
        }
        // The event uses the selected date, not the focused one.
        val selectedDate = properties.focusDate.value.selectedDate
        val calendar = activeCalendarId()
        eventsLiveData.value = CalendarEvent.CreateAppointment(
            date = selectedDate,
            calendarId = calendar
        )
    }

    private fun openAppointment(appointment : AppointmentListItem) {
        // Navigation is left to whoever observes events.
        eventsLiveData.value = CalendarEvent.OpenAppointment(appointment)
    }

    /**
     * Collapsing the Calendar section disables the calendar. Collapsing Appointments un-expands
     * the list. Other state types are ignored.
     */
    private fun toggleSection(type: CalendarViewState, isCollapsed: Boolean) {
        when (type) {
            is CalendarViewState.Calendar -> properties.calendarEnabled.value = !isCollapsed
            is CalendarViewState.Appointments -> properties.expanded.value = !isCollapsed
            else -> Unit
        }
    }

    private fun changeViewType(nextType: CalendarViewType) {
        // Read before the write below, so the transition into Month can be detected.
        val previousType = properties.dialogState.value
        properties.dialogState.value = nextType

        // Acts only when entering Month from a different type, not when Month is chosen again.
        if (previousType != CalendarViewType.Month && nextType is CalendarViewType.Month) {
            val focus = properties.focusDate.value
            // If the focused date is today's date after truncation, the month shown jumps to the
            // selected date instead.
            if (focus.focusedDate.truncate() == properties.focusDate.value.today.toLocalDate().truncate()) {
                properties.displayedDate.value = focus.selectedDate
            }
        }
    }

    /**
     * Declared after every field that createViewState reads, so none of them is still null when it
     * is built.
     */
    val viewState = createViewState()

    private val warningLevelLiveData = MutableLiveData<WarningLevel>()
    val warningLevel: LiveData<WarningLevel> = warningLevelLiveData

    /**
     * Each call launches a new coroutine in viewModelScope, which runs on the main thread, so
     * setting value directly is allowed.
     */
    fun checkWarnings() {
        viewModelScope.launch {
            val level = getWarningsUseCase.execute()
            warningLevelLiveData.value = level
        }
    }

    /**
     * Single entry point for UI input. It is also passed into the appointment view state as a
     * callback.
     */
    fun onAction(action: CalendarViewAction) {
        // SelectFocusedDate selects today's date (from focusDate.today), not the focused date.
        // ToggleRefreshing flips the flag rather than setting it.
        when (action) {
            is CalendarViewAction.ToggleRefreshing -> properties.refreshing.update { !it }
            is CalendarViewAction.ToggleSection -> toggleSection(action.type, action.isCollapsed)
            is CalendarViewAction.ChangeViewType -> changeViewType(action.type)
            is CalendarViewAction.RequestRefresh -> properties.requestRefresh()
            is CalendarViewAction.SelectFocusedDate -> selectDate(properties.focusDate.value.today.toLocalDate())
            is CalendarViewAction.SelectDate -> selectDate(action.date)
            is CalendarViewAction.DisplayDate -> changeSelectedCalendarDisplay(action.date)
            is CalendarViewAction.CreateAppointment -> createAppointment()
            is CalendarViewAction.OpenAppointment -> openAppointment(action.appointment)
        }
    }
}
