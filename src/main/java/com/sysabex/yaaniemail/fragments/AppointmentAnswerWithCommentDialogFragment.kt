/*
 * Shows a dialog where the user adds a comment to a calendar answer and sends the outcome back
 * through the navigation back stack. The answer code, subject and event id arrive as navigation
 * arguments. onCreateView inflates the layout, and onViewCreated then fills in the title and wires
 * the two buttons. Each button stores an AppointmentRespondResult under the key
 * appointmentRespondResultDialog, then calls navigateTo with the answer-with-comment destination.
 */
package com.sysabex.yaaniemail.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.calendar.databinding.AnswerCalendarAlertDialogBinding
import com.sysabex.yaaniemail.data.types.CalendarAnswerType
import com.sysabex.yaaniemail.extensions.navigateTo
import com.sysabex.yaaniemail.extensions.onClick
import com.sysabex.yaaniemail.extensions.setBackStackResult
import com.sysabex.yaaniemail.model.AppointmentRespondResult
import navigation.NavigationDestinations
import res.CalendarLayouts
import resources.StringRes
import theme.ThemeResources

class AppointmentAnswerWithCommentDialogFragment : DialogFragment() {
    companion object

    /**
     * Bound with CreateMethod.BIND to the view returned by onCreateView, so it can only be used
     * from onViewCreated onward.
     */
    private val binding: AnswerCalendarAlertDialogBinding by viewBinding(CreateMethod.BIND)
    private val args: AnswerWithCommentArgs by navArgs()

    override fun getTheme() = ThemeResources.dialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(CalendarLayouts.answerCalendarAlertDialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupContent(args.subject)
    }

    private fun setupContent(subject: String) = with(binding) {
        // args.answer is compared against the answer value of each CalendarAnswerType. An answer
        // matching none of the three leaves negativeButton with its layout text. For example, a
        // decline answer with subject Standup gives the decline title, a colon, then Standup.
        when (args.answer) {
            CalendarAnswerType.DECLINE.answer -> {
                negativeButton.text = "${getString(StringRes.declineEventTitle)}: $subject"
            }
            CalendarAnswerType.ACCEPT.answer -> {
                negativeButton.text = "${getString(StringRes.acceptEventTitle)}: $subject"
            }
            CalendarAnswerType.TENTATIVE.answer -> {
                negativeButton.text = "${getString(StringRes.tentativeEventTitle)}: $subject"
            }
        }
        recurrenceText.setText(StringRes.answerDialogMessage)
        sendButton.onClick(::sendResponseWithComment)
        cancelButton.onClick(::cancelResponse)
    }

    private fun sendResponseWithComment(it: View) {
        val navController = findNavController()
        // The comment is read from the input field at click time, so an empty field sends an empty
        // string. This key must match the one the receiving screen reads.
        navController.setBackStackResult(
            "appointmentRespondResultDialog",
            AppointmentRespondResult.RespondWithComment(
                args.answer,
                binding.input.text.toString(),
                args.eventId,
            ),
        )
        navController.navigateTo(NavigationDestinations.answerWithCommentDestination)
    }

    private fun cancelResponse(it: View) {
        val navController = findNavController()
        // Cancellation carries no answer, comment or event id, unlike the send path above.
        navController.setBackStackResult(
            "appointmentRespondResultDialog",
            AppointmentRespondResult.Cancellation,
        )
        navController.navigateTo(NavigationDestinations.answerWithCommentDestination)
    }
}
