/*
 * Shows and edits the auto-reply settings screen; the view model owns all state, and the fragment
 * only draws it and reports user input back. User input goes from the binding listeners into the
 * view model's onAction. State comes back through viewState, and one-off requests such as opening
 * a picker, showing a toast or leaving the screen come through events. Date and time picker
 * results go back to onAction as submit actions, so the view model, not the dialog, decides what
 * the new values are.
 */
package com.sysabex.yaaniemail.settings.autoreply.presentation

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.databinding.FragmentSettingsAutoReplyBinding
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import java.time.LocalDate
import java.time.LocalTime
import java.util.Calendar
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SettingsAutoReplyFragment :
    BaseBindingFragment(LayoutIds.FRAGMENT_SETTINGS_AUTO_REPLY) {

    private val navArgs: SettingsAutoReplyFragmentArgs by navArgs()

    /**
     * Built lazily with the auto-reply from the navigation arguments as a Koin parameter, so the
     * arguments must be available the first time the view model is read.
     */
    private val viewModel: SettingsAutoReplyViewModel by viewModel {
        parametersOf(navArgs.autoReply)
    }

    private val binding by viewBinding<FragmentSettingsAutoReplyBinding>()

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        // Every listener set up on the binding reports to the same onAction entry point that the
        // picker callbacks use.
        binding.setupListeners(viewModel::onAction)
    }

    override fun setViewModelObservers() {
        // Both observers are tied to the view lifecycle, so rendering stops when the view is
        // destroyed even if the fragment itself lives on.
        viewModel.viewState.observe(viewLifecycleOwner, ::renderViewState)
        viewModel.events.observe(viewLifecycleOwner, ::handleViewEvent)
    }

    /**
     * Handles one-shot requests from the view model; plain errors and server errors end in the
     * same toast.
     */
    private fun handleViewEvent(event: PickerOption) {
        when (event) {
            is PickerOption.OpenStartDatePicker ->
                openStartDatePicker(event.minDate, event.startDate)

            is PickerOption.OpenStartTimePicker ->
                openStartTimePicker(event.startTime)

            is PickerOption.OpenEndDatePicker ->
                openEndDatePicker(event.minDate, event.endDate)

            is PickerOption.OpenEndTimePicker ->
                openEndTimePicker(event.endTime)

            is PickerOption.ResetForm -> binding.focusOutsideIsEmpty()

            is PickerOption.ShowInfoMessage ->
                showLongToast(StringResources.AUTO_REPLY_SAVED)

            is PickerOption.ShowErrorMessage,
            is PickerOption.ShowServerErrorMessage ->
                showLongToast(StringResources.AUTO_REPLY_ERROR)

            is PickerOption.NavigateBack ->
                findNavController().navigateUp()
        }
    }

    private fun openEndDatePicker(
        minDate: LocalDate?,
        endDate: LocalDate
    ) {
        // The picked values are not applied here; EndDateSubmit sends them back so the view model
        // can update state and redraw.
        showDatePicker(minDate, endDate) { year, month, dayOfMonth ->
            viewModel.onAction(
                SettingsAutoReplyAction.DateTimeAction.EndDateSubmit(
                    year,
                    month,
                    dayOfMonth
                )
            )
        }
    }

    private fun openEndTimePicker(
        endTime: LocalTime
    ) {
        showTimePicker(endTime) { hour, minute ->
            viewModel.onAction(
                SettingsAutoReplyAction.DateTimeAction.EndTimeSubmit(
                    hour,
                    minute
                )
            )
        }
    }

    private fun openStartDatePicker(
        minDate: LocalDate?,
        startDate: LocalDate
    ) {
        showDatePicker(
            minDate,
            startDate
        ) { year, month, dayOfMonth ->
            viewModel.onAction(
                SettingsAutoReplyAction.DateTimeAction.StartDateSubmit(
                    year,
                    month,
                    dayOfMonth
                )
            )
        }
    }

    private fun openStartTimePicker(startTime: LocalTime) {
        showTimePicker(startTime) { hour, minute ->
            viewModel.onAction(SettingsAutoReplyAction.DateTimeAction.StartTimeSubmit(hour, minute))
        }
    }

    /**
     * The save button is drawn from every state before the branch, so it is updated even when
     * auto-reply is disabled.
     */
    private fun renderViewState(state: AutoReplyState) {
        binding.renderSaveButton(state)
        when (state) {
            is AutoReplyState.Disabled ->
                binding.renderDisabled()
            is AutoReplyState.Enabled ->
                binding.renderLoaded(state, viewModel::onAction)
        }
    }


    private fun showDatePicker(
        minDate: LocalDate?,
        selectedDate: LocalDate,
        onPick: (Int, Int, Int) -> Unit
    ) {
        // DatePickerDialog counts months from zero, so the month is shifted on the way in and on
        // the way out. A March start date (monthValue 3) opens the dialog at month 2, and picking
        // it returns month 3 to onPick.
        DatePickerDialog(
            requireContext(),
            { _, year, month, dayOfMonth ->
                // DatePicker months are zero-based
                onPick(year, month + 1, dayOfMonth)
            },
            selectedDate.year,
            selectedDate.monthValue - 1,
            selectedDate.dayOfMonth
        ).apply {
            // With no minimum date the picker has no lower bound. Calendar.getInstance starts at
            // the current moment and only year, month and day are overwritten, so the current time
            // of day is kept in the minimum's milliseconds.
            if (minDate != null) {
                val now = Calendar.getInstance()
                now.set(minDate.year, minDate.monthValue - 1, minDate.dayOfMonth)
                datePicker.minDate = now.timeInMillis
            }
            show()
        }
    }

    private fun showTimePicker(
        time: LocalTime,
        onPick: (Int, Int) -> Unit
    ) {
        // The last argument shows the clock in 24-hour form, matching the 0–23 hour passed to
        // StartTimeSubmit and EndTimeSubmit.
        TimePickerDialog(
            requireContext(),
            { _, hour, minute ->
                onPick(hour, minute)
            },
            time.hour,
            time.minute,
            true
        ).show()
    }


}
