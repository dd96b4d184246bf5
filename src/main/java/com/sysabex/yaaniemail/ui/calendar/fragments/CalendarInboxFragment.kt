package com.sysabex.yaaniemail.ui.calendar.fragments

import com.sysabex.yaaniemail.extensions.observeNavigationResult
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.calendar.databinding.FragmentCalendarInboxBinding
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.model.AppointmentRespondResult
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.calendar.adapters.AppointmentsPagedListAdapter
import com.sysabex.yaaniemail.ui.calendar.viewmodels.AppointmentDetailViewModel
import com.sysabex.yaaniemail.ui.calendar.viewmodels.CalendarInboxViewModel
import imageloading.GlideRequestBuilder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import viewdata.CalendarInboxViewItem

class CalendarInboxFragment : BaseBindingFragment(LayoutIds.fragment_calendar_inbox) {

    private val binding by viewBinding<FragmentCalendarInboxBinding>()

    private val calendarInboxViewModel by viewModel<CalendarInboxViewModel>()
    private val appointmentDetailViewModel by viewModel<AppointmentDetailViewModel>()

    private val glideRequestBuilder by inject<GlideRequestBuilder>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbarBinding.icon.setOnClickListenerWith {
            findNavController().popBackStack()
        }
    }

    override fun setViewModelObservers() {
        val pagedData = calendarInboxViewModel.pagedData
        pagedData.observe(viewLifecycleOwner) {
            setRecyclerViewItems(it)
        }

        // Both respond dialogs deliver their result back to this destination
        observeNavigationResult(
            ViewIds.calendarInboxFragment,
            "appointmentRespondResultDialog"
        ) { result: AppointmentRespondResult ->
            handleRespondResult(result)
        }

        observeNavigationResult(
            ViewIds.calendarInboxFragment,
            "appointmentRespondResultBottomSheet"
        ) { result: AppointmentRespondResult ->
            handleRespondResult(result)
            // The bottom sheet result is first passed through the shared handler, whose else
            // branch ignores this case, and then opens the comment screen carrying the answer and
            // subject.
            if (result is AppointmentRespondResult.RespondWithCommentAction) {
                navigateToRespondWithCommentAction(result)
            }
        }
    }

    private fun setRecyclerViewItems(pagingData: PagingData<CalendarInboxViewItem>) {
        // A new adapter is built each time the paged data emits, replacing the previous one on the
        // RecyclerView.
        val adapter = AppointmentsPagedListAdapter(
            onListItemClick = { appointmentDetail, answer ->
                onAppointmentSelected(appointmentDetail, answer)
            },
            glideRequestBuilder = glideRequestBuilder
        )
        // The listener fires on every load-state change, so the header count and the empty-list
        // swap track each page load and refresh, not only the first result.
        adapter.addLoadStateListener { loadStates ->
            val itemCount = adapter.itemCount
            updateItemCount(itemCount)
            // Zero covers both an empty inbox and the moment before the first page arrives, so the
            // empty text can show briefly during the initial load.
            if (itemCount == 0) {
                binding.titleText.show()
                binding.calendarList.hide()
            } else {
                binding.titleText.hide()
                binding.calendarList.show()
            }
        }
        with(binding.calendarList) {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        // Submission is tied to the view lifecycle, so collection of the paging data stops
        // when that lifecycle is destroyed.
        adapter.submitData(viewLifecycleOwner.lifecycle, pagingData)
    }

    private fun updateItemCount(itemCount: Int) {
        // The format string receives the raw adapter count, which includes only the items loaded
        // so far.
        binding.toolbarBinding.title.text =
            String.format(getString(StringResources.calendar_inbox_item_count), itemCount)
    }

    private fun onAppointmentSelected(appointmentDetail: AppointmentDetail?, accepted: String) {
        appointmentDetail?.let {
            calendarInboxViewModel.selectAppointment(it)
            findNavController().navigate(
                CalendarInboxFragmentDirections.toAppointmentDetailActionsBottomSheet(
                    accepted, appointmentDetail.subject
                )
            )
        }
    }

    //region AppointmentRespondResult Handling
    private fun handleRespondResult(result: AppointmentRespondResult) {
        // Respond results act on the appointment stored in the inbox view model, not on anything
        // carried in the result itself.
        val appointment = calendarInboxViewModel.selectedAppointment
        // With no stored selection, the result is dropped and nothing is sent.
        if (appointment == null) return
        when (result) {
            is AppointmentRespondResult.DoNotSendRespond -> {
                // This is the only branch that does not tell the organizer.
                appointmentDetailViewModel.setDetailAndAnswer(
                    appointmentDetail = appointment,
                    answer = result.answer,
                    updateOrganizer = false
                )
            }
            is AppointmentRespondResult.RespondWithComment -> {
                appointmentDetailViewModel.setDetailAndAnswer(
                    appointmentDetail = appointment,
                    answer = result.answer,
                    updateMsg = result.comment,
                    updateOrganizer = true
                )
            }
            is AppointmentRespondResult.RespondWithoutComment -> {
                appointmentDetailViewModel.setDetailAndAnswer(
                    appointmentDetail = appointment,
                    answer = result.answer,
                    updateOrganizer = true
                )
            }
            else -> { }
        }
    }

    private fun navigateToRespondWithCommentAction(
        action: AppointmentRespondResult.RespondWithCommentAction
    ) {
        findNavController().navigate(
            CalendarInboxFragmentDirections.toAnswerWithCommentDialog(
                answer = action.answer,
                subject = action.subject
            )
        )
    }
    //endregion
}
