/*
 * Holds the calendar screen's observable state as flows that run in the coroutine scope passed in.
 * The current date-time is refreshed whenever the time zone changes, and it seeds the selected and
 * displayed dates. The current time, the two dates, the enabled flag and the expanded flag are
 * combined into one eagerly started `CalendarFocus` state. Refresh requests pass through a shared
 * flow that starts each new subscriber with an automatic signal. Properties must stay in their
 * declared order because later initializers read earlier ones.
 */
package com.sysabex.yaaniemail.main.viewmodel

import calendar.CalendarFocus
import calendar.DialogState
import com.sysabex.yaaniemail.utilities.reactive.RefreshSignal
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.UserDateTime
import kotlinx.coroutines.flow.MutableSharedFlow
import com.sysabex.yaaniemail.utils.extensions.combine
import java.time.LocalDate
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.stateIn

@OptIn(ExperimentalCoroutinesApi::class)
internal class CalendarViewModelProperties(
    private val dateTimeProvider: DateTimeProvider,
    private val coroutineScope: CoroutineScope,
) : CoroutineScope {
    /**
     * Must stay first: `selectedDate` and `displayedDate` read its value during construction.
     */
    private val nowDateTime = createNowDateTimeSource()
    /**
     * With no replay, a manual request sent while nobody is collecting is lost. The one-slot
     * buffer lets `tryEmit` succeed without suspending.
     */
    private val refreshRequests = MutableSharedFlow<RefreshSignal>(extraBufferCapacity = 1)

    val selectedDate = MutableStateFlow(nowDateTime.value.toLocalDate())
    val displayedDate = MutableStateFlow(nowDateTime.value.toLocalDate())
    val calendarEnabled = MutableStateFlow(true)
    val expanded = MutableStateFlow(false)

    val refreshRequestSource: SharedFlow<RefreshSignal> = createRefreshRequestSource()
    val refreshing = MutableStateFlow(false)
    val dialogState = MutableStateFlow<DialogState>(DialogState.Hidden)
    val nowDateTimeTicks: Flow<UserDateTime> = createNowDateTimeTickSource()
    val focusSource: StateFlow<CalendarFocus> = createCalendarFocusSource()

    private fun createCalendarFocusSource() = combine(
        nowDateTime,
        selectedDate,
        displayedDate,
        calendarEnabled,
        expanded,
        ::CalendarFocus,
    ).stateIn(
        scope = this,
        started = SharingStarted.Eagerly,
        initialValue = CalendarFocus(
            nowDateTime.value,
            selectedDate.value,
            displayedDate.value,
            calendarEnabled.value,
            expanded.value,
        ),
    )

    /**
     * Starts with `now()` and takes a fresh `now()` on each time zone change. It does not advance
     * with the clock.
     */
    private fun createNowDateTimeSource() = dateTimeProvider.timeZoneChanges()
        .map { dateTimeProvider.now() }
        .stateIn(
            scope = this,
            started = SharingStarted.Eagerly,
            initialValue = dateTimeProvider.now(),
        )

    private fun createNowDateTimeTickSource() = dateTimeProvider.timeZoneChanges()
        .flatMapLatest {
            // `flatMapLatest` cancels this loop on each zone change and starts a new one, so a
            // tick comes at once and then every minute, not aligned to minute boundaries.
            flow {
                while (true) {
                    emit(dateTimeProvider.now())
                    delay(1.minutes)
                }
            }
        }

    // Every new subscriber first receives an automatic refresh request.
    private fun createRefreshRequestSource() =
        refreshRequests.asSharedFlow().onSubscription {
            emit(RefreshSignal.AUTOMATIC)
        }

    /**
     * `stateIn(scope = this)` runs during construction, so this getter may use only the
     * constructor parameter.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    fun requestRefresh() {
        // Returns false and drops the request if a slow subscriber has already filled the buffer
        // slot.
        refreshRequests.tryEmit(RefreshSignal.MANUAL)
    }
}
