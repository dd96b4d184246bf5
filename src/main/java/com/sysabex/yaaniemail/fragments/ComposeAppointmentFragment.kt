/*
 * Creates or edits a calendar appointment. It reads a ComposeAppointmentModel from the arguments
 * and hands it to ComposeAppointmentViewModel once, then fills the views from the view model and
 * pushes every edit back into it. Text fields, switches and date/time pickers call the view
 * model's setters. The show-as, recurrence, reminder, guests and confirmation screens are reached
 * through navigation and report back through observeNavResult keys. The view model's isModified
 * flag decides whether leaving asks for confirmation, so code that writes values the user did not
 * choose saves and restores that flag. Saving passes a past-event check, a recurrence check and an
 * exact-alarm permission check, and closeEvent then drives the progress indicator and the
 * navigation away.
 */
package com.sysabex.yaaniemail.fragments

import adapters.LocationSuggestionsAdapter
import com.sysabex.yaaniemail.ui.calendar.fragments.ComposeAppointmentDirections
import com.sysabex.yaaniemail.utils.datetime.LocalDateWrapper
import json.GsonProvider
import android.app.AlarmManager
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import androidx.activity.addCallback
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.sysabex.yaaniemail.calendar.databinding.FragmentComposeAppointmentBinding
import com.sysabex.yaaniemail.ui.calendar.enums.ConfirmationDialogViewType
import com.sysabex.yaaniemail.data.enums.ReminderSetting
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.data.models.Person
import com.sysabex.yaaniemail.data.requests.AppointmentAttendeeRequest
import com.sysabex.yaaniemail.data.types.AppointmentRecurrenceType
import com.sysabex.yaaniemail.data.types.AppointmentShowAsType
import com.sysabex.yaaniemail.data.types.RecurrenceEndType
import com.sysabex.yaaniemail.ui.calendar.enums.ConfirmationDialogActionType
import com.sysabex.yaaniemail.extensions.makeGone
import com.sysabex.yaaniemail.extensions.makeVisible
import com.sysabex.yaaniemail.extensions.navigateSafely
import com.sysabex.yaaniemail.extensions.onDebounceClick
import com.sysabex.yaaniemail.extensions.popBackStackSafely
import com.sysabex.yaaniemail.extensions.recurrenceLabel
import com.sysabex.yaaniemail.extensions.reminderLabel
import com.sysabex.yaaniemail.extensions.setTextColorRes
import com.sysabex.yaaniemail.extensions.showAsLabel
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.viewmodels.ComposeAppointmentViewModel
import res.CalendarLayouts
import logging.Logger
import navigation.NavigationDestinations
import navigator.MailDetailNavigator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.DrawableRes
import resources.StringRes
import java.lang.ref.WeakReference
import java.time.LocalDate

/**
 * The layout id goes to BaseFragment, and the binding below binds to the view that layout produces
 * (CreateMethod.BIND) rather than inflating its own.
 */
class ComposeAppointmentFragment : BaseFragment(CalendarLayouts.fragment_compose_appointment) {

    /**
     * Each of the four subscriptions uses viewLifecycleOwner, which throws when the fragment has
     * no view, so this may only run while the view exists.
     */
    override fun observeViewModel() = with(viewModel) {
        observeStartDateEvents()
        observeEndDateEvents()
        observeProposeNewTimeProgress()
        observeAppointmentModel()
    }

    /**
     * The ARG_ keys must equal the argument names the navigation graph puts in the Bundle, and the
     * KEY_ names must equal the result keys the dialogs send back. If only one side is renamed,
     * arguments read as null or false, or results never arrive.
     */
    companion object {
        private const val ARG_COMPOSE_APPOINTMENT_MODEL = "composeAppointmentModel"
        private const val ARG_COMPOSE_APPOINTMENT_MODEL_JSON = "composeAppointmentModelJson"
        private const val ARG_START_DATE = "startDate"
        private const val ARG_IS_ACTION_FROM_MAIL_DETAIL = "isActionFromMailDetail"
        private const val KEY_SHOW_AS = "appointmentShowAsType"
        private const val KEY_RECURRENCE_TYPE = "recurrenceType"
        private const val KEY_RECURRENCE_END_TYPE = "recurrenceEndType"
        private const val KEY_APPOINTMENT_REMINDER = "appointmentReminder"
        private const val KEY_CONFIRMATION_DIALOG_ACTION_TYPE = "confirmationDialogActionType"
    }

    /**
     * The binding is valid only while the fragment's view exists; the text watchers below check
     * for a view before they touch it.
     */
    private val binding: FragmentComposeAppointmentBinding by viewBinding(CreateMethod.BIND)

    /**
     * The Koin view model outlives a recreated view, which is why onViewCreated loads the model
     * only when the view model holds none yet.
     */
    private val viewModel: ComposeAppointmentViewModel by viewModel()

    /**
     * Used only by navigateAfterSave, for screens opened from mail detail.
     */
    private val service: MailDetailNavigator by inject()

    // Read from the Parcelable argument, falling back to the URL-encoded JSON argument
    private val model: ComposeAppointmentModel by lazy {
        val bundle = requireArguments()
        // From API 33 the typed getParcelable is used. Older releases use the deprecated untyped
        // call with a safe cast, which gives null rather than throwing when the stored object has
        // another type.
        val parcelable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle.getParcelable(ARG_COMPOSE_APPOINTMENT_MODEL, ComposeAppointmentModel::class.java)
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<Parcelable>(ARG_COMPOSE_APPOINTMENT_MODEL) as? ComposeAppointmentModel
        }
        // Falls back to the JSON argument only when no Parcelable of the right type was found.
        parcelable ?: run {
            val json = bundle.getString(ARG_COMPOSE_APPOINTMENT_MODEL_JSON)
            // An absent or empty string throws IllegalStateException here, so a screen opened with
            // neither argument fails the first time model is read.
            check(!json.isNullOrEmpty()) {
                "Missing both Parcelable (key = $ARG_COMPOSE_APPOINTMENT_MODEL) and JSON (key = $ARG_COMPOSE_APPOINTMENT_MODEL_JSON) in Bundle"
            }
            // A string of only spaces passes the check above but skips parsing and ends in the
            // checkNotNull below.
            val decoded = if (!json.isBlank()) {
                // Uri.decode reverses the percent-encoding (for example %7B becomes {) before Gson
                // reads the text.
                val decodedJson = Uri.decode(json)
                // runCatching turns any Gson exception into null, so malformed JSON reaches
                // checkNotNull and fails with its message instead of a parse exception.
                runCatching {
                    GsonProvider.get().fromJson(decodedJson, ComposeAppointmentModel::class.java)
                }.getOrNull()
            } else {
                null
            }
            checkNotNull(decoded) { "Can't parse JSON for key $ARG_COMPOSE_APPOINTMENT_MODEL_JSON" }
        }
    }

    /**
     * The Args put the date as a LocalDateWrapper; a missing argument gives null.
     */
    private val startDate: LocalDate? by lazy {
        (requireArguments().getSerializable(ARG_START_DATE) as? LocalDateWrapper)?.localDate
    }

    /**
     * getBoolean gives false when the argument is absent, so only callers that pass true get the
     * mail-detail back path after saving.
     */
    private val isActionFromMailDetail: Boolean by lazy {
        requireArguments().getBoolean(ARG_IS_ACTION_FROM_MAIL_DETAIL)
    }

    /**
     * contentDescription is the text accessibility services read. Every place in this file that
     * changes isChecked calls this afterwards, so the spoken state follows the switch.
     */
    private fun updateSwitchDescription(switch: SwitchCompat) {
        if (switch.isChecked) switch.contentDescription = getString(StringRes.switch_on_description)
        else switch.contentDescription = getString(StringRes.switch_off_description)
    }

    //region Bind

    private fun bindViews() {
        bindCancelButton()
        // The fields are filled with setText before attachTextWatchers and attachWeakTextWatchers
        // run, so the initial values neither reach the view model's setters nor set isModified.
        bindSubject()
        bindAllDay()
        bindStartDateTime()
        bindEndDateTime()
        bindRecurrence()
        bindTitle()
        loadAttendees()
        bindLocation()
        bindDescription()
        bindAskResponse()
        // bindReminder writes the view model's current reminder back into it and keeps isModified
        // as it was.
        bindReminder(viewModel.reminder)
        bindShowAs()
        bindPrivate()
        // The plain watchers go on first and only mark the form as modified; the weak watchers
        // attached next push the text into the view model, so both run on every edit.
        attachTextWatchers()
        attachWeakTextWatchers()
        // The all-day and ask-response listeners are attached only after bindAllDay and
        // bindAskResponse have set isChecked. Because of this, the initial state never calls
        // setStartToNow, setAllDay or setAskForResponse.
        bindSwitches()
        showPastEventHint()
        loadProgressIndicator()
        // This runs after the other watchers, so its own watcher on locationInput is the last one
        // called on each edit.
        setupLocationField()
    }

    /**
     * The GIF goes into locationPinIcon, which onSavingChanged shows while saving and hides
     * afterwards.
     */
    private fun loadProgressIndicator() {
        Glide.with(binding.locationPinIcon.context).asGif().load(DrawableRes.create_event_progress)
            .into(binding.locationPinIcon)
    }

    private fun showPastEventHint() {
        // The toast is shown on every view creation, recreation included, whenever the recurrence
        // is custom.
        if (viewModel.isCustomRecurrence) {
            showToast(StringRes.custom_recurrence_warning)
        }
    }

    //endregion

    //region Attendees

    private fun updateAttendees(attendees: List<Person>) {
        // 1) Remove old chips
        binding.attendeesView.objects.toList().forEach { binding.attendeesView.removeObject(it) }
        // 2) Add current attendees
        attendees.forEach {
            // The removal above walks a toList copy, so removeObject does not change the
            // collection being iterated. Chips take com.sysabex.yaaniemail.model.Person, a
            // different type from the data Person passed in, so each one is rebuilt from name and
            // email. Nothing is deduplicated: two entries with the same email give two chips.
            binding.attendeesView.addObject(com.sysabex.yaaniemail.model.Person(it.name, it.email))
        }
        // The logged count is read back from the view after adding, not from the input list.
        Logger.debug("ComposeAppointmentFragment ${binding.attendeesView.objects.size} attendees in UI")
    }

    private fun bindAllDay() {
        // Set before bindSwitches attaches the listener, so this initial state does not reach
        // setAllDay or setStartToNow.
        binding.allDaySwitch.isChecked = viewModel.isAllDay
        // With a custom recurrence the user cannot toggle all-day.
        binding.allDaySwitch.isEnabled = !viewModel.isCustomRecurrence
        updateSwitchDescription(binding.allDaySwitch)
    }

    private fun bindPrivate() {
        binding.privateSwitch.isChecked = viewModel.isPrivate
        updateSwitchDescription(binding.privateSwitch)
        // The listener is attached after isChecked is set, so only user toggles call setPrivate.
        binding.privateSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setPrivate(isChecked)
            updateSwitchDescription(binding.privateSwitch)
        }
    }

    private fun bindAskResponse() {
        // All four views are shown or hidden together by hasRsvpUpdates. Note that reminderSwitch
        // carries isAskForResponse, not the reminder.
        listOf(
            binding.startDivider,
            binding.startIcon,
            binding.reminderText,
            binding.reminderSwitch
        ).forEach { it.isVisible = viewModel.hasRsvpUpdates() }

        binding.reminderSwitch.isChecked = viewModel.isAskForResponse
        updateSwitchDescription(binding.reminderSwitch)
    }

    private fun setAttendees(
        attendees: List<AppointmentAttendeeRequest>
    ) {
        // This is the RSVP path. Unlike loadAttendees, it keeps attendees whose address is blank.
        Logger.debug("ComposeAppointmentFragment attendees size: ${attendees.size} ")

        val persons = attendees.map {
            // The request's address becomes the Person email.
            Person(name = it.name, email = it.address)
        }

        updateAttendees(persons)
    }

    /**
     * For example, three attendees of which one has a blank email give two chips.
     */
    private fun loadAttendees() {
        // 1) Filter only attendees with non-empty email
        val attendees = viewModel.attendeesAsPersons.filter { it.email.isNotBlank() }
        Logger.debug("ComposeAppointmentFragment attendees size: ${attendees.size}")

        // 2) Update UI
        updateAttendees(attendees)
    }

    /**
     * Each emission of the appointment model replaces all chips with attendeesUpdatedWithRsvp,
     * which overwrites what loadAttendees drew.
     */
    private fun onAttendeesRsvpLoaded(model: ComposeAppointmentModel) {
        setAttendees(model.attendeesUpdatedWithRsvp)
    }

    //endregion

    private fun bindTitle() {

        // startTimeText shows the account email.
        binding.startTimeText.text = viewModel.accountEmail
    }

    private fun attachTextWatchers() {
        // afterTextChanged also fires on setText from code. Any later programmatic change, such as
        // picking a location suggestion, therefore marks the form modified as well.
        binding.descriptionInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.setModified(true)
            }
        })

        binding.subjectInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.setModified(true)
            }
        })

        binding.locationInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                viewModel.setModified(true)
            }
        })
        // The date and time labels use plain listeners routed through the trace wrappers. Save and
        // guests use onDebounceClick instead.
        binding.attachmentLabel.setOnClickListener(::traceStartDateClick)
        binding.alertLabel.setOnClickListener(::traceStartTimeClick)

        binding.endDateText.setOnClickListener(::traceEndDateClick)
        binding.endTimeText.setOnClickListener(::traceEndTimeClick)

        // headerText acts as the save button. onSavingChanged disables it while a save runs.
        binding.headerText.onDebounceClick(::onSaveClick)

        binding.attendeesView.onDebounceClick(::onAddGuestsClick)
        binding.attendeesIcon.onDebounceClick(::onAddGuestsArrowClick)
    }

    private fun onStartDateClick(view: View?) {
        showStartDatePicker()
    }

    private fun onStartTimeClick(view: View?) {
        showStartTimePicker()
    }

    private fun onEndDateClick(view: View?) {
        showEndDatePicker()
    }

    private fun onEndTimeClick(view: View?) {
        showEndTimePicker()
    }

    /**
     * The checks run in order. If isStartInFuture is true, the PAST_EVENT_CONFIRMATION dialog
     * opens and saving waits for its PAST_EVENT_SEND result. Otherwise, if
     * isEndDateBeyondRecurrence is true, the mismatch dialog opens. Only when both are false does
     * scheduleSave run.
     */
    private fun onSaveClick(view: View) {
        if (viewModel.isStartInFuture()) {
            showPastEventDialog()
            return
        }

        if(viewModel.isEndDateBeyondRecurrence){
            showRecurrenceMismatchDialog()
            return
        }

        scheduleSave()
    }

    private fun scheduleSave(){
        // From API 31, exact alarms need permission. When canScheduleExactAlarms is false, the
        // system settings screen opens and nothing is saved; the user has to press save again
        // after granting it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val alarmManager = context?.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            if (!alarmManager.canScheduleExactAlarms()) {
                Intent().also { intent ->
                    intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM)
                    startActivity(intent)
                }
            } else {
                viewModel.save()
            }
        } else {
            viewModel.save()
        }
    }

    /**
     * The guests screen receives a snapshot of the attendees, converted to model.Person, plus the
     * current appointmentModel.
     */
    private fun onAddGuestsClick(view: View) {
        findNavController().navigateSafely(
            NavigationDestinations.COMPOSE_APPOINTMENT,
            ComposeAppointmentDirections.toAddGuests(
                viewModel.attendeesAsPersons.map { com.sysabex.yaaniemail.model.Person(it.name, it.email) }.toTypedArray(),
                viewModel.appointmentModel
            )
        )
    }

    /**
     * Same destination and arguments as onAddGuestsClick, so the chip view and the arrow icon
     * behave alike.
     */
    private fun onAddGuestsArrowClick(view: View) {
        findNavController().navigateSafely(
            NavigationDestinations.COMPOSE_APPOINTMENT,
            ComposeAppointmentDirections.toAddGuests(
                viewModel.attendeesAsPersons.map { com.sysabex.yaaniemail.model.Person(it.name, it.email) }.toTypedArray(),
                viewModel.appointmentModel
            )
        )
    }

    /**
     * The call before and the call in finally bracket the click handler. Because of finally, the
     * second call runs even if the handler throws.
     */
    private fun traceStartDateClick(view: View?) {
        com.dynatrace.android.callback.a.n(view)
        try {
            onStartDateClick(view)
        } finally {
            com.dynatrace.android.callback.a.o()
        }
    }

    /**
     * Same bracket as traceStartDateClick, around the start time picker.
     */
    private fun traceStartTimeClick(view: View?) {
        com.dynatrace.android.callback.a.n(view)
        try {
            onStartTimeClick(view)
        } finally {
            com.dynatrace.android.callback.a.o()
        }
    }

    /**
     * Same bracket, around the end date picker.
     */
    private fun traceEndDateClick(view: View?) {
        com.dynatrace.android.callback.a.n(view)
        try {
            onEndDateClick(view)
        } finally {
            com.dynatrace.android.callback.a.o()
        }
    }

    /**
     * Same bracket, around the end time picker.
     */
    private fun traceEndTimeClick(view: View?) {
        com.dynatrace.android.callback.a.n(view)
        try {
            onEndTimeClick(view)
        } finally {
            com.dynatrace.android.callback.a.o()
        }
    }

    private fun bindCancelButton() {
        // The header reads "edit" for an existing event and "new" otherwise, chosen by
        // isExistingEvent.
        binding.videoText.text = if (viewModel.isExistingEvent()) {
            getString(StringRes.edit_event_title)
        } else {
            getString(StringRes.new_event_title)
        }

        // videoIcon acts as the cancel control and shares confirmExit with the back button.
        binding.videoIcon.onDebounceClick(::onCancelImageClick)
    }

    private fun onCancelImageClick(view: View) {
        confirmExit()
    }

    private fun bindDescription() {
        // subjectInput holds the note. DescriptionTextWatcher writes its edits back through
        // setNote.
        binding.subjectInput.setText(viewModel.note)
    }

    private fun bindEndDateTime() {
        binding.endDateText.text = viewModel.formatDate(viewModel.endDateTime)
        binding.endTimeText.text = viewModel.formatTime(viewModel.endDateTime)

        // With a custom recurrence the end date and time cannot be picked.
        if (viewModel.isCustomRecurrence) {
            binding.endDateText.isEnabled = false
            binding.endTimeText.isEnabled = false
        } else {
            binding.endDateText.isEnabled = true
            binding.endTimeText.isEnabled = true
        }

        // All-day events hide the end time but keep the end date.
        if (!viewModel.isAllDay) {
            binding.endTimeText.makeVisible()
        } else {
            binding.endTimeText.makeGone()
        }
    }

    private fun confirmExit() {
        // With unsaved changes, the confirmation dialog opens; its EXIT_CONFIRMATION result pops
        // the screen in registerResultListeners. Otherwise the screen pops at once.
        if (viewModel.isModified) {
            findNavController().navigateSafely(
                NavigationDestinations.COMPOSE_APPOINTMENT,
                ComposeAppointmentDirections.toConfirmationDialog(
                    ConfirmationDialogViewType.EXIT_CONFIRMATION
                )
            )
            return
        }

        findNavController().popBackStack()
    }

    private fun attachWeakTextWatchers() {
        // The pairs are: descriptionInput to SubjectTextWatcher to setTitle, locationInput to
        // setLocation, and subjectInput to DescriptionTextWatcher to setNote. These match what
        // bindSubject, bindLocation and bindDescription load into the same fields.
        binding.descriptionInput.addTextChangedListener(SubjectTextWatcher(WeakReference(this), this))
        binding.locationInput.addTextChangedListener(LocationTextWatcher(WeakReference(this), this))
        binding.subjectInput.addTextChangedListener(DescriptionTextWatcher(WeakReference(this), this))
    }

    /**
     * The direct fragment reference gives access to the private viewModel and binding. The checks
     * then run in order: a cleared weak reference returns silently, a missing view logs and
     * returns, and only a lifecycle at least CREATED writes to the view model.
     */
    class SubjectTextWatcher(
        private val fragmentRef: WeakReference<Fragment>,
        private val fragment: ComposeAppointmentFragment
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val referencedFragment = fragmentRef.get() ?: return
            if (referencedFragment.view == null) {
                Logger.debug("Fragment $referencedFragment is null, skipping.")
                return
            }
            if (referencedFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                // The whole current text replaces the title on every edit.
                fragment.viewModel.setTitle(s.toString())

                // The colour follows whether the field has any non-space text. For example, "  "
                // gets the empty colour and "Lunch" the filled one.
                val text = fragment.binding.descriptionInput.text
                if (!text.isNullOrBlank()) {
                    fragment.binding.descriptionInput.setTextColorRes(ColorRes.subject_text_filled)
                } else {
                    fragment.binding.descriptionInput.setTextColorRes(ColorRes.subject_text_empty)
                }
            } else {
                Logger.debug("Fragment $referencedFragment is not started, skipping.")
            }
        }
    }

    /**
     * Same guards as SubjectTextWatcher, but it only forwards the text to setLocation.
     */
    class LocationTextWatcher(
        private val fragmentRef: WeakReference<Fragment>,
        private val fragment: ComposeAppointmentFragment
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val referencedFragment = fragmentRef.get() ?: return
            if (referencedFragment.view == null) {
                Logger.debug("Fragment $referencedFragment is null, skipping.")
                return
            }
            if (referencedFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                fragment.viewModel.setLocation(s.toString())
            } else {
                Logger.debug("Fragment $referencedFragment is not started, skipping.")
            }
        }
    }

    /**
     * Same guards, and it forwards the text of subjectInput to setNote.
     */
    class DescriptionTextWatcher(
        private val fragmentRef: WeakReference<Fragment>,
        private val fragment: ComposeAppointmentFragment
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            val referencedFragment = fragmentRef.get() ?: return
            if (referencedFragment.view == null) {
                Logger.debug("Fragment $referencedFragment is null, skipping.")
                return
            }
            if (referencedFragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                fragment.viewModel.setNote(s.toString())
            } else {
                Logger.debug("Fragment $referencedFragment is not started, skipping.")
            }
        }
    }

    private fun setupLocationField() {
        val locationField = binding.locationInput

        // Stops the keyboard from replacing the screen with its full-screen extract editor (for
        // example in landscape), so the field and its suggestion list stay in view.
        locationField.imeOptions = locationField.imeOptions or EditorInfo.IME_FLAG_NO_EXTRACT_UI

        // The adapter starts with an empty list and is filled from the location history LiveData.
        // The remove callback asks the view model to delete the chosen entry.
        val suggestionsAdapter = LocationSuggestionsAdapter(requireContext(), ArrayList<String>()) { valueToRemove ->
            viewModel.removeLocation(valueToRemove)
        }

        // Runs the adapter's filter once with an empty constraint, before the adapter is attached
        // to the field.
        suggestionsAdapter.filter.filter("")

        locationField.setAdapter(suggestionsAdapter)

        // If the field is already focused when the screen appears, open the drop-down once laid out
        if (locationField.hasFocus()) {
            showDropDownWhenReady(locationField)
        }

        // Every history emission replaces the suggestions. The observer ends with the view's
        // lifecycle.
        viewModel.getLocationHistoryLiveData().observe(viewLifecycleOwner) { suggestionsAdapter.submitItems(it) }

        // Picking an item sets the text, which runs every location watcher: the plain one marks
        // the form modified and LocationTextWatcher calls setLocation. The cursor then moves to
        // the end; for "Room 4" the selection is 6.
        locationField.setOnItemClickListener { parent, view, position, _ ->
            com.dynatrace.android.callback.a.q(view, position)
            try {
                val picked = parent.getItemAtPosition(position) as String
                locationField.setText(picked)
                locationField.setSelection(picked.length)
            } finally {
                com.dynatrace.android.callback.a.r()
            }
        }

        // Open drop-down when the text is cleared
        locationField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) { }
            // Fires on each change. When the text becomes empty, for example after deleting the
            // last character, the suggestions open again.
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                if (sequence.isNullOrEmpty()) showDropDownWhenReady(locationField)
            }
            override fun afterTextChanged(s: Editable?) { }
        })
        // A tap reopens the list even when the field already has focus, since the focus listener
        // runs only when focus changes.
        locationField.setOnClickListener { view ->
            com.dynatrace.android.callback.a.n(view)
            try {
                showDropDownWhenReady(locationField)
            } finally {
                com.dynatrace.android.callback.a.o()
            }
        }

        // Open when focused and dismiss on focus loss
        locationField.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) showDropDownWhenReady(locationField) else locationField.dismissDropDown()
        }
    }

    /**
     * isAdded filters out calls after the fragment left its activity. post delays showDropDown
     * until queued layout work has run on the view.
     */
    private fun showDropDownWhenReady(view: AutoCompleteTextView) {
        if (!isAdded) return
        view.post { view.showDropDownIfStarted(this) }
    }

    /**
     * The view and lifecycle are checked again because the fragment's view may be gone by the time
     * the posted runnable runs.
     */
    private fun AutoCompleteTextView.showDropDownIfStarted(fragment: Fragment) {
        if (fragment.view == null) {
            Logger.debug("Fragment $fragment is null, skipping.")
            return
        }
        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            showDropDown()
        } else {
            Logger.debug("Fragment $fragment is not started, skipping.")
        }
    }

    private fun bindLocation() {
        // Filled before the watchers are attached, so the loaded location is not sent back as an
        // edit.
        binding.locationInput.setText(viewModel.location)
    }

    private fun bindRecurrence() {
        // For one occurrence of a recurring series, the options group is hidden.
        if (viewModel.hasRecurrence && viewModel.isOnlyForSelectedAppointment){
            binding.optionsGroup.visibility = View.GONE
        }
        // A custom recurrence shows the CUSTOM label and attaches no click listeners, so the
        // recurrence cannot be changed from here.
        if (viewModel.isCustomRecurrence) {
            binding.colorIcon.isEnabled = false
            binding.availabilityText.isEnabled = false
            binding.availabilityText.text =
                AppointmentRecurrenceType.CUSTOM.recurrenceLabel(requireContext())
        } else {
            binding.availabilityText.text =
                viewModel.recurrenceType.recurrenceLabel(requireContext())

            binding.availabilityText.onDebounceClick(::onRecurrenceClick)
            binding.colorIcon.onDebounceClick(::onRecurrenceTextClick)
        }
    }

    /**
     * Passes the current type and end type. The choices come back under KEY_RECURRENCE_TYPE and
     * KEY_RECURRENCE_END_TYPE.
     */
    private fun onRecurrenceClick(view: View) {
        findNavController().navigateSafely(
            NavigationDestinations.COMPOSE_APPOINTMENT,
            ComposeAppointmentDirections.toRecurrence(
                viewModel.recurrenceType,
                viewModel.recurrenceEndType
            )
        )
    }

    /**
     * Same navigation as onRecurrenceClick, for the icon.
     */
    private fun onRecurrenceTextClick(view: View) {
        findNavController().navigateSafely(
            NavigationDestinations.COMPOSE_APPOINTMENT,
            ComposeAppointmentDirections.toRecurrence(
                viewModel.recurrenceType,
                viewModel.recurrenceEndType
            )
        )
    }

    private fun bindReminder(reminderSetting: ReminderSetting) {
        val reminderTextView = binding.organizerText
        // A disabled reminder gets a disabled label, no click listener, and no write to the view
        // model.
        if (reminderSetting.isEnabled) {
            reminderTextView.isEnabled = true
            reminderTextView.text = reminderSetting.reminderLabel(requireContext())
            // Writing the shown reminder back is no edit, so the modified flag stays as it was.
            val isModified = viewModel.isModified
            viewModel.setReminder(reminderSetting)
            viewModel.setModified(isModified)
            reminderTextView.onDebounceClick(::onReminderClick)

        } else {
            reminderTextView.isEnabled = false
        }
    }

    private fun onReminderClick(view: View) {
        // The dialog opens on the current reminder, and its choice returns under
        // KEY_APPOINTMENT_REMINDER.
        findNavController().navigateSafely(
            NavigationDestinations.COMPOSE_APPOINTMENT,
            ComposeAppointmentDirections.toReminderDialog(viewModel.reminder)
        )
    }

    private fun bindShowAs() {
        val showAsTextView = binding.attachmentText
        val showAsTextIcon = binding.organizerIcon
        // The current value is written back through setShowAs before its label is shown.
        viewModel.setShowAs(viewModel.showAs)
        showAsTextView.text = viewModel.showAs.showAsLabel(requireContext())
        showAsTextView.onDebounceClick(::onShowAsClick)
        showAsTextIcon.onDebounceClick(::onShowAsTextClick)
    }

    private fun onShowAsClick(view: View) {
        // The result comes back under KEY_SHOW_AS.
        findNavController().navigateSafely(
            NavigationDestinations.COMPOSE_APPOINTMENT,
            ComposeAppointmentDirections.toShowAsDialog(viewModel.showAs)
        )
    }

    private fun onShowAsTextClick(view: View) {
        // Same navigation as onShowAsClick, for the icon.
        findNavController().navigateSafely(
            NavigationDestinations.COMPOSE_APPOINTMENT,
            ComposeAppointmentDirections.toShowAsDialog(viewModel.showAs)
        )
    }

    private fun registerResultListeners() {
        // Each listener waits for a result stored under its key for the COMPOSE_APPOINTMENT
        // destination. A received choice counts as a user edit, so each one sets modified to true.
        observeNavResult<AppointmentShowAsType>(NavigationDestinations.COMPOSE_APPOINTMENT, KEY_SHOW_AS) {
            viewModel.setShowAs(it)
            binding.attachmentText.text = it.showAsLabel(requireContext())
            viewModel.setModified(true)
        }

        observeNavResult<AppointmentRecurrenceType>(
            NavigationDestinations.COMPOSE_APPOINTMENT,
            KEY_RECURRENCE_TYPE
        ) {
            viewModel.setRecurrenceType(it)
            binding.availabilityText.text = it.recurrenceLabel(requireContext())
            viewModel.setModified(true)
        }
        // The end type updates only the view model; no label on this screen shows it.
        observeNavResult<RecurrenceEndType>(
            NavigationDestinations.COMPOSE_APPOINTMENT,
            KEY_RECURRENCE_END_TYPE
        ) { result: RecurrenceEndType ->
            viewModel.setRecurrenceEnd(result)
            viewModel.setModified(true)
        }


        observeNavResult<ReminderSetting>(
            NavigationDestinations.COMPOSE_APPOINTMENT,
            KEY_APPOINTMENT_REMINDER
        ) {
            viewModel.setReminder(it)
            binding.organizerText.text = it.reminderLabel(requireContext())
            viewModel.setModified(true)
        }
        observeNavResult<ConfirmationDialogActionType>(
            NavigationDestinations.COMPOSE_APPOINTMENT,
            KEY_CONFIRMATION_DIALOG_ACTION_TYPE
        ) {
            // PAST_EVENT_SEND calls save directly, without the recurrence check and the
            // exact-alarm step that onSaveClick goes through. EXIT_CONFIRMATION pops the compose
            // destination. Any other action type is ignored.
            when (it) {
                ConfirmationDialogActionType.PAST_EVENT_SEND -> viewModel.save()
                ConfirmationDialogActionType.EXIT_CONFIRMATION -> {
                    findNavController().popBackStackSafely(NavigationDestinations.COMPOSE_APPOINTMENT)
                }

                else -> { /* no-op */ }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The value is null only when the view model has no model yet. After a view is recreated
        // with the same view model, the arguments are not applied again, so the user's edits
        // remain.
        if (viewModel.getAppointmentModelLiveData().value == null) {
            // 1st time creating screen
            viewModel.setAppointmentModel(model)
            // startDate may be null here, and it is passed on as it is.
            viewModel.setStartDateFromPicker(startDate)
            // The start date of the arguments is no edit of the user's.
            viewModel.setModified(false)
        }

        bindViews()
        // Back uses the same unsaved-changes check as the cancel icon; tied to the view's
        // lifecycle so it is removed with it.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            confirmExit()
        }
        // Registered after bindViews, so the labels a result updates are already bound.
        registerResultListeners()
    }

    private fun observeStartDateEvents() {
        viewModel.startDateEvents.observe(viewLifecycleOwner, ::onStartDateChanged)
    }

    private fun observeEndDateEvents() {
        viewModel.endDateEvents.observe(viewLifecycleOwner, ::onEndDateChanged)
    }

    private fun observeProposeNewTimeProgress() {
        // closeEvent carries the saving flag that onSavingChanged reacts to.
        viewModel.closeEvent.observe(viewLifecycleOwner, ::onSavingChanged)
    }

    private fun observeAppointmentModel() {
        viewModel.getAppointmentModelLiveData().observe(viewLifecycleOwner, ::onAttendeesRsvpLoaded)
    }

    private fun onStartDateChanged(event: Any?) {
        // The views are re-read first so they show the new start before the end is moved.
        bindStartDateTime()
        // Changing the start always resets the end to one hour later; a start of 09:30 gives an
        // end of 10:30, discarding any end chosen before. The end follows the start, so only a
        // start the user changed (already marked) leaves the form modified.
        val isModified = viewModel.isModified
        viewModel.setEndToStartPlusOneHour()
        viewModel.setModified(isModified)
    }

    private fun onEndDateChanged(event: Any?) {
        // The end views are bound before ensureEndAfterStart runs.
        bindEndDateTime()
        viewModel.ensureEndAfterStart()
    }

    private fun onSavingChanged(isSaving: Boolean) {
        // true disables save and shows the GIF and BaseFragment's loading state. false hides both
        // and leaves the screen, so save is not enabled again here.
        if (isSaving) {
            binding.headerText.isEnabled = false
            binding.locationPinIcon.makeVisible()
            startLoading()
        } else {
            binding.locationPinIcon.makeGone()
            stopLoading()
            navigateAfterSave()
        }
    }

    private fun navigateAfterSave() {
        // The first match wins. If a start date was passed in, navigateUp runs even when
        // isActionFromMailDetail is also true.
        if (startDate != null) {
            findNavController().navigateUp()
        } else if (isActionFromMailDetail) {
            service.navigateBack(findNavController())
        } else {
            findNavController().navigateSafely(
                NavigationDestinations.COMPOSE_APPOINTMENT,
                ComposeAppointmentDirections.actionWithoutArgs()
            )
        }
    }

    private fun showStartDatePicker() {
        // The picker counts months from zero and the view model from one. For example, March
        // (value 3) goes to the picker as 2, and a picked 2 returns as month + 1 = 3.
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            { _, year, month, day -> viewModel.setStartDate(year, month + 1, day) },
            viewModel.startDateTime.year,
            viewModel.startDateTime.month.value - 1,  // zero index
            viewModel.startDateTime.dayOfMonth
        )

        datePickerDialog.show()
    }

    private fun bindStartDateTime() {

        // Local helpers keep the date and time updates together with the shared enable rule below.
        fun bindStartDate() {
            val dateString = viewModel.formatDate(viewModel.startDateTime)

            binding.attachmentLabel.text = dateString
        }

        fun bindStartTime() {
            val timeString = viewModel.formatTime(viewModel.startDateTime)

            binding.alertLabel.text = timeString

            // An all-day event hides the start time label.
            if (!viewModel.isAllDay) {
                binding.alertLabel.makeVisible()
            } else {
                binding.alertLabel.makeGone()
            }
        }

        bindStartDate()
        bindStartTime()

        // With a custom recurrence the start date and time cannot be picked.
        if (viewModel.isCustomRecurrence) {
            binding.attachmentLabel.isEnabled = false
            binding.alertLabel.isEnabled = false
        } else {
            binding.attachmentLabel.isEnabled = true
            binding.alertLabel.isEnabled = true
        }
    }

    private fun showStartTimePicker() {
        // The last argument asks for a 24-hour picker. A pick of 14:05 reaches setStartTime as
        // hour 14 and minute 5.
        val timePickerDialog = TimePickerDialog(
            requireContext(),
            { _, hour, minute -> viewModel.setStartTime(hour, minute) },
            viewModel.startDateTime.hour, viewModel.startDateTime.minute, true
        )

        timePickerDialog.show()
    }

    private fun showEndDatePicker() {
        // Uses the same month conversion as showStartDatePicker.
        val datePickerDialog = DatePickerDialog(
            requireContext(),
            { _, year, month, day -> viewModel.setEndDate(year, month + 1, day) },
            viewModel.endDateTime.year,
            viewModel.endDateTime.month.value - 1,  // zero index
            viewModel.endDateTime.dayOfMonth
        )

        datePickerDialog.show()
    }

    private fun showPastEventDialog() {
        // Its PAST_EVENT_SEND result is handled in registerResultListeners.
        findNavController().navigateSafely(
            NavigationDestinations.COMPOSE_APPOINTMENT,
            ComposeAppointmentDirections.toConfirmationDialog(
                ConfirmationDialogViewType.PAST_EVENT_CONFIRMATION
            )
        )
    }

    private fun showRecurrenceMismatchDialog() {
        // Only this screen opens the dialog; no action type for it is handled in
        // registerResultListeners.
        findNavController().navigateSafely(
            NavigationDestinations.COMPOSE_APPOINTMENT,
            ComposeAppointmentDirections.toConfirmationDialog(
                ConfirmationDialogViewType.DATE_AND_RECUR_DOES_NOT_MATCH
            )
        )
    }

    private fun showEndTimePicker() {
        // Uses a 24-hour picker, as for the start time.
        val timePickerDialog = TimePickerDialog(
            requireContext(),
            { _, hour, minute -> viewModel.setEndTime(hour, minute) },
            viewModel.endDateTime.hour, viewModel.endDateTime.minute, true
        )

        timePickerDialog.show()
    }

    private fun bindSubject() {
        // descriptionInput holds the title, and SubjectTextWatcher writes edits to it back through
        // setTitle.
        binding.descriptionInput.setText(viewModel.title)
    }

    private fun bindSwitches() {
        // Turning all-day on hides both time labels. Turning it off shows them and moves the start
        // to now. The view model learns the new flag only after these steps.
        binding.allDaySwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.alertLabel.makeGone()
                binding.endTimeText.makeGone()
            } else {
                binding.alertLabel.makeVisible()
                binding.endTimeText.makeVisible()
                viewModel.setStartToNow()
            }
            updateSwitchDescription(binding.allDaySwitch)
            viewModel.setAllDay(isChecked)
        }

        // Forwards the switch state as the ask-for-response flag.
        binding.reminderSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.setAskForResponse(isChecked)
            updateSwitchDescription(binding.reminderSwitch)
        }
    }
}
