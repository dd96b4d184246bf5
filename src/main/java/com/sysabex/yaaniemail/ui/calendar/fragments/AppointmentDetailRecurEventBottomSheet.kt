/*
 * Asks whether cancelling a recurring appointment should apply to every occurrence or only this
 * one. The navigation argument actionType decides whether the single-occurrence button is shown.
 * Each button returns an AppointmentDetailRecurActionResult under
 * APPOINTMENT_RECUR_ACTION_RESULT_KEY before popping this sheet. Setup runs in onViewCreated, once
 * the bound view exists.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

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
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StyleResources
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.databinding.BottomSheetAppointmentDetailRecurEventBinding
import com.sysabex.yaaniemail.extensions.popBackStack
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.setResult
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.model.calendar.AppointmentDetailRecurActionResult
import com.sysabex.yaaniemail.ui.calendar.enums.AppointmentRecurCancelOption

class AppointmentDetailRecurEventBottomSheet : BottomSheetDialogFragment() {
    private val binding by viewBinding<BottomSheetAppointmentDetailRecurEventBinding>(createMethod = CreateMethod.BIND)
    private val safeArgs by navArgs<RecurEventBottomSheetArgs>()

    /**
     * Both listeners are attached whatever the option is; hiding the thisEvent button is what
     * keeps CANCEL_SINGLE out of reach under ALL_ONLY.
     */
    private fun setupActions(option: AppointmentRecurCancelOption) {
        binding.allEvents.setOnClickListenerWith {
            findNavController().apply {
                // The result is set before the pop so it is in place when this destination leaves
                // the back stack.
                setResult(
                    res = AppointmentDetailRecurActionResult.CANCEL_ALL,
                    resultKey = APPOINTMENT_RECUR_ACTION_RESULT_KEY
                )
                popBackStack(destinationId = ViewIds.appointmentDetailRecurEventBottomSheet)
            }
        }

        // Same sequence as above, differing only in returning CANCEL_SINGLE.
        binding.thisEvent.setOnClickListenerWith {
            findNavController().apply {
                setResult(
                    res = AppointmentDetailRecurActionResult.CANCEL_SINGLE,
                    resultKey = APPOINTMENT_RECUR_ACTION_RESULT_KEY
                )
                popBackStack(destinationId = ViewIds.appointmentDetailRecurEventBottomSheet)
            }
        }

        // Visibility of the single-occurrence button depends on the option: ALL_OR_SINGLE shows
        // it with a fade, while ALL_ONLY hides it. Any other option leaves the layout default.
        when (option) {
            AppointmentRecurCancelOption.ALL_OR_SINGLE -> {
                binding.thisEvent.apply {
                    showWithFade()
                }
            }

            AppointmentRecurCancelOption.ALL_ONLY -> {
                binding.thisEvent.apply {
                    setGone()
                }
            }

            else -> Unit
        }
    }

    companion object {
        /**
         * Being internal, the key is visible across the module, so the screen that reads the
         * result can use the same constant.
         */
        internal const val APPOINTMENT_RECUR_ACTION_RESULT_KEY = "appointmentRecurActionResult"
    }

    override fun getTheme(): Int {
        return StyleResources.BottomSheetDialogTheme
    }

    /**
     * Passing theme makes the dialog use the style returned by getTheme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.bottom_sheet_appointment_detail_recur_event, container, false)
    }

    /**
     * actionType is read from the navigation arguments here; setupActions needs binding, which is
     * ready only after onCreateView returns.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupActions(safeArgs.actionType)
    }
}
