/*
 * Renders auto-reply settings state onto the fragment's view binding and turns user input into
 * SettingsAutoReplyAction values passed to onAction. renderLoaded and renderDisabled drive the
 * enable switch, the date and time rows and the outside-message section. renderSaveButton handles
 * the save button on its own. setupListeners maps each click to one action. Each text field
 * reports edits through a single replaceable watcher, which is detached while state text is
 * written, so rendering is not sent back as a user edit. focusOutsideIsEmpty scrolls to the bottom
 * and relies on the view order that verifyStructure checks.
 */
package com.sysabex.yaaniemail.settings.autoreply.presentation

import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.FragmentSettingsAutoReplyBinding
import com.sysabex.yaaniemail.extensions.gone
import com.sysabex.yaaniemail.extensions.setOnThrottledClickListener
import com.sysabex.yaaniemail.extensions.setTextIfChanged
import com.sysabex.yaaniemail.extensions.showWithFade

// Scrolling to the bottom only reveals footerText while it is the last view in the scroller
private fun FragmentSettingsAutoReplyBinding.verifyStructure() {
    // check throws IllegalStateException with the message below when this is not met, and first()
    // throws if scrollView has no children.
    check(scrollView.children.first() == container) {
        "expected child view as 'container' inside scrollView"
    }
    check(container.children.last() == footerText) {
        "expected last view as 'footerText' inside container"
    }
}

fun FragmentSettingsAutoReplyBinding.focusOutsideIsEmpty() {
    // Runs the structure check before scrolling, so a layout change that moves footerText out of
    // last place fails here instead of scrolling to the wrong spot.
    verifyStructure()

    with(scrollView) {
        // Wait for layout changes to complete
        post {
            // container.bottom is read when the posted runnable runs, not when it is posted, so
            // the value takes account of a footerText that has just been made visible.
            smoothScrollTo(0, container.bottom)
        }
    }
}

private fun FragmentSettingsAutoReplyBinding.renderDateSelection(selection: AutoReplyState.DateSelection) {
    // The when covers all three selection types. NoSelection clears the schedule switch and hides
    // all five date rows.
    when (selection) {
        is AutoReplyState.DateSelection.NoSelection -> hideDates()
        is AutoReplyState.DateSelection.TimeFrame -> renderDatesAndTimes(selection)
        is AutoReplyState.DateSelection.AllDay -> renderDates(selection)
    }
}

private fun FragmentSettingsAutoReplyBinding.renderDates(selection: AutoReplyState.DateSelection.AllDay) {
    // All-day ranges tick the repeat box and hide captionText and hintText, which hold the start
    // and end times in the TimeFrame case.
    scheduleSwitch.isChecked = true
    repeatCheckBox.isChecked = true
    startDateText.showWithFade()
    startDateText.text = selection.startDate
    captionText.gone()
    endDateText.showWithFade()
    endDateText.text = selection.endDate
    hintText.gone()
    // summaryText is the error line: it is visible only while isDatesCorrect is false.
    summaryText.isVisible = !selection.isDatesCorrect
}

private fun FragmentSettingsAutoReplyBinding.hideDates() {
    // repeatCheckBox is left as it was.
    scheduleSwitch.isChecked = false
    startDateText.gone()
    captionText.gone()
    endDateText.gone()
    hintText.gone()
    summaryText.gone()
}

private fun FragmentSettingsAutoReplyBinding.renderDatesAndTimes(selection: AutoReplyState.DateSelection.TimeFrame) {
    scheduleSwitch.isChecked = true
    // With set times the repeat box is cleared; the start time goes into captionText and the end
    // time into hintText.
    repeatCheckBox.isChecked = false
    startDateText.showWithFade()
    startDateText.text = selection.startDate
    captionText.showWithFade()
    captionText.text = selection.startTime
    endDateText.showWithFade()
    endDateText.text = selection.endDate
    hintText.showWithFade()
    hintText.text = selection.endTime
    summaryText.isVisible = !selection.isDatesAndTimesCorrect
}

fun FragmentSettingsAutoReplyBinding.renderDisabled() {
    enableSwitch.isChecked = false
    messageInput.gone()
    descriptionText.gone()
    // Resets the date rows the same way as switching scheduling off.
    renderDateSelection(AutoReplyState.DateSelection.NoSelection)
    scheduleLayout.gone()
    hideOutside()
    // This runs after hideOutside, which fades startDateLayout in, so in the disabled state that
    // row ends up hidden.
    startDateLayout.gone()
}

fun FragmentSettingsAutoReplyBinding.renderLoaded(
    state: AutoReplyState.Enabled,
    onAction: (SettingsAutoReplyAction) -> Unit
) {
    enableSwitch.isChecked = true
    scheduleLayout.showWithFade()
    messageInput.showWithFade()

    // The old watcher is removed before state.message is written, so this write does not send
    // OnAutoReplyText to onAction. The new watcher is attached only afterwards.
    messageInput.setOnTextChange(null)
    messageInput.setTextIfChanged(state.message)
    messageInput.setOnTextChange { text ->
        onAction(SettingsAutoReplyAction.OnAutoReplyText(text))
    }
    descriptionText.isVisible = state.showMessageIsEmpty
    renderDateSelection(state.between)
    renderOutside(state.outside, onAction)
}

private fun FragmentSettingsAutoReplyBinding.renderOutside(
    selection: AutoReplyState.OutsideSelection,
    onAction: (SettingsAutoReplyAction) -> Unit,
) {
    // Enabled and Different differ only in which radio button is checked and in whether the
    // outside message editor and footer are shown.
    when (selection) {
        is AutoReplyState.OutsideSelection.Disabled -> hideOutside()
        is AutoReplyState.OutsideSelection.Enabled -> {
            startDateLayout.showWithFade()
            sendOnceCheckBox.isChecked = true
            contactsLayout.showWithFade()
            contactsRadioButton.isChecked = true
            allUsersLayout.showWithFade()
            allUsersRadioButton.isChecked = false
            contactsDivider.showWithFade()

            messageLayout.gone()
            footerText.gone()
        }

        is AutoReplyState.OutsideSelection.Different -> {
            startDateLayout.showWithFade()
            sendOnceCheckBox.isChecked = true
            contactsLayout.showWithFade()
            contactsRadioButton.isChecked = false
            allUsersLayout.showWithFade()
            allUsersRadioButton.isChecked = true
            contactsDivider.showWithFade()

            messageLayout.showWithFade()
            // The same detach, write, reattach order as messageInput, so rendering
            // selection.message does not emit OnOutsideText.
            messageLayout.setOnTextChange(null)
            messageLayout.setTextIfChanged(selection.message)
            messageLayout.setOnTextChange { text ->
                onAction(SettingsAutoReplyAction.OnOutsideText(text))
            }

            // footerText is the last child of container, so focusOutsideIsEmpty can scroll it into
            // view.
            footerText.isVisible = selection.showMessageIsEmpty
        }
    }
}

private fun FragmentSettingsAutoReplyBinding.hideOutside() {
    // startDateLayout stays visible with sendOnceCheckBox cleared, so the toggle is still
    // reachable while the rows that depend on it are hidden.
    startDateLayout.showWithFade()
    sendOnceCheckBox.isChecked = false
    contactsLayout.gone()
    allUsersLayout.gone()
    contactsDivider.gone()

    messageLayout.gone()
    footerText.gone()
}

fun FragmentSettingsAutoReplyBinding.renderSaveButton(state: AutoReplyState) {
    if (state.isLoading) {
        saveButton.setText(R.string.saving)
    } else {
        saveButton.setText(R.string.save)
    }
    // All three conditions must hold: for example, with isModified and isSaveEnabled both true and
    // isLoading true, the button reads "saving" and is disabled.
    saveButton.isEnabled = state.isModified && state.isSaveEnabled && !state.isLoading
}

fun FragmentSettingsAutoReplyBinding.setupListeners(
    onAction: (SettingsAutoReplyAction) -> Unit,
) {
    // Every listener here only emits an action and changes no view state itself.
    enableSwitch.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.ToggleEnabled)
    }

    scheduleLayout.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.ToggleScheduleFlag)
    }

    repeatLayout.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.ToggleScheduleAllDay)
    }

    startDateText.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.DateTimeAction.StartDateClick)
    }

    captionText.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.DateTimeAction.StartTimeClick)
    }

    endDateText.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.DateTimeAction.EndDateClick)
    }

    hintText.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.DateTimeAction.EndTimeClick)
    }

    startDateLayout.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.ToggleOutsideEnabled)
    }

    // contactsLayout and allUsersLayout map to the Enabled and Different outside states rendered
    // above.
    contactsLayout.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.HideOutsideTextEditor)
    }

    allUsersLayout.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.ShowOutsideTextEditor)
    }

    saveButton.setOnThrottledClickListener {
        onAction(SettingsAutoReplyAction.SaveAutoReply)
    }
}

/** Sets (or, with null, removes) the one text listener of this field; written from the calls above (absent from the tree). */
private fun com.google.android.material.textfield.TextInputLayout.setOnTextChange(onChange: ((String) -> Unit)?) {
    // If the layout has no EditText, nothing is attached or removed.
    val editText = editText ?: return
    (getTag(R.id.auto_reply_message_input) as? android.text.TextWatcher)?.let(editText::removeTextChangedListener)
    // A null Editable is reported as an empty string. When onChange is null, watcher is null and
    // the tag is cleared.
    val watcher = onChange?.let { change -> editText.doAfterTextChanged { change(it?.toString().orEmpty()) } }
    setTag(R.id.auto_reply_message_input, watcher)
}
