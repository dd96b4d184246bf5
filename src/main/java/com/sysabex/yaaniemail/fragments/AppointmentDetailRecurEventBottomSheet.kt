/*
 * Asks whether cancelling a recurring appointment applies to the whole series or to one
 * occurrence, and sends the choice back through the navigation back stack. The cancelOption
 * argument decides whether the single-occurrence row is offered. Both handlers store an
 * AppointmentDetailRecurActionResult under APPOINTMENT_RECUR_ACTION_RESULT_KEY and then call
 * navigateTo with the recur-event destination.
 */
package com.sysabex.yaaniemail.fragments

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sysabex.yaaniemail.calendar.databinding.BottomSheetAppointmentDetailRecurEventBinding
import com.sysabex.yaaniemail.data.enums.AppointmentRecurCancelOption
import com.sysabex.yaaniemail.extensions.navigateTo
import com.sysabex.yaaniemail.extensions.onClick
import com.sysabex.yaaniemail.extensions.setBackStackResult
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setInvisible
import com.sysabex.yaaniemail.model.AppointmentDetailRecurActionResult
import com.sysabex.yaaniemail.ui.base.BaseBottomSheetFragment
import navigation.NavigationDestinations
import res.CalendarLayouts
import resources.DatePickerThemeRes

class AppointmentDetailRecurEventBottomSheet : BaseBottomSheetFragment() {
    companion object {
        /**
         * Public so the screen reading the result can use the same key that both handlers here
         * write.
         */
        const val APPOINTMENT_RECUR_ACTION_RESULT_KEY = "appointmentRecurActionResult"
    }

    private val binding: BottomSheetAppointmentDetailRecurEventBinding by viewBinding(CreateMethod.BIND)
    private val args: AppointmentDetailRecurEventArgs by navArgs()

    override fun getTheme() = DatePickerThemeRes.bottomSheetTheme

    /**
     * Builds the dialog as a BottomSheetDialog with the theme returned by getTheme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(CalendarLayouts.bottomSheetAppointmentDetailRecurEvent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupOptions(args.cancelOption)
    }

    private fun setupOptions(actionType: AppointmentRecurCancelOption) = with(binding) {
        // Both listeners are attached whatever the option. Under ALL_ONLY the thisEvent row is
        // gone, so only allEvents can be clicked.
        allEvents.onClick(::cancelAll)
        thisEvent.onClick(::cancelSingle)
        when (actionType) {
            AppointmentRecurCancelOption.ALL_OR_SINGLE -> {
                // The single-event row is shown here, whereas the ALL_ONLY case below
                // removes it with gone.
                thisEvent.visibility = View.VISIBLE
            }
            AppointmentRecurCancelOption.ALL_ONLY -> {
                thisEvent.setGone()
            }
        }
    }

    private fun cancelAll(unit: View) {
        // findNavController is called separately for the result and for the navigation. The result
        // is stored first, and navigateTo follows.
        findNavController().setBackStackResult(
            APPOINTMENT_RECUR_ACTION_RESULT_KEY,
            AppointmentDetailRecurActionResult.CANCEL_ALL,
        )
        findNavController().navigateTo(NavigationDestinations.recurEventDestination)
    }

    private fun cancelSingle(unit: View) {
        // CANCEL_SINGLE can only be reached under ALL_OR_SINGLE, since that is the case that
        // leaves thisEvent visible.
        findNavController().setBackStackResult(
            APPOINTMENT_RECUR_ACTION_RESULT_KEY,
            AppointmentDetailRecurActionResult.CANCEL_SINGLE,
        )
        findNavController().navigateTo(NavigationDestinations.recurEventDestination)
    }
}
