/*
 * Lets the user choose whether an edit covers the whole appointment series or only the selected
 * occurrence, then opens the compose-appointment screen. Both buttons set
 * isOnlyForSelectedAppointment on the model taken from the navigation arguments and pass that same
 * object forward, so the flag travels with it. Draft events are offered only the all-events
 * choice.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StyleResources
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.databinding.BottomSheetAppointmentDetailEditEventBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith

class AppointmentDetailEditEventBottomSheet : BottomSheetDialogFragment() {
    private val binding by viewBinding<BottomSheetAppointmentDetailEditEventBinding>(createMethod = CreateMethod.BIND)
    private val navArgs: AppointmentDetailEditEventBottomSheetArgs by navArgs()

    private fun initViews() {
        // Setting false explicitly means the flag never keeps whatever value the model arrived
        // with.
        binding.editAllEvents.setOnClickListenerWith {
            navArgs.composeAppointmentModel.isOnlyForSelectedAppointment = false
            navigateToEditScreen(
                args = navArgs.composeAppointmentModel
            )
        }
        // This path marks the model so the edit applies to this occurrence only.
        binding.editThisEvent.setOnClickListenerWith {
            navArgs.composeAppointmentModel.isOnlyForSelectedAppointment = true
            navigateToEditScreen(
                args = navArgs.composeAppointmentModel
            )
        }
        // A draft event hides the single-occurrence button, leaving edit-all as the only path;
        // this runs after both listeners are set.
        binding.editThisEvent.visibility =
            if (navArgs.composeAppointmentModel.isDraftEvent) View.GONE else View.VISIBLE
    }

    /**
     * Navigates forward from this sheet with the generated action; unlike the other two sheets, it
     * sets no result and does not pop itself.
     */
    private fun navigateToEditScreen(args: ComposeAppointmentModel) {
        val direction =
            AppointmentDetailEditEventBottomSheetDirections.actionToComposeAppointment(
                composeAppointmentModel = args
            )
        findNavController().navigate(direction)
    }

    companion object {
        const val APPOINTMENT_EDIT_TYPE_RESULT = "appointmentEditTypeResult"
    }

    override fun getTheme(): Int {
        return StyleResources.BottomSheetDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching, since the returned view is attached by the fragment; binding
        // then binds to it.
        return inflater.inflate(LayoutIds.bottom_sheet_appointment_detail_edit_event, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }
}
