/*
 * Holds the calendar screen's observable state as flows running in the supplied coroutine scope.
 * Today's date seeds both the selected and the focused date. calendarFocus merges the current
 * time, both dates and the two collapse flags into a single CalendarViewFocus. refreshRequests
 * hands each new subscriber a Normal refresh, then passes on the Forced requests sent through
 * requestRefresh. Declaration order matters, because several properties read earlier ones while
 * the object is being built.
 */
package com.sysabex.yaaniemail.ui.calendar.main.viewmodel

import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarType
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarViewFocus
import com.sysabex.yaaniemail.utilities.reactive.RefreshMode
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.UserDateTime
import com.sysabex.yaaniemail.utils.extensions.combine
import com.sysabex.yaaniemail.utils.extensions.createSharedFlow
import java.time.LocalDate
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.minutes
import kotlin.time.ExperimentalTime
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

@OptIn(ExperimentalCoroutinesApi::class, ExperimentalTime::class)
class CalendarViewModelProperties(
    private val dateTimeProvider: DateTimeProvider,
    private val coroutineScope: CoroutineScope
) : CoroutineScope by coroutineScope {
	/**
	 * Declared first because selectedDate, focusedDate and the focus snapshot read its value during
	 * construction; moving it lower would read an uninitialized property.
	 */
	private val nowDateTime: StateFlow<UserDateTime> = createNowDateTimeSource()

	/**
	 * This has to stay above refreshRequests, because createRefreshRequestSource reads it during
	 * construction.
	 */
	private val refreshRequestEvents = createSharedFlow<RefreshMode>()
	val selectedDate = MutableStateFlow(nowDateTime.value.toLocalDate())
	val focusedDate = MutableStateFlow(nowDateTime.value.toLocalDate())

	val isDayCollapsed = MutableStateFlow(value = true)
	val isMonthCollapsed = MutableStateFlow(value = false)
	val refreshRequests = createRefreshRequestSource()
	val isToolbarExpanded = MutableStateFlow(value = false)

	val calendarType: MutableStateFlow<CalendarType> = MutableStateFlow(CalendarType.Month)
	val nowDateTimeTicks: Flow<UserDateTime> = createNowDateTimeTickSource()
	/**
	 * This is declared after the five flows it combines, since building it and its initial
	 * snapshot reads all of them.
	 */
	val calendarFocus: StateFlow<CalendarViewFocus> = createCalendarFocusSource()

	private fun createCalendarFocusSource(): StateFlow<CalendarViewFocus> {
		// Eager sharing starts collecting at construction. The snapshot supplies a starting value,
		// so readers see a focus before combine emits its first one.
		return combine(
			nowDateTime,
			selectedDate,
			focusedDate,
			isDayCollapsed,
			isMonthCollapsed
		) { todayDateTime, selectedDate, focusedDate, isDayCollapsed, isMonthCollapsed ->
			CalendarViewFocus(todayDateTime, selectedDate, focusedDate, isDayCollapsed, isMonthCollapsed)
		}.stateIn(
			scope = this,
			started = SharingStarted.Eagerly,
			initialValue = snapshotCalendarFocus()
		)
	}

	private fun snapshotCalendarFocus(): CalendarViewFocus {
		return CalendarViewFocus(
			nowDateTime.value,
			selectedDate.value,
			focusedDate.value,
			isDayCollapsed.value,
			isMonthCollapsed.value
		)
	}

	private fun createNowDateTimeSource(): StateFlow<UserDateTime> {
		// Each time-zone emission re-reads the clock, so the value follows zone changes. Between
		// emissions it does not advance, unlike the per-minute ticks.
		return dateTimeProvider.timeZone.map {
			dateTimeProvider.currentUserDateTime()
		}.stateIn(
			scope = this,
			started = SharingStarted.Eagerly,
			initialValue = dateTimeProvider.currentUserDateTime()
		)
	}

	private fun createNowDateTimeTickSource(): Flow<UserDateTime> {
		// When the zone changes, flatMapLatest cancels the running minute loop and starts a new
		// one that emits at once. Ticks are counted from that moment, not from minute boundaries,
		// and each collector runs its own loop.
		return dateTimeProvider.timeZone.flatMapLatest {
			flow {
				while (true) {
					emit(dateTimeProvider.currentUserDateTime())
					delay(1.minutes)
				}
			}
		}
	}

	private fun createRefreshRequestSource(): SharedFlow<RefreshMode> {
		return refreshRequestEvents
			.asSharedFlow()
			.onSubscription {
				// Every new subscriber gets an ordinary refresh first, before any forced request
				// arrives.
				emit(RefreshMode.Normal)
			}
	}

	fun requestRefresh() {
		// tryEmit does not suspend, so this can be called outside a coroutine. Its Boolean result
		// is ignored.
		refreshRequestEvents.tryEmit(RefreshMode.Forced)
	}
}
