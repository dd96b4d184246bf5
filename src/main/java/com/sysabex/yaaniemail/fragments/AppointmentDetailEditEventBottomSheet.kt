/*
 * Lets the user choose whether an edit to a recurring appointment applies to every occurrence or
 * only the chosen one, then opens the compose screen. The appointment model arrives as a
 * navigation argument. Each click handler writes onlyForSelectedAppointment on that same object
 * before passing it to openComposeScreen, which navigates through the global compose action.
 */
package com.sysabex.yaaniemail.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.calendar.databinding.BottomSheetAppointmentDetailEditEventBinding
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.extensions.onClick
import com.sysabex.yaaniemail.ui.base.BaseBottomSheetFragment
import res.CalendarLayouts
import resources.DatePickerThemeRes

class AppointmentDetailEditEventBottomSheet : BaseBottomSheetFragment() {
    private val binding: BottomSheetAppointmentDetailEditEventBinding by viewBinding(CreateMethod.BIND)
    private val args: AppointmentDetailEditEventArgs by navArgs()

    override fun getTheme() = DatePickerThemeRes.bottomSheetTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(CalendarLayouts.bottomSheetAppointmentDetailEditEvent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    /**
     * this@ qualifies the method references because the binding has views named editAllEvents and
     * editThisEvent, which would otherwise be picked up inside with(binding).
     */
    private fun setupListeners() = with(binding) {
        editAllEvents.onClick(this@AppointmentDetailEditEventBottomSheet::editAllEvents)
        editThisEvent.onClick(this@AppointmentDetailEditEventBottomSheet::editThisEvent)
        // A draft event cannot be edited as a single occurrence
        editThisEvent.isVisible = args.appointment.isDraftEvent.not()
    }

    private fun editAllEvents(it: View) {
        // The flag is written on both paths, so the model never keeps a value set before this
        // sheet opened.
        args.appointment.onlyForSelectedAppointment = false
        openComposeScreen(args.appointment)
    }

    /**
     * The model is marked with onlyForSelectedAppointment set to true so the edit applies to this
     * occurrence only.
     */
    private fun editThisEvent(it: View) {
        args.appointment.onlyForSelectedAppointment = true
        openComposeScreen(args.appointment)
    }

    private fun openComposeScreen(composeAppointmentModel: ComposeAppointmentModel) {
        // The model goes in as the appointment argument of the global compose action, so the
        // compose screen receives the object the handler just changed.
        val direction = ComposeDirections.actionGlobalFragmentCompose(
            appointment = composeAppointmentModel,
        )
        findNavController().navigate(direction)
    }
}
