package com.sysabex.yaaniemail.settings.autoreply.presentation

import androidx.core.view.children
import androidx.core.view.isVisible
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.FragmentSettingsAutoReplyBinding
import com.sysabex.yaaniemail.extensions.gone
import com.sysabex.yaaniemail.extensions.setOnThrottledClickListener
import com.sysabex.yaaniemail.extensions.setTextIfChanged
import com.sysabex.yaaniemail.extensions.showWithFade

// Scrolling to the bottom only reveals outsideMessageIsEmpty while it is the last view in the scroller
private fun FragmentSettingsAutoReplyBinding.verifyStructure() {
    // first() throws NoSuchElementException if the scroller has no children, before the check
    // message is reached.
    check(autoReplyScroller.children.first() == autoReplyContainer) {
        "expected child view as 'autoReplyContainer' inside autoReplyScroller"
    }
    check(autoReplyContainer.children.last() == outsideMessageIsEmpty) {
        "expected last view as 'outsideMessageIsEmpty' inside autoReplyContainer"
    }
}

fun FragmentSettingsAutoReplyBinding.focusOutsideIsEmpty() {
    // Fails fast with IllegalStateException if the layout no longer matches what the scroll relies
    // on.
    verifyStructure()

    with(autoReplyScroller) {
        // Wait for layout changes to complete
        post {
            // Posting defers the scroll until after the pending layout pass, so bottom reflects
            // the view just made visible rather than the old height.
            smoothScrollTo(0, bottom)
        }
    }
}

private fun FragmentSettingsAutoReplyBinding.renderDateSelection(selection: AutoReplyState.DateSelection) {
    when (selection) {
        is AutoReplyState.DateSelection.NoSelection -> hideDates()
        is AutoReplyState.DateSelection.DatesAndTimes -> renderDatesAndTimes(selection)
        is AutoReplyState.DateSelection.DatesOnly -> renderDates(selection)
    }
}

private fun FragmentSettingsAutoReplyBinding.renderDates(selection: AutoReplyState.DateSelection.DatesOnly) {
    isBetweenSwitch.isChecked = true
    // Dates-only mode means the all-day switch is on and both time fields are hidden.
    isBetweenAllDaySwitch.isChecked = true
    isBetweenStartDate.showWithFade()
    isBetweenStartDate.text = selection.startDate
    isBetweenStartTime.gone()
    isBetweenEndDate.showWithFade()
    isBetweenEndDate.text = selection.endDate
    isBetweenEndTime.gone()
    // The error shows only when the chosen dates are not valid; on a valid range it is hidden
    // again.
    betweenError.isVisible = !selection.isDatesCorrect
}

private fun FragmentSettingsAutoReplyBinding.hideDates() {
    isBetweenSwitch.isChecked = false
    isBetweenStartDate.gone()
    isBetweenStartTime.gone()
    isBetweenEndDate.gone()
    isBetweenEndTime.gone()
    betweenError.gone()
}

private fun FragmentSettingsAutoReplyBinding.renderDatesAndTimes(selection: AutoReplyState.DateSelection.DatesAndTimes) {
    isBetweenSwitch.isChecked = true
    // Times are shown only when all-day is off.
    isBetweenAllDaySwitch.isChecked = false
    isBetweenStartDate.showWithFade()
    isBetweenStartDate.text = selection.startDate
    isBetweenStartTime.showWithFade()
    isBetweenStartTime.text = selection.startTime
    isBetweenEndDate.showWithFade()
    isBetweenEndDate.text = selection.endDate
    isBetweenEndTime.showWithFade()
    isBetweenEndTime.text = selection.endTime
    betweenError.isVisible = !selection.isDatesAndTimesCorrect
}

fun FragmentSettingsAutoReplyBinding.renderDisabled() {
    isEnabledSwitch.isChecked = false
    autoReplyInput.gone()
    autoReplyMessageIsEmpty.gone()
    // Reuses the NoSelection path so the between switch is cleared and every date, time and error
    // view is hidden before the row is hidden.
    renderDateSelection(AutoReplyState.DateSelection.NoSelection)
    isBetween.gone()
    hideOutside()
    isOutside.gone()
}

fun FragmentSettingsAutoReplyBinding.renderLoaded(
    state: AutoReplyState.LoadedState,
    onAction: (SettingsAutoReplyAction) -> Unit
) {
    isEnabledSwitch.isChecked = true
    isBetween.showWithFade()
    autoReplyInput.showWithFade()

    // The listener is detached before writing the state's text so the programmatic update does not
    // echo back as a MessageChanged action; reattaching afterwards keeps user edits flowing.
    autoReplyInput.setOnTextChange(null)
    autoReplyInput.setTextIfChanged(state.message)
    autoReplyInput.setOnTextChange { text ->
        onAction(SettingsAutoReplyAction.MessageChanged(text))
    }
    // The empty-message warning follows the state on every render, so it disappears once text is
    // entered.
    autoReplyMessageIsEmpty.isVisible = state.showMessageIsEmpty
    renderDateSelection(state.between)
    renderOutside(state.outside, onAction)
}

private fun FragmentSettingsAutoReplyBinding.renderOutside(
    selection: AutoReplyState.OutsideSelection,
    onAction: (SettingsAutoReplyAction) -> Unit,
) {
    when (selection) {
        is AutoReplyState.OutsideSelection.None -> hideOutside()
        is AutoReplyState.OutsideSelection.Same -> {
            isOutside.showWithFade()
            isOutsideSwitch.isChecked = true
            isOutsideSame.showWithFade()
            isOutsideSameCheck.isChecked = true
            isOutsideDifferent.showWithFade()
            isOutsideDifferentCheck.isChecked = false
            isOutsideDivider.showWithFade()

            outsideInput.gone()
            outsideMessageIsEmpty.gone()
        }

        is AutoReplyState.OutsideSelection.Different -> {
            isOutside.showWithFade()
            isOutsideSwitch.isChecked = true
            isOutsideSame.showWithFade()
            isOutsideSameCheck.isChecked = false
            isOutsideDifferent.showWithFade()
            isOutsideDifferentCheck.isChecked = true
            isOutsideDivider.showWithFade()

            outsideInput.showWithFade()
            // Same detach, write, reattach order as the main message, so rendering the outside
            // message never emits OutsideMessageChanged for its own text.
            outsideInput.setOnTextChange(null)
            outsideInput.setTextIfChanged(selection.message)
            outsideInput.setOnTextChange { text ->
                onAction(SettingsAutoReplyAction.OutsideMessageChanged(text))
            }

            outsideMessageIsEmpty.isVisible = selection.showMessageIsEmpty
        }
    }
}

private fun FragmentSettingsAutoReplyBinding.hideOutside() {
    // The outside row itself stays visible with its switch off; only the choices beneath it are
    // hidden, unlike renderDisabled, which hides the row after calling this.
    isOutside.showWithFade()
    isOutsideSwitch.isChecked = false
    isOutsideSame.gone()
    isOutsideDifferent.gone()
    isOutsideDivider.gone()

    outsideInput.gone()
    outsideMessageIsEmpty.gone()
}

fun FragmentSettingsAutoReplyBinding.renderSaveButton(state: AutoReplyState) {
    if (state.isLoading) {
        saveButton.setText(R.string.saving)
    } else {
        saveButton.setText(R.string.save)
    }
    // Saving needs all three: the state differs from what was loaded, the inputs allow saving, and
    // no save is already running; a second click while loading is therefore ignored.
    saveButton.isEnabled = state.isModified && state.isSaveEnabled && !state.isLoading
}

fun FragmentSettingsAutoReplyBinding.setupListeners(
    onAction: (SettingsAutoReplyAction) -> Unit,
) {
    // Each row only reports a user intent; switch states are set later by the render functions
    // from the resulting state.
    isEnabled.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.ToggleEnabled)
    }

    isBetween.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.ToggleBetween)
    }

    isBetweenAllDay.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.ToggleBetweenAllDay)
    }

    isBetweenStartDate.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.DateTime.StartDateClick)
    }

    isBetweenStartTime.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.DateTime.StartTimeClick)
    }

    isBetweenEndDate.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.DateTime.EndDateClick)
    }

    isBetweenEndTime.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.DateTime.EndTimeClick)
    }

    isOutside.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.ToggleOutside)
    }

    isOutsideSame.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.SelectOutsideSame)
    }

    isOutsideDifferent.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.SelectOutsideDifferent)
    }

    saveButton.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.Save)
    }
}
