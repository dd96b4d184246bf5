/*
 * Presents a bottom sheet with three ways to act on a calendar answer chosen in event detail:
 * respond without a comment, go on to add a comment, or send no response. The answer, subject and
 * event id come from navigation arguments. onViewCreated sets the title and click handlers. Each
 * handler then stores an AppointmentRespondResult under the key
 * appointmentRespondResultBottomSheet and calls navigateTo with the detail-actions destination.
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
import com.sysabex.yaaniemail.calendar.databinding.BottomSheetAppointmentDetailActionsBinding
import com.sysabex.yaaniemail.data.types.CalendarAnswerType
import com.sysabex.yaaniemail.extensions.navigateTo
import com.sysabex.yaaniemail.extensions.onClick
import com.sysabex.yaaniemail.extensions.setBackStackResult
import com.sysabex.yaaniemail.model.AppointmentRespondResult
import com.sysabex.yaaniemail.ui.base.BaseBottomSheetFragment
import navigation.NavigationDestinations
import res.CalendarLayouts
import logging.AppLogger
import resources.DatePickerThemeRes
import resources.StringRes

class AppointmentDetailActionsBottomSheet : BaseBottomSheetFragment() {
    private val binding: BottomSheetAppointmentDetailActionsBinding by viewBinding(CreateMethod.BIND)
    private val args: AppointmentDetailActionsArgs by navArgs()

    /**
     * The this@ qualifier is needed inside with(binding) because the binding has views named
     * respondWithoutComment and respondWithComment. Without it, those views would shadow these
     * methods in the callable references. dontSendARespond differs from doNotSendRespond, so that
     * reference needs none.
     */
    private fun setupListeners() = with(binding) {
        updateTitle()
        respondWithoutComment.onClick(this@AppointmentDetailActionsBottomSheet::respondWithoutComment)
        respondWithComment.onClick(this@AppointmentDetailActionsBottomSheet::respondWithComment)
        dontSendARespond.onClick(::doNotSendRespond)
    }

    private fun respondWithoutComment(it: View) {
        val navController = findNavController()
        navController.setBackStackResult(
            "appointmentRespondResultBottomSheet",
            AppointmentRespondResult.RespondWithoutComment(
                args.answer,
                args.eventId,
            ),
        )
        navController.navigateTo(NavigationDestinations.detailActionsDestination)
    }

    private fun respondWithComment(it: View) {
        val navController = findNavController()
        // Unlike the other two results, this one also carries the subject. Together with the
        // answer and event id, these are the values the comment dialog reads from its own
        // arguments.
        navController.setBackStackResult(
            "appointmentRespondResultBottomSheet",
            AppointmentRespondResult.RespondWithCommentAction(
                args.subject,
                args.answer,
                args.eventId,
            ),
        )
        navController.navigateTo(NavigationDestinations.detailActionsDestination)
    }

    private fun doNotSendRespond(it: View) {
        val navController = findNavController()
        navController.setBackStackResult(
            "appointmentRespondResultBottomSheet",
            AppointmentRespondResult.DoNotSendRespond(
                args.answer,
                args.eventId,
            ),
        )
        navController.navigateTo(NavigationDestinations.detailActionsDestination)
    }

    private fun updateTitle() = with(binding) {
        // fromAnswer maps the raw answer code to a CalendarAnswerType. Any other result falls to
        // the else branch and leaves deleteAction with its layout text. Each known answer is
        // logged before the title is set.
        val answerType = CalendarAnswerType.fromAnswer(args.answer)
        when (answerType) {
            CalendarAnswerType.ACCEPT -> {
                AppLogger.log("accepted in event detail")
                deleteAction.text = "${getString(StringRes.acceptEventActionsTitle)}: ${args.subject}"
            }
            CalendarAnswerType.DECLINE -> {
                AppLogger.log("declined in event detail")
                deleteAction.text = "${getString(StringRes.declineEventActionsTitle)}: ${args.subject}"
            }
            CalendarAnswerType.TENTATIVE -> {
                AppLogger.log("tentatived in event detail")
                deleteAction.text = "${getString(StringRes.tentativeEventTitle)}: ${args.subject}"
            }
            else -> {}
        }
    }

    override fun getTheme() = DatePickerThemeRes.bottomSheetTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Uses the theme from getTheme, so the sheet picks up DatePickerThemeRes.bottomSheetTheme.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(CalendarLayouts.bottomSheetAppointmentDetailActions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }
}
