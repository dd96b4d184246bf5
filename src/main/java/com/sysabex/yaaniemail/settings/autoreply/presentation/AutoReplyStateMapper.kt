/*
 * Turns stored auto-reply settings, plus an optional edited copy that takes priority, into screen
 * state. mapToState chooses Disabled or Enabled. For Enabled, it converts the date range and the
 * outside-range settings into their display variants and checks the range against the current time
 * from dateTimeProvider.
 */
package com.sysabex.yaaniemail.settings.autoreply.presentation

import com.sysabex.yaaniemail.data.models.SettingsAutoReply
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.truncateToMinute

class AutoReplyStateMapper(
    private val dateTimeProvider: DateTimeProvider,
) {

    // Correct when the end lies after both the start and the current time (minute precision)
    private fun isTimeFrameCorrect(between: SettingsAutoReply.Between): Boolean {
        // Truncating to the minute makes a same-minute end invalid. For example, a start of
        // 10:00:30 and an end of 10:00:50 both become 10:00, so end is not after start.
        val now = dateTimeProvider.now().truncateToMinute()
        val end = between.endDateTime.truncateToMinute()
        val start = between.startDateTime.truncateToMinute()
        val isEndAfterStart = end > start
        val isEndInFuture = end > now
        return isEndAfterStart && isEndInFuture
    }

    // Correct when the end date lies after both the start date and today
    private fun isDateFrameCorrect(between: SettingsAutoReply.Between): Boolean {
        val now = dateTimeProvider.now()
        // Only dates are compared, so a range ending on its start day, or ending today, is invalid
        // whatever the times are.
        val isEndAfterStart = between.endDateTime.toLocalDate() > between.startDateTime.toLocalDate()
        val isEndInFuture = between.endDateTime.toLocalDate() > now.toLocalDate()
        return isEndAfterStart && isEndInFuture
    }

    private fun toDateSelection(between: SettingsAutoReply.Between): AutoReplyState.DateSelection {
        val start = dateTimeProvider.format("EEE, MMMM d", between.startDateTime)
        val end = dateTimeProvider.format("EEE, MMMM d", between.endDateTime)
        // isAllDay matters only when the range is enabled. A disabled range gives NoSelection
        // whatever dates are stored.
        return when {
            between.isEnabled && between.isAllDay -> {
                AutoReplyState.DateSelection.AllDay(start, end, isDateFrameCorrect(between))
            }

            // Times are formatted separately from dates, and validity here is checked to the
            // minute rather than by day.
            between.isEnabled -> AutoReplyState.DateSelection.TimeFrame(
                startDate = start,
                startTime = dateTimeProvider.formatForUser(between.startDateTime),
                endDate = end,
                endTime = dateTimeProvider.formatForUser(between.endDateTime),
                isDatesAndTimesCorrect = isTimeFrameCorrect(between),
            )

            else -> AutoReplyState.DateSelection.NoSelection
        }
    }

    private fun toOutsideSelection(
        outside: SettingsAutoReply.Outside,
        isOutsideMessageEmpty: Boolean,
    ): AutoReplyState.OutsideSelection {
        return when {
            // isDifferent is ignored unless outside replies are enabled.
            outside.isEnabled && outside.isDifferent -> AutoReplyState.OutsideSelection.Different(outside.message, isOutsideMessageEmpty)
            outside.isEnabled -> AutoReplyState.OutsideSelection.Enabled
            else -> AutoReplyState.OutsideSelection.Disabled
        }
    }

    fun mapToState(
        actual: SettingsAutoReply,
        modified: SettingsAutoReply?,
        isLoading: Boolean,
        isAutoReplyMessageEmpty: Boolean,
        isOutsideMessageEmpty: Boolean,
    ): AutoReplyState {
        // An edited copy equal to actual counts as unmodified, so undoing an edit turns Save off
        // again in Enabled.
        val isModified = modified != null && modified != actual
        val state = modified ?: actual

        // Disabled always allows saving, even without edits, while Enabled allows it only when
        // modified.
        if (!state.isEnabled) {
            return AutoReplyState.Disabled(
                isModified = isModified,
                isSaveEnabled = true,
                isLoading = isLoading,
            )
        }

        // The empty-message flags come from the caller, and the message text is not checked here.
        return AutoReplyState.Enabled(
            isModified = isModified,
            isSaveEnabled = isModified,
            isLoading = isLoading,
            message = state.message,
            showMessageIsEmpty = isAutoReplyMessageEmpty,
            between = toDateSelection(state.between),
            outside = toOutsideSelection(state.outside, isOutsideMessageEmpty),
        )
    }
}
