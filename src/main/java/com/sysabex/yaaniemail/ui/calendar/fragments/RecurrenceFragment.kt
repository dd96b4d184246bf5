/*
 * Shows a recurrence picker whose state lives in RecurrenceViewModel. onCreate seeds the type and
 * end type from the navigation arguments once per view model, and onViewCreated installs listeners
 * and then checks the radio button matching the current type. Radio changes update the view model.
 * Confirming writes both values to the previous back stack entry and navigates up, while the back
 * icon navigates up without writing.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.types.AppointmentRecurrenceType
import com.sysabex.yaaniemail.data.types.RecurrenceEndType
import com.sysabex.yaaniemail.databinding.FragmentRecurrenceBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.calendar.viewmodels.RecurrenceViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class RecurrenceFragment : BaseBindingFragment(LayoutIds.fragment_recurrence) {

    companion object

    private val binding: FragmentRecurrenceBinding by viewBinding(CreateMethod.BIND)
    private val viewModel: RecurrenceViewModel by viewModel()

    /**
     * Supplies the starting recurrence type and end type, and is read only in applyArguments.
     */
    private val navArgs: RecurrenceFragmentArgs by navArgs()

    private fun applyArguments() {
        this.viewModel.recurrenceType = navArgs.recurrenceType
        this.viewModel.recurrenceEndType = navArgs.recurrenceEndType
    }

    private fun initListeners() {
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // Choosing never also resets the end type to Never; the other options change only
                // the type and keep the end type chosen before, and unknown ids change nothing.
                ViewIds.recurrenceFourthOption -> {
                    viewModel.recurrenceType = AppointmentRecurrenceType.NEVER
                    viewModel.recurrenceEndType = RecurrenceEndType.Never
                }
                ViewIds.recurrenceFirstOption -> {
                    viewModel.recurrenceType = AppointmentRecurrenceType.DAILY
                }
                ViewIds.recurrenceSecondOption -> {
                    viewModel.recurrenceType = AppointmentRecurrenceType.WEEKLY
                }
                ViewIds.recurrenceThirdOption -> {
                    viewModel.recurrenceType = AppointmentRecurrenceType.MONTHLY
                }
                ViewIds.recurrenceFifthOption -> {
                    viewModel.recurrenceType = AppointmentRecurrenceType.YEARLY
                }
            }
        }

        binding.thirdTextView.setOnClickListenerWith {
            // Both values go into the previous entry's saved state handle before navigateUp, so
            // they are there when that destination resumes; without a previous entry the ?. calls
            // skip the writes.
            findNavController().previousBackStackEntry?.savedStateHandle?.set("recurrenceType", viewModel.recurrenceType)
            findNavController().previousBackStackEntry?.savedStateHandle?.set("recurrenceEndType", viewModel.recurrenceEndType)
            findNavController().navigateUp()
        }

        binding.iconImage.setOnClickListenerWith {
            // Leaves without writing results, so the previous destination keeps its values.
            findNavController().navigateUp()
        }
    }

    private fun updateRadioSelection() {
        when (viewModel.recurrenceType) {
            AppointmentRecurrenceType.NEVER -> {
                binding.fourthRadioButton.isChecked = true
            }

            AppointmentRecurrenceType.DAILY -> {
                binding.firstRadioButton.isChecked = true
            }

            AppointmentRecurrenceType.WEEKLY -> {
                binding.secondRadioButton.isChecked = true
            }

            AppointmentRecurrenceType.MONTHLY -> {
                binding.thirdRadioButton.isChecked = true
            }

            AppointmentRecurrenceType.YEARLY -> {
                binding.fifthRadioButton.isChecked = true
            }

            // No button stands for CUSTOM, so this method checks none and the type stays CUSTOM
            // until the user picks an option.
            AppointmentRecurrenceType.CUSTOM -> Unit
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a new view model starts from the arguments; a retained one (after rotation) keeps
        // the user's choice, and one recreated after process death still gets them.
        if (!viewModel.argumentsApplied) {
            applyArguments()
            viewModel.argumentsApplied = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are installed first, so checking a button in updateRadioSelection passes
        // through the radio group's listener and writes its type back to the view model.
        initListeners()

        updateRadioSelection()
    }
}
