/*
 * Shows a paged list of calendar invitations and sends the user's answer to one of them. Each
 * emission of the view model's paged data builds a new adapter whose respond callback is
 * respondToAppointment, which stores the chosen appointment on the view model and opens the
 * respond-result screen. That screen's choice comes back as a navigation result under one of two
 * keys. handleRespondResult then pairs it with the stored appointment and passes both to the
 * detail view model. Because of this, the appointment must be stored before any result arrives.
 */
package com.sysabex.yaaniemail.fragments

import com.sysabex.yaaniemail.extensions.observeNavigationResult
import adapters.CalendarInboxAdapter
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.calendar.R
import com.sysabex.yaaniemail.calendar.databinding.FragmentCalendarInboxBinding
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.extensions.click
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.model.AppointmentRespondResult
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.viewmodels.AppointmentDetailViewModel
import com.sysabex.yaaniemail.viewmodels.CalendarInboxViewModel
import models.AppointmentItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import providers.AppointmentDispatcherProvider
import common.R as CommonR
import navigation.R as NavigationR

/**
 * Both view models come from Koin. The binding binds to the view inflated from the layout passed
 * to BaseFragment.
 */
class CalendarInboxFragment : BaseFragment(R.layout.fragment_calendar_inbox) {
    private val binding by viewBinding<FragmentCalendarInboxBinding>(CreateMethod.BIND)
    private val viewModel: CalendarInboxViewModel by viewModel()
    private val appointmentDetailViewModel: AppointmentDetailViewModel by viewModel()
    private val dispatcherProvider: AppointmentDispatcherProvider by inject()

    /**
     * A null detail still overwrites the stored one, so a later result is dropped in
     * handleRespondResult. Navigation happens only for a non-null detail, passing the answer and
     * the appointment's subject.
     */
    private fun respondToAppointment(appointmentDetail: AppointmentDetail?, answer: String) {
        viewModel.appointmentDetail = appointmentDetail
        appointmentDetail?.let {
            findNavController().navigate(
                CalendarInboxFragmentDirections.actionCalendarInboxFragmentToAppointmentRespondResultFragment(answer, it.subject)
            )
        }
    }

    private fun handleRespondResult(result: AppointmentRespondResult) {
        // With no stored appointment there is nothing to answer, so the result is ignored.
        val appointmentDetail = viewModel.appointmentDetail ?: return
        // All three cases call updateAndAnswerInvite. They differ only in whether a comment is
        // attached or sending the response is turned off.
        when (result) {
            is AppointmentRespondResult.RespondWithComment ->
                appointmentDetailViewModel.updateAndAnswerInvite(
                    appointmentDetail,
                    result.answer,
                    result.comment
                )
            is AppointmentRespondResult.RespondWithoutComment ->
                appointmentDetailViewModel.updateAndAnswerInvite(appointmentDetail, result.answer)
            is AppointmentRespondResult.DoNotSendRespond ->
                appointmentDetailViewModel.updateAndAnswerInvite(
                    appointmentDetail,
                    result.answer,
                    sendResponse = false
                )
        }
    }

    /**
     * Opens the comment screen with the answer and subject carried by the action result.
     */
    private fun navigateToComment(action: AppointmentRespondResult.RespondWithCommentAction) {
        findNavController().navigate(
            CalendarInboxFragmentDirections.actionCalendarInboxFragmentToAppointmentCommentFragment(
                action.answer,
                action.subject
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.calendarInboxHeader.upButton.click { findNavController().navigateUp() }
    }

    private fun setRecyclerViewItems(appointments: PagingData<AppointmentItem>) {
        // A fresh adapter and load-state listener are created for each paged-data emission,
        // replacing the previous adapter on the list.
        val adapter = CalendarInboxAdapter(::respondToAppointment, dispatcherProvider)
        // Toggle between the list and the empty text whenever the load state changes
        adapter.addLoadStateListener {
            // Read on every load-state change, so the header count and the empty view follow
            // whatever is loaded. For example, 0 items shows the empty text, hides the list and
            // puts 0 into the header.
            val itemCount = adapter.itemCount
            updateInvitationCount(itemCount)
            if (itemCount == 0) {
                binding.noItemText.show()
                binding.calendarInboxRv.hide()
            } else {
                binding.noItemText.hide()
                binding.calendarInboxRv.show()
            }
        }
        binding.calendarInboxRv.layoutManager = LinearLayoutManager(requireContext())
        binding.calendarInboxRv.adapter = adapter
        // Submission is tied to the view lifecycle, matching the view-lifecycle observer that
        // delivers the emissions.
        adapter.submitData(viewLifecycleOwner.lifecycle, appointments)
    }

    /**
     * The header string resource is a format string with one integer slot, which receives the
     * current item count.
     */
    private fun updateInvitationCount(invitationCount: Int) {
        binding.calendarInboxHeader.tvHeader.text =
            String.format(getString(CommonR.string.inbox_appointment_header), invitationCount)
    }

    override fun observeViewModel() {
        viewModel.pagedList.observe(viewLifecycleOwner) { pagedList ->
            setRecyclerViewItems(pagedList)
        }
        // Both observers are registered on the calendarInboxFragment back-stack entry. The keys
        // tell results from the dialog apart from results from the bottom sheet.
        observeNavigationResult(
            NavigationR.id.calendarInboxFragment,
            "appointmentRespondResultDialog"
        ) { result: AppointmentRespondResult ->
            handleRespondResult(result)
        }
        observeNavigationResult(
            NavigationR.id.calendarInboxFragment,
            "appointmentRespondResultBottomSheet"
        ) { result: AppointmentRespondResult ->
            handleRespondResult(result)
            // Only bottom-sheet results can continue to the comment screen. This runs after
            // handleRespondResult has already handled the same result.
            if (result is AppointmentRespondResult.RespondWithCommentAction) {
                navigateToComment(result)
            }
        }
    }
}
