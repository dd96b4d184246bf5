/*
 * Lets the user create or edit a calendar appointment and save it through
 * ComposeAppointmentViewModel, which holds every field of the draft. onViewCreated loads the
 * appointment and start date from the navigation arguments into the view model, and then the setup
 * methods fill each view from it before any listener or watcher is attached. User edits flow back
 * into the view model through text watchers, switch listeners, date and time pickers, and the
 * results of child dialogs, which arrive under string keys. Saving is driven by the view model's
 * loading state: when loading ends, the fragment leaves the screen by a route that depends on
 * whether a start date was passed in.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import com.sysabex.yaaniemail.extensions.observeNavigationResult
import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.enums.ReminderSetting
import com.sysabex.yaaniemail.data.types.AppointmentRecurrenceType
import com.sysabex.yaaniemail.data.types.AppointmentShowAsType
import com.sysabex.yaaniemail.data.types.RecurrenceEndType
import com.sysabex.yaaniemail.databinding.FragmentComposeAppointmentBinding
import com.sysabex.yaaniemail.extensions.applyTextAppearance
import com.sysabex.yaaniemail.extensions.closeMailList
import com.sysabex.yaaniemail.extensions.navigate
import com.sysabex.yaaniemail.extensions.setInvisible
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.extensions.toDisplayString
import com.sysabex.yaaniemail.extensions.toName
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.calendar.enums.ConfirmationDialogActionType
import com.sysabex.yaaniemail.ui.calendar.enums.ConfirmationDialogViewType
import com.sysabex.yaaniemail.ui.calendar.viewmodels.ComposeAppointmentViewModel
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference

class ComposeAppointmentFragment : BaseBindingFragment(R.layout.fragment_compose_appointment) {
    /**
     * Bound to the existing fragment view with CreateMethod.BIND, so it is only usable between
     * view creation and view destruction.
     */
    private val binding by viewBinding<FragmentComposeAppointmentBinding>(CreateMethod.BIND)
    private val navArgs: ComposeAppointmentFragmentArgs by navArgs()
    /**
     * Koin supplies this view model, and it holds the draft state that every setup method and
     * listener reads and writes.
     */
    private val viewModel by viewModel<ComposeAppointmentViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The compose model has to be set before setupViews, because every setup method reads its
        // initial values from the view model.
        viewModel.setComposeModel(navArgs.appointmentModel)
        viewModel.setStartDate(navArgs.startDate?.localDate)
        setupViews()

        // Tied to viewLifecycleOwner, so the callback is removed with the view, and the system
        // back button shares the same exit path as the cancel icon.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            handleBackPressed()
        }

        observeDialogResults()
    }

    /**
     * The order of calls matters: each value is written into its view first and the listeners come
     * afterwards. Because the all-day, private and ask-for-response switches get isChecked before
     * their change listeners exist, that first assignment never reaches setAllDay, setPrivate or
     * setAskForResponse.
     */
    private fun setupViews() {
        setupToolbar()
        bindSubject()
        setupAllDaySwitch()
        updateStartFields()
        updateEndFields()
        setupRecurrence()
        showNote()
        showGuests()
        showLocation()
        setDescription()
        setupResponseOptions()
        setupReminder(viewModel.reminderSetting)
        setupShowAs()
        setupPrivateSwitch()
        // These watchers are added only after the subject, location and description are filled in.
        // Filling the fields therefore neither marks the draft as modified nor writes the same text
        // back through setTitle, setLocation or setContent.
        setupTextWatchersAndClicks()
        addTextWatchers()
        setupSwitchListeners()
        showReadOnlyMessage()
        loadHeaderImage()
    }

    private fun observeDialogResults() {
        // The results are scoped by this destination's id, so only dialogs opened from this screen
        // are delivered here. Each key below must match the key the matching dialog returns its
        // value under.
        val requestKey = R.id.composeAppointmentFragment

        observeNavigationResult(requestKey, "appointmentShowAsType") { selected: AppointmentShowAsType ->
            viewModel.setFreeBusy(selected)
            binding.composeAppointmentShowAsTv.text = selected.toDisplayString(requireContext())
            viewModel.setModified(true)
        }

        observeNavigationResult(requestKey, "recurrenceType") { result: AppointmentRecurrenceType ->
            viewModel.setRecurrenceType(result)
            binding.composeAppointmentRecurrenceTv.text = result.toDisplayString(requireContext())
            viewModel.setModified(true)
        }

        // Unlike the other results, this one updates no label, because no view on this screen
        // shows the recurrence end type.
        observeNavigationResult(requestKey, "recurrenceEndType") { result: RecurrenceEndType ->
            viewModel.setRecurrenceEndType(result)
            viewModel.setModified(true)
        }

        observeNavigationResult(requestKey, "appointmentReminder") { result: ReminderSetting ->
            viewModel.setReminder(result)
            binding.composeAppointmentReminder.text = result.toName(requireContext())
            viewModel.setModified(true)
        }

        observeNavigationResult(requestKey, "confirmationDialogActionType") { result: ConfirmationDialogActionType ->
            when (result) {
                // Sends straight to viewModel.save, without the exact-alarm check that trySave
                // does for the save button.
                ConfirmationDialogActionType.PAST_EVENT_SEND -> viewModel.save()
                // Reached only after handleBackPressed asked for confirmation because the draft
                // was modified.
                ConfirmationDialogActionType.EXIT_CONFIRMATION ->
                    findNavController().closeMailList(R.id.composeAppointmentFragment)
                else -> Unit
            }
        }
    }

    private fun loadHeaderImage() {
        // The animated GIF is the same view that the loading observer fades in during a save and
        // hides afterwards.
        Glide.with(binding.creteEventProgressView.context).asGif().load(R.drawable.img_compose_meeting)
            .into(binding.creteEventProgressView)
    }

    private fun setupAllDaySwitch() {
        binding.composeAppointmentAlldaySc.isChecked = viewModel.isAllDay
        // A custom recurrence locks the all-day flag, just as it locks the date and time fields.
        binding.composeAppointmentAlldaySc.isEnabled = !viewModel.isCustomRecurrence
        // The content description mirrors the checked state for accessibility, so it has to be
        // refreshed each time the state changes.
        updateSwitchDescription(binding.composeAppointmentAlldaySc)
    }

    private fun setupPrivateSwitch() {
        binding.composeAppointmentPrivateSc.isChecked = viewModel.isPrivate
        updateSwitchDescription(binding.composeAppointmentPrivateSc)
        // Changing privacy updates the view model but does not call setModified.
        binding.composeAppointmentPrivateSc.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setPrivate(isChecked)
            updateSwitchDescription(binding.composeAppointmentPrivateSc)
        }
    }

    private fun setupResponseOptions() {
        // The label, divider, icon and switch of the response request are shown or hidden
        // together. With no attendees all four are GONE, so the question takes no space.
        listOf(
            binding.composeAppointmentAskResponse,
            binding.composeAppointmentAskResponseDivider,
            binding.composeAppointmentAskResponseIcon,
            binding.composeAppointmentAskResponseSc
        ).forEach { view ->
            view.visibility = if (viewModel.hasAttendees()) View.VISIBLE else View.GONE
        }

        binding.composeAppointmentAskResponseSc.isChecked = viewModel.isAskForResponse
        updateSwitchDescription(binding.composeAppointmentAskResponseSc)
    }

    private fun showGuests() {
        // Attendees with a blank email address are skipped and never shown as guest chips.
        viewModel.getAttendeePersons().filter { !it.email.isBlank() }.forEach {
            binding.composeAppointmentAddGuests.addObject(it)
        }
    }

    private fun showNote() {
        binding.composeAppointmentCalendarAccount.setText(viewModel.accountAddress)
    }

    /**
     * Every edit to the subject, description or location marks the draft as modified, which later
     * makes back or cancel ask for confirmation instead of leaving at once.
     */
    private fun setupTextWatchersAndClicks() {
        binding.composeAppointmentSubject.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.setModified(true)
            }
        })
        binding.composeAppointmentAddDescription.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                viewModel.setModified(true)
            }
        })

        binding.composeAppointmentAddLocation.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                viewModel.setModified(true)
            }
        })

        binding.composeAppointmentStartDate.setOnClickListener { pickStartDate() }
        binding.composeAppointmentStartDateTime.setOnClickListener { pickStartTime() }
        binding.composeAppointmentEndDate.setOnClickListener { pickEndDate() }
        binding.composeAppointmentEndDateTime.setOnClickListener { pickEndTime() }
        // An appointment in the past first needs confirmation through a dialog, whose
        // PAST_EVENT_SEND result then saves it. Otherwise the save goes through trySave.
        binding.appointmentSaveButton.setOnClickListenerWith {
            if (viewModel.isInPast()) {
                showPastEventDialog()
            } else {
                trySave()
            }
        }
        // The guest row and its arrow open the same screen with the current attendees and the
        // account email, so either one can be tapped.
        binding.composeAppointmentAddGuests.setOnClickListenerWith {
            findNavController().navigate(
                R.id.composeAppointmentFragment,
                ComposeAppointmentDirections.actionAddGuests(
                    viewModel.getAttendeePersons().toTypedArray(), viewModel.accountEmail
                )
            )
        }
        binding.composeAppointmentAddGuestsArrow.setOnClickListenerWith {
            findNavController().navigate(
                R.id.composeAppointmentFragment,
                ComposeAppointmentDirections.actionAddGuests(
                    viewModel.getAttendeePersons().toTypedArray(), viewModel.accountEmail
                )
            )
        }
    }

    private fun updateSwitchDescription(switch: SwitchCompat) {
        // For example, a checked switch reads R.string.selected, and an unchecked one reads
        // R.string.not_selected.
        switch.contentDescription = if (switch.isChecked) {
            getString(R.string.selected)
        } else {
            getString(R.string.not_selected)
        }
    }

    private fun setDescription() {
        binding.composeAppointmentAddDescription.setText(viewModel.content)
    }

    private fun updateEndFields() {
        // The end date and time are shown from endDateOrDefault, so a draft with no end date still
        // shows values, taken from the view model's default.
        binding.composeAppointmentEndDate.text = viewModel.formatDate(viewModel.endDateOrDefault)
        binding.composeAppointmentEndDateTime.text = viewModel.formatTime(viewModel.endDateOrDefault)
        // With a custom recurrence, both end fields are shown but disabled, so they cannot be
        // edited on this screen.
        if (viewModel.isCustomRecurrence) {
            binding.composeAppointmentEndDate.isEnabled = false
            binding.composeAppointmentEndDateTime.isEnabled = false
        } else {
            binding.composeAppointmentEndDate.isEnabled = true
            binding.composeAppointmentEndDateTime.isEnabled = true
        }

        // All-day events have no end time
        if (viewModel.isAllDay) {
            binding.composeAppointmentEndDateTime.setInvisible()
        } else {
            binding.composeAppointmentEndDateTime.showWithFade()
        }
    }

    /**
     * These watchers carry the text into the view model. Each one holds a weak reference to the
     * fragment for its lifecycle checks, and also a direct reference through which it reaches the
     * view model and binding.
     */
    private fun addTextWatchers() {
        binding.composeAppointmentSubject.addTextChangedListener(
            SubjectTextWatcher(
                WeakReference<Fragment>(
                    this@ComposeAppointmentFragment
                ), this@ComposeAppointmentFragment
            )
        )
        binding.composeAppointmentAddLocation.addTextChangedListener(
            LocationTextWatcher(
                WeakReference<Fragment>(
                    this@ComposeAppointmentFragment
                ), this@ComposeAppointmentFragment
            )
        )
        binding.composeAppointmentAddDescription.addTextChangedListener(
            DescriptionTextWatcher(
                WeakReference<Fragment>(
                    this@ComposeAppointmentFragment
                ), this@ComposeAppointmentFragment
            )
        )
    }

    private fun showLocation() {
        binding.composeAppointmentAddLocation.setText(viewModel.location)
    }

    private fun setupRecurrence() {
        // For a recurring appointment where isOnlySelected is true, the whole repeat row is
        // hidden, so the recurrence cannot be changed.
        if (viewModel.hasRecurrence && viewModel.isOnlySelected) binding.composeAppointmentRepeatContainer.visibility = View.GONE
        // A custom recurrence is shown as CUSTOM and disabled. The early return means no click
        // listener is attached, so the recurrence dialog cannot be opened.
        if (viewModel.isCustomRecurrence) {
            binding.composeAppointmentRecurrence.isEnabled = false
            binding.composeAppointmentRecurrenceTv.isEnabled = false
            binding.composeAppointmentRecurrenceTv.text = AppointmentRecurrenceType.CUSTOM.toDisplayString(requireContext())
            return
        }
        binding.composeAppointmentRecurrenceTv.text = viewModel.recurrenceType.toDisplayString(requireContext())
        // Both the label and its row open the recurrence dialog with the current type and end
        // type, and its results come back through observeDialogResults.
        binding.composeAppointmentRecurrenceTv.setOnClickListenerWith {
            findNavController().navigate(
                R.id.composeAppointmentFragment,
                ComposeAppointmentDirections.actionRecurrence(
                    viewModel.recurrenceType, viewModel.recurrenceEndType
                )
            )
        }
        binding.composeAppointmentRecurrence.setOnClickListenerWith {
            findNavController().navigate(
                R.id.composeAppointmentFragment,
                ComposeAppointmentDirections.actionRecurrence(
                    viewModel.recurrenceType, viewModel.recurrenceEndType
                )
            )
        }
    }

    private fun setupReminder(reminder: ReminderSetting) {
        with(binding.composeAppointmentReminder) {
            // Only an enabled reminder gets its label, is written back to the view model, and gets
            // a click listener. A disabled one only greys out the view, keeps whatever text the
            // layout has, and cannot be tapped.
            if (reminder.isEnabled) {
                isEnabled = true
                text = reminder.toName(requireContext())
                viewModel.setReminder(reminder)
                setOnClickListenerWith {
                    findNavController().navigate(
                        R.id.composeAppointmentFragment,
                        ComposeAppointmentDirections.actionReminder(viewModel.reminderSetting)
                    )
                }
            } else {
                isEnabled = false
            }
        }
    }

    private fun setupShowAs() {
        binding.composeAppointmentShowAsTv.apply {
            // Writes the current free/busy value back into the view model unchanged before the
            // label is built from it.
            viewModel.setFreeBusy(viewModel.freeBusy)
            text = viewModel.freeBusy.toDisplayString(requireContext())
            setOnClickListenerWith {
                findNavController().navigate(
                    R.id.composeAppointmentFragment,
                    ComposeAppointmentDirections.actionShowAs(viewModel.freeBusy)
                )
            }
        }
        // The outer row and its text view open the same show-as dialog, with the value currently
        // held in the view model.
        binding.composeAppointmentShowAs.setOnClickListenerWith {
            findNavController().navigate(
                R.id.composeAppointmentFragment,
                ComposeAppointmentDirections.actionShowAs(viewModel.freeBusy)
            )
        }
    }

    private fun updateStartFields() {
        binding.composeAppointmentStartDate.text = viewModel.formatDate(viewModel.startDateOrDefault)
        binding.composeAppointmentStartDateTime.text = viewModel.formatTime(viewModel.startDateOrDefault)

        // With a custom recurrence, the start fields are shown but disabled, in the same way as
        // the end fields.
        if (viewModel.isCustomRecurrence) {
            binding.composeAppointmentStartDate.isEnabled = false
            binding.composeAppointmentStartDateTime.isEnabled = false
        } else {
            binding.composeAppointmentStartDate.isEnabled = true
            binding.composeAppointmentStartDateTime.isEnabled = true
        }

        // All-day events have no start time
        if (viewModel.isAllDay) {
            binding.composeAppointmentStartDateTime.setInvisible()
        } else {
            binding.composeAppointmentStartDateTime.showWithFade()
        }
    }

    private fun setupSwitchListeners() {
        // Toggling all-day hides or fades in both time fields directly, rather than calling
        // updateStartFields and updateEndFields, and then stores the new flag.
        binding.composeAppointmentAlldaySc.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.composeAppointmentStartDateTime.setInvisible()
                binding.composeAppointmentEndDateTime.setInvisible()
            } else {
                binding.composeAppointmentStartDateTime.showWithFade()
                binding.composeAppointmentEndDateTime.showWithFade()
            }
            updateSwitchDescription(binding.composeAppointmentAlldaySc)
            viewModel.setAllDay(isChecked)
        }

        binding.composeAppointmentAskResponseSc.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setAskForResponse(isChecked)
            updateSwitchDescription(binding.composeAppointmentAskResponseSc)
        }
    }

    /**
     * The date events refresh the fields first and then call back into the view model, so any
     * follow-up it does after a date change comes after the views show the new date.
     */
    override fun setViewModelObservers() {
        with(viewModel) {
            startDateEvent.observe(viewLifecycleOwner) {
                updateStartFields()
                onStartDateUpdated()
            }
            endDateEvent.observe(viewLifecycleOwner) {
                updateEndFields()
                onEndDateUpdated()
            }
            // While loading, the save button is disabled and the progress view is shown. A false
            // value hides the progress and calls navigateAfterSave, so a false emission leaves
            // this screen.
            loading.observe(viewLifecycleOwner) { isLoading ->
                if (isLoading) {
                    binding.appointmentSaveButton.isEnabled = false
                    binding.creteEventProgressView.showWithFade()
                    showProgressBar()
                } else {
                    binding.creteEventProgressView.setInvisible()
                    hideProgressBar()
                    navigateAfterSave()
                }
            }
        }
    }

    private fun bindSubject() {
        binding.composeAppointmentSubject.setText(viewModel.title)
    }

    private fun showReadOnlyMessage() {
        if (viewModel.isCustomRecurrence) {
            showLongToast(R.string.custom_recurrence_edit_warning)
        }
    }

    private fun setupToolbar() {
        // The title shows "edit" or "new" according to whether the view model is editing an
        // existing appointment.
        if (viewModel.isEditingExisting()) {
            binding.toolbarTitle.text = getString(R.string.edit_event)
        } else {
            binding.toolbarTitle.text = getString(R.string.new_event)
        }

        binding.imageCancel.setOnClickListenerWith { handleBackPressed() }
    }

    private fun pickEndDate() {
        // The dialog's month index is zero-based, and so is the month enum's ordinal, with January
        // at 0. For March, the dialog gets ordinal 2 and reports m = 2, and m + 1 passes 3 to
        // setEndDateParts.
        DatePickerDialog(
            requireContext(), { _, y, m, d ->
                viewModel.setEndDateParts(y, m + 1, d)
            }, viewModel.endDateOrDefault.year, viewModel.endDateOrDefault.month.ordinal, viewModel.endDateOrDefault.dayOfMonth
        ).show()
    }

    private fun pickEndTime() {
        // The final true argument opens the picker in 24-hour mode. The chosen hour and minute go
        // to setEndTime, and the change comes back to the screen through endDateEvent.
        TimePickerDialog(
            requireContext(),
            { _, h, m ->
                viewModel.setEndTime(h, m)
            },
            viewModel.endDateOrDefault.hour,
            viewModel.endDateOrDefault.minute,
            true
        ).show()
    }

    private fun showPastEventDialog() {
        findNavController().navigate(
            R.id.composeAppointmentFragment,
            ComposeAppointmentDirections.actionConfirmation(
                ConfirmationDialogViewType.PAST_EVENT_CONFIRMATION
            )
        )
    }

    private fun pickStartDate() {
        // The same conversion as pickEndDate: the zero-based ordinal goes in, and m + 1 comes out.
        // A choice of 15 January reaches setStartDateParts as (year, 1, 15).
        DatePickerDialog(
            requireContext(), { _, y, m, d ->
                viewModel.setStartDateParts(y, m + 1, d)
            }, viewModel.startDateOrDefault.year, viewModel.startDateOrDefault.month.ordinal, viewModel.startDateOrDefault.dayOfMonth
        ).show()
    }

    private fun pickStartTime() {
        // Opens at the current start time in 24-hour mode. The new time reaches the fields only
        // through the startDateEvent observer.
        TimePickerDialog(
            requireContext(),
            { _, h, m ->
                viewModel.setStartTime(h, m)
            },
            viewModel.startDateOrDefault.hour,
            viewModel.startDateOrDefault.minute,
            true
        ).show()
    }

    private fun handleBackPressed() {
        // An unmodified draft is left at once. A modified one first opens EXIT_CONFIRMATION, whose
        // result is handled in observeDialogResults.
        if (viewModel.isModified) {
            findNavController().navigate(
                R.id.composeAppointmentFragment,
                ComposeAppointmentDirections.actionConfirmation(
                    ConfirmationDialogViewType.EXIT_CONFIRMATION
                )
            )
        } else {
            findNavController().popBackStack()
        }
    }

    private fun trySave() {
        // Reminders need the exact alarm permission on Android 12 and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // Without permission, the system settings screen for exact alarms is opened and
            // nothing is saved, so the user has to tap save again after granting it.
            if (!alarmManager.canScheduleExactAlarms()) {
                val intent = Intent().apply {
                    action = android.provider.Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
                }
                startActivity(intent)
            } else {
                viewModel.save()
            }
        } else {
            viewModel.save()
        }
    }

    private fun navigateAfterSave() {
        // A start date in the arguments means the screen was opened for a specific date, so it
        // goes back up. Otherwise it follows the after-save action.
        if (navArgs.startDate != null) {
            findNavController().navigateUp()
        } else {
            findNavController().navigate(
                R.id.composeAppointmentFragment,
                ComposeAppointmentDirections.actionAfterSave()
            )
        }
    }

    /**
     * Nested rather than inner, so the fragment is reachable only through the two references
     * passed in. Private members such as viewModel and binding can still be used because the class
     * is nested in the fragment.
     */
    private class SubjectTextWatcher(
        private val fragmentWeakReference: WeakReference<Fragment>,
        private val composeAppointmentFragment: ComposeAppointmentFragment
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // The watcher does nothing if the fragment has been collected, if it has no view, or
            // if its lifecycle state is below CREATED. Only after all three checks does the text
            // reach the view model.
            val fragment = fragmentWeakReference.get() ?: return
            if (fragment.view == null) {
                AppLogger.i("Fragment $fragment is null, skipping.")
                return
            }

            if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                AppLogger.i("Fragment $fragment is not started, skipping.")
                return
            }

            composeAppointmentFragment.viewModel.setTitle(s.toString())
            with(composeAppointmentFragment) {
                // The style follows the field's current text, not s. For example, typing "a"
                // applies ComposeSubjectText, and clearing the field back to blank or whitespace
                // applies ComposeSubjectHintText.
                if (binding.composeAppointmentSubject.text?.isNotBlank() == true) {
                    binding.composeAppointmentSubject.applyTextAppearance(R.style.ComposeSubjectText)
                } else {
                    binding.composeAppointmentSubject.applyTextAppearance(R.style.ComposeSubjectHintText)
                }
            }
        }
    }

    /**
     * Uses the same three checks as SubjectTextWatcher, then stores the text with setLocation. It
     * leaves the style unchanged.
     */
    private class LocationTextWatcher(
        private val fragmentWeakReference: WeakReference<Fragment>,
        private val composeAppointmentFragment: ComposeAppointmentFragment
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val fragment = fragmentWeakReference.get() ?: return
            if (fragment.view == null) {
                AppLogger.i("Fragment $fragment is null, skipping.")
                return
            }

            if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                AppLogger.i("Fragment $fragment is not started, skipping.")
                return
            }

            // A null Editable passes through toString as the text "null".
            composeAppointmentFragment.viewModel.setLocation(s.toString())
        }
    }

    /**
     * Uses the same guards as the other two watchers. It passes the full description text to
     * setContent after every edit.
     */
    private class DescriptionTextWatcher(
        private val fragmentWeakReference: WeakReference<Fragment>,
        private val composeAppointmentFragment: ComposeAppointmentFragment
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val fragment = fragmentWeakReference.get() ?: return
            if (fragment.view == null) {
                AppLogger.i("Fragment $fragment is null, skipping.")
                return
            }

            if (!fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                AppLogger.i("Fragment $fragment is not started, skipping.")
                return
            }

            composeAppointmentFragment.viewModel.setContent(s.toString())
        }
    }
}
