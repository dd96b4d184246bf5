/*
 * Lets the user choose how an appointment repeats and returns that choice to the previous screen.
 * The navigation arguments seed the view model once, in onCreate. onViewCreated then attaches the
 * listeners and checks the radio button that matches the view model's type. Radio changes write
 * straight into the view model. Save copies the type and end type into the previous back stack
 * entry's saved state under "recurrenceType" and "recurrenceEndType" before popping. Cancel pops
 * without writing anything.
 */
package com.sysabex.yaaniemail.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.calendar.databinding.FragmentRecurrenceBinding
import com.sysabex.yaaniemail.data.types.AppointmentRecurrenceType
import com.sysabex.yaaniemail.data.types.RecurrenceEndType
import com.sysabex.yaaniemail.extensions.setOnSafeClickListener
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.viewmodels.RecurrenceViewModel
import res.CalendarIds
import res.CalendarLayouts
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecurrenceFragment : BaseFragment(CalendarLayouts.fragment_recurrence) {

    private val binding by viewBinding<FragmentRecurrenceBinding>()
    /**
     * Holds the selected type, the end type and the argumentsApplied flag. Because it outlives the
     * view, a recreated view can restore the selection from it.
     */
    private val viewModel: RecurrenceViewModel by viewModel()
    private val args: RecurrenceArgs by navArgs()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Seeds a new view model from the navigation arguments before any view exists, so the
        // radio selection in onViewCreated reflects the incoming type; a retained one (after
        // rotation) keeps the user's choice.
        if (!viewModel.argumentsApplied) {
            loadFromArguments()
            viewModel.argumentsApplied = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        selectRecurrenceRadio()
    }

    private fun loadFromArguments() {
        viewModel.setRecurrenceType(args.type)
        viewModel.setEndType(args.endType)
    }

    private fun setupListeners() {
        // Choosing NEVER also forces the end type to Never. Any other type leaves the current end
        // type unchanged, and ids not listed here change nothing.
        binding.recurrenceRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                CalendarIds.recurrence_never -> {
                    viewModel.setRecurrenceType(AppointmentRecurrenceType.NEVER)
                    viewModel.setEndType(RecurrenceEndType.Never)
                }
                CalendarIds.recurrence_daily -> viewModel.setRecurrenceType(AppointmentRecurrenceType.DAILY)
                CalendarIds.recurrence_weekly -> viewModel.setRecurrenceType(AppointmentRecurrenceType.WEEKLY)
                CalendarIds.recurrence_monthly -> viewModel.setRecurrenceType(AppointmentRecurrenceType.MONTHLY)
                CalendarIds.recurrence_yearly -> viewModel.setRecurrenceType(AppointmentRecurrenceType.YEARLY)
            }
        }

        // Hands the chosen recurrence back to the previous screen before closing
        binding.recurrenceSaveButton.setOnSafeClickListener {
            // If there is no previous entry, nothing is written, but the screen still closes.
            findNavController().previousBackStackEntry?.savedStateHandle?.apply {
                set("recurrenceType", viewModel.getRecurrenceType())
            }
            findNavController().previousBackStackEntry?.savedStateHandle?.apply {
                set("recurrenceEndType", viewModel.getEndType())
            }
            // Popping happens only after both values are stored, so the previous screen can read
            // them when it returns to the foreground.
            findNavController().popBackStack()
        }

        // Closes without touching the saved state, so the previous screen keeps whatever values it
        // already had.
        binding.imageCancel.setOnSafeClickListener {
            findNavController().popBackStack()
        }
    }

    /**
     * The listeners are attached before this runs, so checking a button here also fires the group
     * listener. That writes the same type back, and for NEVER it resets the end type to Never. Any
     * type not listed leaves every button unchanged.
     */
    private fun selectRecurrenceRadio() {
        when (viewModel.getRecurrenceType()) {
            AppointmentRecurrenceType.NEVER -> binding.recurrenceNever.isChecked = true
            AppointmentRecurrenceType.DAILY -> binding.recurrenceDaily.isChecked = true
            AppointmentRecurrenceType.WEEKLY -> binding.recurrenceWeekly.isChecked = true
            AppointmentRecurrenceType.MONTHLY -> binding.recurrenceMonthly.isChecked = true
            AppointmentRecurrenceType.YEARLY -> binding.recurrenceYearly.isChecked = true
            else -> {}
        }
    }

    companion object
}
