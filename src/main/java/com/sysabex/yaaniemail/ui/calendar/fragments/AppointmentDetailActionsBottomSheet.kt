/*
 * Offers three ways to send the appointment answer that came in as a navigation argument: with no
 * comment, with a comment, or not at all. When the view is created, the header is filled from the
 * answer and subject. Each button is then wired to hand an AppointmentRespondResult back under
 * APPOINTMENT_RESPOND_RESULT_BOTTOM_SHEET and pop this sheet. The binding attaches to the view
 * returned by onCreateView, so it can only be used from onViewCreated onward.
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
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.StyleResources
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.types.CalendarAnswerType
import com.sysabex.yaaniemail.databinding.BottomSheetAppointmentDetailActionsBinding
import com.sysabex.yaaniemail.extensions.popBackStack
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.setResult
import com.sysabex.yaaniemail.model.AppointmentRespondResult
import timber.log.Timber

class AppointmentDetailActionsBottomSheet : BottomSheetDialogFragment() {
    /**
     * BIND attaches to the view already inflated in onCreateView instead of inflating its own, so
     * binding is valid only once that view exists.
     */
    private val binding by viewBinding<BottomSheetAppointmentDetailActionsBinding>(createMethod = CreateMethod.BIND)
    private val safeArgs by navArgs<AppointmentDetailActionsBottomSheetArgs>()

    private fun setupClickListeners() {
        // The header is filled before any listener is set, so it shows the answer even if no
        // button is ever pressed.
        bindHeader()
        // Each of the three handlers sets its result before popping this sheet's destination, so
        // the result is in place when the sheet leaves the stack; only the result type differs
        // between them.
        binding.respondWithoutComment.setOnClickListenerWith {
            findNavController().apply {
                setResult(
                    res = AppointmentRespondResult.RespondWithoutComment(answer = safeArgs.answer),
                    resultKey = APPOINTMENT_RESPOND_RESULT_BOTTOM_SHEET
                )
                popBackStack(destinationId = ViewIds.appointmentDetailActionsBottomSheet)
            }
        }

        binding.respondWithComment.setOnClickListenerWith {
            findNavController().apply {
                // Only this variant carries the subject as well as the answer.
                setResult(
                    res = AppointmentRespondResult.RespondWithCommentAction(
                        subject = safeArgs.subject,
                        answer = safeArgs.answer
                    ),
                    resultKey = APPOINTMENT_RESPOND_RESULT_BOTTOM_SHEET
                )
                popBackStack(destinationId = ViewIds.appointmentDetailActionsBottomSheet)
            }
        }

        binding.dontSendARespond.setOnClickListenerWith {
            findNavController().apply {
                setResult(
                    res = AppointmentRespondResult.DoNotSendRespond(answer = safeArgs.answer),
                    resultKey = APPOINTMENT_RESPOND_RESULT_BOTTOM_SHEET
                )
                popBackStack(destinationId = ViewIds.appointmentDetailActionsBottomSheet)
            }
        }
    }

    /**
     * Writes "<label>: <subject>" into the deleteAction view. For example, an answer mapped to
     * ACCEPT with subject "Team sync" yields the accepted string, then ": ", then "Team sync".
     */
    private fun bindHeader() {
        StringBuilder().apply {
            when (CalendarAnswerType.fromAnswer(safeArgs.answer)) {
                CalendarAnswerType.ACCEPT -> {
                    Timber.d("accepted in event detail")
                    append(getString(StringResources.accepted))
                    append(": ")
                    binding.deleteAction.text = append(safeArgs.subject).toString()
                }

                CalendarAnswerType.DECLINE -> {
                    Timber.d("declined in event detail")
                    append(getString(StringResources.declined))
                    append(": ")
                    binding.deleteAction.text = append(safeArgs.subject).toString()
                }

                CalendarAnswerType.TENTATIVE -> {
                    Timber.d("tentatived in event detail")
                    append(getString(StringResources.tentative))
                    append(": ")
                    binding.deleteAction.text = append(safeArgs.subject).toString()
                }

                else -> {
                    Unit
                }
            }
        }
    }

    companion object{
        const val APPOINTMENT_RESPOND_RESULT_BOTTOM_SHEET = "appointmentRespondResultBottomSheet"
    }
    /**
     * The dialog built below gets this style through the theme property.
     */
    override fun getTheme(): Int {
        return StyleResources.BottomSheetDialogTheme
    }
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutIds.bottom_sheet_appointment_detail_actions, container, false)
    }

    /**
     * Listeners are attached here rather than in onCreateView because binding needs the view
     * returned there.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupClickListeners()
    }
}
