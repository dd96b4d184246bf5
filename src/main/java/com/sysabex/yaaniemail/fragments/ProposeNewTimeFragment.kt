/*
 * Lets the user propose a new start and end time for an appointment that arrives in the navigation
 * arguments, as part of a tentative or declined response. onViewCreated hands the appointment to
 * ComposeAppointmentViewModel, fills the title, summary, all-day switch and date and time texts,
 * then wires the listeners. Picker dialogs write the chosen values into the view model, and its
 * start and end LiveData events re-render the texts through observeViewModel. Saving either opens
 * a confirmation dialog or calls answerInvite, and the progress LiveData shows an animated image
 * until saving ends, then leaves the screen.
 */
package com.sysabex.yaaniemail.fragments

import com.sysabex.yaaniemail.extensions.observeNavigationResult
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.DrawableRes
import resources.StringRes
import logging.AppLogger
import res.CalendarLayouts
import navigation.NavigationDestinations

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.DatePicker
import android.widget.TimePicker

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import com.bumptech.glide.Glide

import com.sysabex.yaaniemail.calendar.databinding.FragmentProposeNewTimeBinding
import com.sysabex.yaaniemail.data.enums.ConfirmationDialogViewType
import com.sysabex.yaaniemail.enums.ConfirmationDialogActionType
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.navigateTo
import com.sysabex.yaaniemail.extensions.setOnSafeClick
import com.sysabex.yaaniemail.extensions.setTextColorRes
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.viewmodels.ComposeAppointmentViewModel

import java.lang.ref.WeakReference

import org.koin.androidx.viewmodel.ext.android.viewModel

class ProposeNewTimeFragment : BaseFragment(
    CalendarLayouts.fragment_propose_new_time
) {

    /**
     * CreateMethod.BIND binds to the view that BaseFragment creates from
     * CalendarLayouts.fragment_propose_new_time, rather than inflating a second copy.
     */
    private val binding: FragmentProposeNewTimeBinding by viewBinding(CreateMethod.BIND)
    /**
     * Carries the appointment being answered and the response text, which later code compares
     * against localized attendee status strings.
     */
    private val navArgs : ProposeNewTimeFragmentArgs by navArgs()

    private val viewModel: ComposeAppointmentViewModel by viewModel()

    override fun observeViewModel() = with(viewModel) {
        // Each start change re-renders the start texts and then asks the view model to move the
        // end to one hour after the new start. Save is enabled only when the new start differs
        // from the appointment's original startDate, so picking the original start again disables
        // it.
        startDateEvents.observe(viewLifecycleOwner) { this@ProposeNewTimeFragment.bindStartDateTime() ; viewModel.setEndToStartPlusOneHour() ;
            binding.proposeSaveButton.apply{
                isEnabled = navArgs.appointment.startDate != startDateTime
                setTextColorRes(ColorRes.sn_color_primary)
            }
        }
        // End changes re-render the end texts and then let the view model check the end against
        // the start.
        endDateEvents.observe(viewLifecycleOwner) { this@ProposeNewTimeFragment.bindEndDateTime() ; ensureEndAfterStart() }
        // The saving flag drives the save button, the progress image and leaving the screen.
        getProposeNewTimeProgressLiveData().observe(viewLifecycleOwner) { onSavingStateChanged(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before the bind calls below, because they read isAllDay, startDateTime and
        // endDateTime from the view model.
        viewModel.setAppointmentModel(navArgs.appointment)

        binding.proposeCancelButton.setOnSafeClick { onCancelClick(it) }
        showAttendeeStatus()
        bindEventSummary(requireContext())
        bindAllDaySwitch()
        bindStartDateTime()
        bindEndDateTime()
        setupListeners()

        // The animation is loaded now, but the image stays hidden until saving starts.
        loadProgressImage()
        observeConfirmationDialog()
    }

    private fun bindEventSummary(context: Context) {
        binding.apply {
            proposeSummaryText.text =
                viewModel.formatAppointmentSummary(context, navArgs.appointment)
        }
    }

    private fun bindAllDaySwitch() {
        binding.apply {
            // The checked state is set before the listener is attached, so this initial value does
            // not run the listener's side effects.
            proposeAllDaySwitch.isChecked = viewModel.isAllDay
            // Turning all-day on hides both time texts and enables save whatever the times are.
            // Turning it off shows them again and re-checks end against start. setAllDay runs
            // last, after these steps.
            proposeAllDaySwitch.setOnCheckedChangeListener { _, isAllDay ->
                if (isAllDay) {
                    proposeStartTimeText.hide()
                    proposeEndTimeText.hide()
                    proposeSaveButton.apply {
                        isEnabled = true
                        setTextColorRes(ColorRes.sn_color_primary)
                    }
                } else {
                    proposeStartTimeText.show()
                    proposeEndTimeText.show()
                    viewModel.ensureEndAfterStart()
                }
                // The content description follows the new checked state for accessibility
                // services.
                updateAllDayDescription(proposeAllDaySwitch)
                viewModel.setAllDay(isAllDay)
            }
        }
    }

    private fun bindStartDateTime() {
        binding.apply {
            proposeStartDateText.text = viewModel.formatDate(viewModel.startDateTime)
            proposeStartTimeText.text = viewModel.formatTime(viewModel.startDateTime)
            // Visibility is reapplied on every re-render, so an all-day appointment keeps its time
            // hidden after a date change.
            if (viewModel.isAllDay) proposeStartTimeText.hide() else proposeStartTimeText.show()
        }
    }

    private fun bindEndDateTime() {
        binding.apply {
            proposeEndDateText.text = viewModel.formatDate(viewModel.endDateTime)
            proposeEndTimeText.text = viewModel.formatTime(viewModel.endDateTime)
            if (viewModel.isAllDay) proposeEndTimeText.hide() else proposeEndTimeText.show()
        }
    }

    private fun setupListeners() {
        binding.apply {

            // Two watchers are attached. This one marks the form as modified on every edit, and
            // the next one forwards the note text.
            proposeNoteInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    viewModel.setModified(true)
                }
            })
            proposeNoteInput.addTextChangedListener(WeakTextWatcher(WeakReference(this@ProposeNewTimeFragment), viewModel))
            // The start texts open the Second pickers, and the end texts open the First pickers.
            proposeStartDateText.setOnClickListener(::onSecondDateClick)
            proposeStartTimeText.setOnClickListener(::onSecondTimeClick)
            proposeEndDateText.setOnClickListener(::onFirstDateClick)
            proposeEndTimeText.setOnClickListener(::onFirstTimeClick)
            proposeSaveButton.setOnSafeClick(::onSaveClick)
        }
    }

    /**
     * DatePickerDialog expects a month from 0 to 11, so month.ordinal is passed. For March,
     * ordinal is 2.
     */
    private fun showSecondDatePicker() {
        DatePickerDialog(
            requireContext(),
            ::onSecondDateSet,
            viewModel.startDateTime.year,
            viewModel.startDateTime.month.ordinal,
            viewModel.startDateTime.dayOfMonth
        ).show()
    }

    /**
     * The final true puts the dialog in 24-hour mode.
     */
    private fun showSecondTimePicker() {
        TimePickerDialog(
            requireContext(),
            ::onSecondTimeSet,
            viewModel.startDateTime.hour,
            viewModel.startDateTime.minute,
            true
        ).show()
    }

    private fun showFirstDatePicker() {
        DatePickerDialog(
            requireContext(),
            ::onFirstDateSet,
            viewModel.endDateTime.year,
            viewModel.endDateTime.month.ordinal,
            viewModel.endDateTime.dayOfMonth
        ).show()
    }

    private fun showFirstTimePicker() {
        TimePickerDialog(
            requireContext(),
            ::onFirstTimeSet,
            viewModel.endDateTime.hour,
            viewModel.endDateTime.minute,
            true
        ).show()
    }

    /**
     * The picker reports the month from 0, so 1 is added. Picking March gives 2, and setStartDate
     * receives 3.
     */
    private fun onSecondDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        viewModel.setStartDate(year, month + 1, day)
    }

    private fun onSecondTimeSet(view: TimePicker?, hour: Int, minute: Int) {
        viewModel.setStartTime(hour, minute)
    }

    private fun onFirstDateSet(view: DatePicker?, year: Int, month: Int, day: Int) {
        viewModel.setEndDate(year, month + 1, day)

    }

    private fun onFirstTimeSet(view: TimePicker?, hour: Int, minute: Int) {
        viewModel.setEndTime(hour, minute)
    }

    /**
     * The first matching condition wins. answerInvite is called only when neither check holds,
     * with the response type and a text such as "Tentative: Standup" for response "Tentative" and
     * appointment "Standup".
     */
    private fun onSaveClick(view: View?) {
        when {
            viewModel.isStartInFuture() -> showPastEventDialog()
            viewModel.isEndDateBeyondRecurrence -> showDateMismatchDialog()
            else -> viewModel.answerInvite(getResponseType(),
                navArgs.response + ": "+navArgs.appointment.name
            )
        }
    }

    /**
     * Both dialogs go to the same confirmation destination with a different view type. Their
     * result comes back through observeConfirmationDialog.
     */
    private fun showPastEventDialog() =
        findNavController().navigateTo(
            NavigationDestinations.confirmation_dialog,
 ProposeNewTimeFragmentDirections.actionConfirmation(ConfirmationDialogViewType.PAST_EVENT_CONFIRMATION)
        )

    private fun showDateMismatchDialog() =
        findNavController().navigateTo(
            NavigationDestinations.confirmation_dialog,
 ProposeNewTimeFragmentDirections.actionConfirmation(ConfirmationDialogViewType.DATE_AND_RECUR_DOES_NOT_MATCH)
        )

    /**
     * Cancel leaves without saving anything.
     */
    private fun onCancelClick(view: View?) {
        findNavController().navigateUp()
    }

    /**
     * The title is set only when the response matches the localized tentative or declined string.
     * Any other response leaves the title text as the layout defines it.
     */
    private fun showAttendeeStatus() {

        StringBuilder().apply {
            if (navArgs.response == getString(StringRes.sn_md_attendee_status_tentative)) {
                AppLogger.log("tentative in event detail")
                binding.proposeTitleText.text =
                    append(navArgs.response).append(": ")
                        .append(navArgs.appointment.name).toString()
            }else if (navArgs.response == getString(StringRes.sn_md_attendee_status_declined)) {
                AppLogger.log("declined in event detail")
                binding.proposeTitleText.text =
                    append(navArgs.response).append(": ")
                        .append(navArgs.appointment.name).toString()
            }

        }
    }

    /**
     * While saving, the save button is disabled and the progress animation runs. Any false value
     * shows the sent toast, hides the progress and pops this screen off the back stack.
     */
    private fun onSavingStateChanged(isSaving: Boolean) {
        if (isSaving) {
            binding.proposeSaveButton.apply {
                isEnabled = false
            }
            binding.proposeProgressImage.show()
            startLoading()
        } else {
            showToast(StringRes.sn_md_snackbar_mail_sent)
            binding.proposeProgressImage.hide()
            stopLoading()
            findNavController().popBackStack()
        }
    }

    /**
     * A null switch is ignored.
     */
    private fun updateAllDayDescription(switch: SwitchCompat?) {
        switch?.apply {
            contentDescription = if (isChecked) {
                getString(StringRes.sn_md_new_proposed_new_time_is_all_day)
            } else {
                getString(StringRes.sn_md_new_proposed_new_time_not_all_day)
            }
        }
    }

    private fun onFirstTimeClick(view: View?) = showFirstTimePicker()

    private fun onFirstDateClick(view: View?) = showFirstDatePicker()

    private fun onSecondTimeClick(view: View?) = showSecondTimePicker()

    private fun onSecondDateClick(view: View?) = showSecondDatePicker()

    /**
     * Any response other than the tentative string maps to "DECLINE".
     */
    private fun getResponseType(): String = if (navArgs.response == getString(StringRes.sn_md_attendee_status_tentative)) "TENTATIVE" else "DECLINE"

    /**
     * asGif makes Glide play the drawable resource as an animation in the progress image.
     */
    private fun loadProgressImage() {
        Glide.with(binding.proposeProgressImage.context)
            .asGif()
            .load(DrawableRes.sn_md_ic_meeting_response_sending)
            .into(binding.proposeProgressImage)
    }

    // Passes the note text to the view model only while the fragment still has a view.
    private class WeakTextWatcher(
        private val reference: WeakReference<Fragment>,
        private val viewModel: ComposeAppointmentViewModel
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        /**
         * Holding only a weak reference means the watcher does not keep the fragment reachable.
         * The checks run in order: if the fragment was collected, it returns silently. With no
         * view, it logs and returns. Below CREATED, it logs and skips. Otherwise the full text is
         * stored as the note.
         */
        override fun afterTextChanged(s: Editable?) {
            val fragment = reference.get()
            if (fragment == null) {
                return
            } else if (fragment.view == null) {
                AppLogger.log("Fragment $fragment is null, skipping.")
                return
            } else if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                AppLogger.log("Fragment $fragment is not started, skipping.")
            } else {
                viewModel.setNote(s.toString())
            }
        }
    }

    private fun observeConfirmationDialog() {
        // Listens for the value stored under "confirmationDialogActionType" when the confirmation
        // dialog destination returns.
        observeNavigationResult(destinationId = NavigationDestinations.confirmation_dialog, key = "confirmationDialogActionType") { type: ConfirmationDialogActionType ->
            handleConfirmationAction(type)
        }
    }

    private fun handleConfirmationAction(type: ConfirmationDialogActionType) {
        // Only EXIT_CONFIRMATION leads anywhere, to the discard dialog. Every other action type is
        // ignored here.
        when (type) {
            ConfirmationDialogActionType.EXIT_CONFIRMATION -> findNavController().navigateTo(NavigationDestinations.discard_dialog)

            else -> Unit
        }
    }

    companion object
}
