package com.sysabex.yaaniemail.ui.calendar.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.sysabex.yaaniemail.StyleResources
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.types.CalendarAnswerType
import com.sysabex.yaaniemail.calendar.databinding.AnswerCalendarAlertDialogBinding
import com.sysabex.yaaniemail.extensions.popBackStackTo
import com.sysabex.yaaniemail.extensions.setNavigationResult
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.model.AppointmentRespondResult

class AppointmentAnswerWithCommentDialogFragment : DialogFragment() {
    /**
     * CreateMethod.BIND binds the view already inflated in onCreateView instead of inflating a new
     * one.
     */
    private val binding: AnswerCalendarAlertDialogBinding by viewBinding(CreateMethod.BIND)
    private val args by navArgs<AppointmentAnswerWithCommentDialogFragmentArgs>()

    override fun getTheme() = StyleResources.dialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(LayoutIds.answer_calendar_alert_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(args.subject)
    }

    private fun initViews(subject: String) {
        // An answer matching none of the three types leaves startText as the layout set it.
        when (args.answer) {
            CalendarAnswerType.DECLINE.answer -> {
                binding.tvQuestion1.text = buildString {
                    append(getString(StringResources.answer_declined))
                    append(": ")
                    append(subject)
                }
            }
            CalendarAnswerType.ACCEPT.answer -> {
                binding.tvQuestion1.text = buildString {
                    append(getString(StringResources.answer_accepted))
                    append(": ")
                    append(subject)
                }
            }
            CalendarAnswerType.TENTATIVE.answer -> {
                binding.tvQuestion1.text = buildString {
                    append(getString(StringResources.answer_tentative))
                    append(": ")
                    append(subject)
                }
            }
        }
        binding.tvQuestion2.text = getString(StringResources.answer_comment_label)

        binding.tvPositive.setOnClickListenerWith {
            // Both buttons post under the same key and pop back to appointmentRespondOrigin, so
            // the screen there reads one result of either kind.
            with(findNavController()) {
                // The result must be set before popping, so the origin screen finds it on its back
                // stack entry when it resumes.
                setNavigationResult(
                    "appointmentRespondResultDialog",
                    AppointmentRespondResult.RespondWithComment(args.answer, binding.edtAnswer.text.toString())
                )
                popBackStack()
            }
        }

        binding.tvNegative.setOnClickListenerWith {
            with(findNavController()) {
                // Cancellation is sent as a result of its own, so the origin can tell cancelling
                // apart from sending an empty comment.
                setNavigationResult("appointmentRespondResultDialog", AppointmentRespondResult.Cancellation)
                popBackStack()
            }
        }
    }

    companion object
}
