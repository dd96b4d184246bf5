/*
 * Holds the auto-reply settings being edited on the screen. The saved value from the repository
 * seeds the edit, and each action given to onAction produces a new copy that replaces the edited
 * state. The view state is rebuilt from the saved value, the edited value, a saving flag and two
 * text error flags. Picker requests, result messages and navigation go out through a one-shot
 * event source instead of the view state. Saving validates first and then calls the repository in
 * viewModelScope.
 */
package com.sysabex.yaaniemail.settings.autoreply.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.sysabex.yaaniemail.data.models.SettingsAutoReply
import com.sysabex.yaaniemail.settings.autoreply.domain.SaveAutoReplyResult
import com.sysabex.yaaniemail.settings.autoreply.domain.SettingsAutoReplyRepository
import com.sysabex.yaaniemail.settings.autoreply.domain.roundUpToFutureHour
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.defaultPeriod
import com.sysabex.yaaniemail.utils.datetime.withDate
import com.sysabex.yaaniemail.utils.extensions.combine
import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit
import kotlin.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

class SettingsAutoReplyViewModel(
    private val settingsAutoReplyRepository: SettingsAutoReplyRepository,
    private val viewStateMapper: AutoReplyStateMapper,
    private val dateTimeProvider: DateTimeProvider,
) : BaseViewModel() {

    /**
     * Carries one-shot requests to the screen: picker openings, form reset, result messages and
     * navigation back.
     */
    private val eventSource = SingleLiveEvent<PickerOption>()

    /**
     * Stays null until the first action that yields a value, so until then the saved value is the
     * starting point.
     */
    private val autoReplyState = MutableStateFlow<SettingsAutoReply?>(null)

    /**
     * The edited auto reply, or the first saved one while nothing has been edited yet.
     */
    private fun currentAutoReply(): SettingsAutoReply? =
        autoReplyState.value ?: savedAutoReply.replayCache.firstOrNull()

    /**
     * Declared before viewState because property initializers run in order and createViewState
     * reads this flow and the three flags below; moving viewState above them would hand null to
     * combine.
     */
    private val savedAutoReply: SharedFlow<SettingsAutoReply> = createSavedAutoReplyFlow()
    private val isSaving = MutableStateFlow(false)
    private val replyTextError = MutableStateFlow(false)
    private val outsideTextError = MutableStateFlow(false)

    val viewState: LiveData<AutoReplyState> = createViewState()

    val events: LiveData<PickerOption> = eventSource

    fun onAction(action: SettingsAutoReplyAction) {
        // While no saved value has arrived and nothing has been edited, every action is ignored,
        // including picker clicks and save.
        val current = currentAutoReply() ?: return
        val updated = when (action) {
            SettingsAutoReplyAction.ToggleEnabled -> current.copy(isEnabled = !current.isEnabled)
            SettingsAutoReplyAction.ToggleScheduleAllDay -> current.copy(
                between = current.between.copy(isAllDay = !current.between.isAllDay)
            )
            // This toggles the schedule's isEnabled flag.
            SettingsAutoReplyAction.ToggleScheduleFlag -> current.copy(
                between = current.between.copy(isEnabled = !current.between.isEnabled)
            )
            is SettingsAutoReplyAction.OnAutoReplyText -> {
                // Typing resets the error flag on every edit; the outside text below works the
                // same way.
                replyTextError.value = false
                current.copy(message = action.text)
            }
            is SettingsAutoReplyAction.DateTimeAction -> handleDateTimeAction(action, current)
            SettingsAutoReplyAction.ShowOutsideTextEditor -> current.copy(
                outside = current.outside.copy(isDifferent = true)
            )
            SettingsAutoReplyAction.HideOutsideTextEditor -> current.copy(
                outside = current.outside.copy(isDifferent = false)
            )
            is SettingsAutoReplyAction.OnOutsideText -> {
                outsideTextError.value = false
                current.copy(outside = current.outside.copy(message = action.text))
            }
            // Validation stops at the first failing rule and returns from onAction, leaving the
            // edited state untouched; a blank main message is an error only while auto reply is
            // enabled.
            SettingsAutoReplyAction.SaveAutoReply -> {
                when {
                    current.isEnabled && current.message.isBlank() -> {
                        replyTextError.value = true
                        return
                    }

                    current.outside.isOutsideMessageNotValid() -> {
                        outsideTextError.value = true
                        // Only the outside-text failure also emits ResetForm.
                        eventSource.setValue(PickerOption.ResetForm)
                        return
                    }

                    else -> {
                        // The save runs asynchronously. The current value is still written back,
                        // so autoReplyState holds it even if it came from the saved replay cache.
                        saveSettings(autoReply = current)
                        current
                    }
                }
            }
            SettingsAutoReplyAction.ToggleOutsideEnabled -> current.copy(
                outside = current.outside.copy(isEnabled = !current.outside.isEnabled)
            )
        }
        // The value is null only for the picker click cases, which emit an event and keep the
        // state.
        if (updated != null) {
            autoReplyState.value = updated
        }
    }

    /**
     * Returns null for the four click actions, which only emit a picker event, and a changed copy
     * for the four submit actions.
     */
    private fun handleDateTimeAction(
        action: SettingsAutoReplyAction.DateTimeAction,
        autoReply: SettingsAutoReply,
    ): SettingsAutoReply? {
        return when (action) {
            SettingsAutoReplyAction.DateTimeAction.StartDateClick -> {
                // The start picker gets today's date from the provider, plus the current start
                // date to preselect.
                val initialDate = dateTimeProvider.now().toLocalDate()
                val selectedDate = autoReply.between.startDateTime.toLocalDate()
                eventSource.setValue(PickerOption.OpenStartDatePicker(initialDate, selectedDate))
                null
            }

            SettingsAutoReplyAction.DateTimeAction.EndDateClick -> {
                val now = dateTimeProvider.now()
                // Both dates are rounded against the same now, so the minimum and the selected end
                // date agree; the stored dates are not changed here.
                val roundedStart: OffsetDateTime = autoReply.between.startDateTime.roundUpToFutureHour(now)
                val roundedEnd: OffsetDateTime = autoReply.between.endDateTime.roundUpToFutureHour(now)
                eventSource.setValue(
                    PickerOption.OpenEndDatePicker(
                        minDate = roundedStart.toLocalDate(),
                        endDate = roundedEnd.toLocalDate()
                    )
                )
                null
            }
            SettingsAutoReplyAction.DateTimeAction.EndTimeClick -> {
                val time = autoReply.between.endDateTime.toLocalTime()
                eventSource.setValue(PickerOption.OpenEndTimePicker(time))
                null
            }
            SettingsAutoReplyAction.DateTimeAction.StartTimeClick -> {
                val time = autoReply.between.startDateTime.toLocalTime()
                eventSource.setValue(PickerOption.OpenStartTimePicker(time))
                null
            }
            is SettingsAutoReplyAction.DateTimeAction.EndDateSubmit -> {
                autoReply.withEndDate(action.year, action.month, action.dayOfMonth)
            }

            is SettingsAutoReplyAction.DateTimeAction.EndTimeSubmit -> {
                autoReply.withEndTime(action.hourOfDay, action.minute)
            }

            is SettingsAutoReplyAction.DateTimeAction.StartDateSubmit -> {
                autoReply.withStartDate(action.year, action.month, action.dayOfMonth)
            }

            is SettingsAutoReplyAction.DateTimeAction.StartTimeSubmit -> {
                autoReply.withStartTime(action.hourOfDay, action.minute)
            }
        }
    }

    /**
     * Shared so that currentAutoReply can read the saved value from the replay cache while the
     * view state also combines it.
     */
    private fun createSavedAutoReplyFlow(): SharedFlow<SettingsAutoReply> {
        return settingsAutoReplyRepository.autoReplyState().shareInViewModel()
    }

    private fun saveSettings(autoReply: SettingsAutoReply) {
        viewModelScope.launch {
            // isSaving brackets the suspend call, so the view state can reflect work in progress.
            isSaving.value = true
            val saveResult = settingsAutoReplyRepository.saveAutoReply(autoReply)
            isSaving.value = false

            when (saveResult) {
                is SaveAutoReplyResult.Success -> {
                    // On success the info message is emitted before the request to navigate back.
                    eventSource.setValue(PickerOption.ShowInfoMessage)
                    eventSource.setValue(PickerOption.NavigateBack)
                }

                is SaveAutoReplyResult.ServerError -> {
                    eventSource.setValue(PickerOption.ShowServerErrorMessage)
                }

                is SaveAutoReplyResult.Failure -> {
                    eventSource.setValue(PickerOption.ShowErrorMessage)
                }
            }
        }
    }

    private fun createViewState(): LiveData<AutoReplyState> {
        // mapToState receives the saved value, the edited value (null until the first edit), the
        // saving flag and both error flags.
        return combine(
            savedAutoReply,
            autoReplyState,
            isSaving,
            replyTextError,
            outsideTextError,
            viewStateMapper::mapToState,
        ).asLiveData()
    }

    private fun SettingsAutoReply.withEndDate(
        endYear: Int,
        endMonth: Int,
        endDayOfMonth: Int,
    ): SettingsAutoReply {
        // LocalDate.of takes a month from 1 to 12 and throws DateTimeException for an impossible
        // date, such as day 31 of month 4.
        val date = LocalDate.of(endYear, endMonth, endDayOfMonth)
        val endDate = between.endDateTime.withDate(date)
        return copy(between = between.copy(endDateTime = endDate))
    }

    private fun SettingsAutoReply.withEndTime(
        endHour: Int,
        endMinute: Int,
    ): SettingsAutoReply {
        // withHour and withMinute change only those fields, so the old end's seconds, nanoseconds
        // and offset stay. Unlike the start setters, the end is not rounded here.
        val time = between.endDateTime.withHour(endHour).withMinute(endMinute)
        return copy(between = between.copy(endDateTime = time))
    }

    private fun SettingsAutoReply.withStartDate(
        startYear: Int,
        startMonth: Int,
        startDayOfMonth: Int,
    ): SettingsAutoReply {
        val date = LocalDate.of(startYear, startMonth, startDayOfMonth)
        val unroundedStart = between.startDateTime
        val unroundedEnd = between.endDateTime
        val startOnDate = unroundedStart.withDate(date)
        val now = dateTimeProvider.now()
        val currentStart = startOnDate.roundUpToFutureHour(now)
        // The day gap comes from the old start and end dates, taken before the start moves, so the
        // span is kept. For example, a start on day 3 and an end on day 5 give 2, and picking day
        // 10 puts the end on day 12.
        val daysBetween = between.startDateTime.toLocalDate().until(between.endDateTime.toLocalDate(), ChronoUnit.DAYS)

        // If the old end falls on the start day or earlier, the gap is 0 or negative. The end is
        // then placed defaultPeriod's whole days after the new date.
        val endDate = if (daysBetween > 0) date.plusDays(daysBetween) else date.plusDays(Duration.defaultPeriod.inWholeDays)
        val endDateTime = unroundedEnd.withDate(endDate)
        val currentEnd = endDateTime.roundUpToFutureHour(now)
        return copy(between = between.copy(startDateTime = currentStart, endDateTime = currentEnd))
    }

    private fun SettingsAutoReply.withStartTime(
        startHour: Int,
        startMinute: Int,
    ): SettingsAutoReply {
        // Only hour and minute change; the date stays that of the old start.
        val unroundedStart = between.startDateTime.withHour(startHour).withMinute(startMinute)
        val now = dateTimeProvider.now()
        val currentStart = unroundedStart.roundUpToFutureHour(now)
        // The end moves by the same number of minutes as the start, which keeps the period's
        // length. For example, an old start of 10:00 with an end of 12:00 and a rounded new start
        // of 11:30 give a shift of 90, so the end becomes 13:30. An earlier start gives a negative
        // shift.
        val shiftMinutes = between.startDateTime.until(currentStart, ChronoUnit.MINUTES)
        val currentEnd = between.endDateTime.plusMinutes(shiftMinutes)
        return copy(between = between.copy(startDateTime = currentStart, endDateTime = currentEnd))
    }
}
