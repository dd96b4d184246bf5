/*
 * Shows one appointment from AppointmentDetailViewModel and turns the user's taps into view-model
 * calls or navigation. The base onViewCreated registers the observers first, then setupViews wires
 * the views and the navigation arguments are passed on; LiveData delivers only once the view is
 * started, so the guests adapter exists by the first render. Answer, cancel and delete flows leave
 * through sheets and dialogs, whose results come back under this destination's id and go to
 * onRespondResult, onConfirmation or the view model. The guests adapter lives only as long as the
 * view.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import com.sysabex.yaaniemail.extensions.observeNavigationResult
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.data.types.CalendarAnswerType
import com.sysabex.yaaniemail.databinding.FragmentAppointmentDetailBinding
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.model.AppointmentRespondResult
import com.sysabex.yaaniemail.model.calendar.AppointmentDetailRecurActionResult
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.calendar.adapters.GuestsListAdapter
import com.sysabex.yaaniemail.ui.calendar.enums.ConfirmationDialogActionType
import com.sysabex.yaaniemail.ui.calendar.enums.ConfirmationDialogViewType
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.AppointmentDetailState
import com.sysabex.yaaniemail.ui.calendar.viewmodels.AppointmentDetailViewModel
import imageloading.GlideRequestBuilder
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Detail of one appointment: subject, time, place, organizer, guests and the answer buttons.
 * Editing, cancelling and deleting go through the bottom sheets and the confirmation dialog of the
 * graph, whose results come back to this destination.
 */
class AppointmentDetailFragment : BaseBindingFragment(LayoutIds.fragmentAppointmentDetail) {

    private val binding by viewBinding<FragmentAppointmentDetailBinding>()
    private val args by navArgs<AppointmentDetailFragmentArgs>()
    private val viewModel by viewModel<AppointmentDetailViewModel>()
    private val glideRequestBuilder by inject<GlideRequestBuilder>()

    /**
     * Nullable so that it can be dropped in onDestroyView; bindDetail's safe call then skips
     * submitting.
     */
    private var guestsAdapter: GuestsListAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // The main invite settings are given before the fetch, so the recurrence checks of the
        // view model see them as soon as the detail arrives.
        viewModel.setMainInviteId(args.mainInviteId)
        viewModel.setMainIsRecurrence(args.mainIsRecurrence)
        // The fetch from the arguments runs only on a first creation; after recreation
        // refreshDetail is asked instead.
        if (savedInstanceState == null) {
            viewModel.fetchAppointmentDetail(
                localId = args.localId,
                inviteId = args.inviteId,
                recurDate = args.recurDate,
                startTime = args.recurStartTime,
                endTime = args.recurEndTime,
                isRecur = args.isRecurrence
            )
        } else {
            viewModel.refreshDetail()
        }
    }

    private fun setupViews() {
        binding.toolbar.setNavigationOnClickListener { findNavController().popBackStack() }
        binding.closeImage.setOnClickListenerWith { findNavController().popBackStack() }
        // Edit, cancel and delete only notify the view model; any navigation they lead to comes
        // from the events observed in setViewModelObservers.
        binding.actionImage.setOnClickListenerWith { viewModel.onEditRequested() }
        binding.actionButton.setOnClickListenerWith { viewModel.onCancelRequested() }
        binding.footerText.setOnClickListenerWith { viewModel.onDeleteRequested() }

        // The answer controls do not answer directly: they open the actions sheet, and its
        // AppointmentRespondResult returns under the bottom sheet key.
        binding.primaryButton.setOnClickListenerWith { onAnswerSelected(CalendarAnswerType.ACCEPT) }
        binding.secondaryButton.setOnClickListenerWith { onAnswerSelected(CalendarAnswerType.DECLINE) }
        binding.labelText18.setOnClickListenerWith { onAnswerSelected(CalendarAnswerType.TENTATIVE) }

        // Tapping a guest row, like tapping the guest count below, opens the full guests list.
        guestsAdapter = GuestsListAdapter(
            onClick = { navigateToGuests() },
            glideRequestBuilder = glideRequestBuilder
        )
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = guestsAdapter
        }
        binding.labelText17.setOnClickListenerWith { navigateToGuests() }
    }

    override fun setViewModelObservers() {
        viewModel.viewState.observe(viewLifecycleOwner) { renderState(it) }
        // After a successful answer the detail is reloaded, so the new state redraws the buttons.
        viewModel.answerSuccessEvent.observe(viewLifecycleOwner) { viewModel.refreshDetail() }
        viewModel.cancelCompleteEvent.observe(viewLifecycleOwner) { findNavController().popBackStack() }
        viewModel.composeEvent.observe(viewLifecycleOwner) { model ->
            findNavController().navigate(AppointmentDetailDirections.toComposeAppointment(model))
        }
        // The edit sheet gets a compose model built from the view model's state at the moment the
        // event fires.
        viewModel.recurringEditEvent.observe(viewLifecycleOwner) {
            findNavController().navigate(
                AppointmentDetailDirections.toEditEventBottomSheet(viewModel.toComposeModel())
            )
        }
        viewModel.cancelOptionsEvent.observe(viewLifecycleOwner) { option ->
            findNavController().navigate(AppointmentDetailDirections.toRecurEventBottomSheet(option))
        }
        // Cancel and delete events share one path, and both end in the confirmation dialog.
        viewModel.recurActionEvent.observe(viewLifecycleOwner) { result -> onRecurAction(result) }
        viewModel.deleteActionEvent.observe(viewLifecycleOwner) { result -> onRecurAction(result) }

        // All four results are read under this destination's id; the key string tells them apart
        // and each lambda names the type it expects.
        val requestKey = R.id.appointmentDetailFragment
        observeNavigationResult(requestKey, "appointmentRecurActionResult") { result: AppointmentDetailRecurActionResult ->
            viewModel.postRecurActionResult(result)
        }
        observeNavigationResult(requestKey, "confirmationDialogActionType") { result: ConfirmationDialogActionType ->
            onConfirmation(result)
        }
        observeNavigationResult(requestKey, "appointmentRespondResultBottomSheet") { result: AppointmentRespondResult ->
            onRespondResult(result)
        }
        observeNavigationResult(requestKey, "appointmentRespondResultDialog") { result: AppointmentRespondResult ->
            onRespondResult(result)
        }
    }

    private fun renderState(state: AppointmentDetailState) {
        when (state) {
            is AppointmentDetailState.Content -> bindDetail(state)
            AppointmentDetailState.Error -> {
                // Error swaps the scroll view for the error text; bindDetail swaps them back on
                // Content.
                binding.scrollView.hide()
                binding.labelText16.show()
            }
        }
    }

    private fun bindDetail(state: AppointmentDetailState.Content) {
        val detail = state.appointmentDetail
        binding.labelText16.hide()
        binding.scrollView.show()
        binding.titleText.text = detail.subject
        binding.subtitleText.text = state.inviteTime
        bindOptional(binding.labelText1, detail.location)
        bindOptional(binding.labelText2, detail.organizerName)
        bindOptional(binding.labelText3, detail.organizerEmail)
        bindOptional(binding.labelText4, viewModel.getRecurrenceText())
        bindOptional(binding.labelText5, detail.description)
        // The guest count is the attendee list's size, e.g. three attendees show "3".
        binding.labelText17.text = detail.attendees.size.toString()
        guestsAdapter?.submitList(detail.attendees)

        // Answer buttons only for invitations that this account received and that still stand;
        // the organizer edits or cancels instead.
        val canAnswer = !detail.isOrganiser && !detail.isCancelled && !detail.isDraft
        // Example: an invitation received by this account, neither cancelled nor a draft, while a
        // request is in progress: the buttons are shown but disabled.
        listOf(binding.primaryButton, binding.secondaryButton, binding.labelText18).forEach {
            if (canAnswer) it.show() else it.hide()
            it.isEnabled = !state.isInProgress
        }
        // The edit button's frame holds its word too, so the frame shows and hides.
        (binding.actionImage.parent as View).let { if (detail.isOrganiser) it.show() else it.hide() }
        // The cancel button is only for the organizer of an appointment that is not cancelled yet;
        // a cancelled one keeps only the edit frame.
        if (detail.isOrganiser && !detail.isCancelled) binding.actionButton.show() else binding.actionButton.hide()
    }

    /**
     * Null or blank text hides the row instead of showing an empty label, e.g. a location of " "
     * hides labelText1.
     */
    private fun bindOptional(view: android.widget.TextView, text: CharSequence?) {
        if (text.isNullOrBlank()) {
            view.hide()
        } else {
            view.text = text
            view.show()
        }
    }

    private fun onAnswerSelected(answer: CalendarAnswerType) {
        // Passes the answer's string form and the current subject from the view model.
        findNavController().navigate(
            AppointmentDetailDirections.toDetailActionsBottomSheet(answer.answer, viewModel.getSubject())
        )
    }

    private fun onRespondResult(result: AppointmentRespondResult) {
        // DoNotSendRespond is the only branch that passes updateOrganizer = false.
        // RespondWithCommentAction only opens the comment dialog, whose result comes back under
        // the dialog key and is handled here again; any other result is ignored.
        when (result) {
            is AppointmentRespondResult.RespondWithoutComment ->
                viewModel.answerInvite(result.answer, updateOrganizer = true)
            is AppointmentRespondResult.DoNotSendRespond ->
                viewModel.answerInvite(result.answer, updateOrganizer = false)
            is AppointmentRespondResult.RespondWithComment ->
                viewModel.answerInvite(result.answer, updateMsg = result.comment, updateOrganizer = true)
            is AppointmentRespondResult.RespondWithCommentAction ->
                findNavController().navigate(
                    AppointmentDetailDirections.toAnswerWithCommentDialog(result.answer, result.subject)
                )
            else -> Unit
        }
    }

    // Every cancel or delete is confirmed in the dialog first; its answer arrives in onConfirmation.
    private fun onRecurAction(result: AppointmentDetailRecurActionResult) {
        // Each of the four results picks its dialog view; this when is an expression without else,
        // so a new result case must get a mapping here to compile.
        val viewType = when (result) {
            AppointmentDetailRecurActionResult.CANCEL_SINGLE -> ConfirmationDialogViewType.CANCEL_EVENT_CONFIRMATION_SINGLE
            AppointmentDetailRecurActionResult.CANCEL_ALL -> ConfirmationDialogViewType.CANCEL_EVENT_CONFIRMATION_ALL
            AppointmentDetailRecurActionResult.DELETE_SINGLE -> ConfirmationDialogViewType.DELETE_APPOINTMENT_CONFIRMATION_SINGLE
            AppointmentDetailRecurActionResult.DELETE_RECURRENT -> ConfirmationDialogViewType.DELETE_APPOINTMENT_CONFIRMATION_RECUR
        }
        findNavController().navigate(AppointmentDetailDirections.toConfirmationDialog(viewType))
    }

    private fun onConfirmation(result: ConfirmationDialogActionType) {
        // Single-occurrence cancels and deletes act on the selected appointment only; the all and
        // recurring ones pass onlyForSelectedAppointment = false. Any other dialog action does
        // nothing.
        when (result) {
            ConfirmationDialogActionType.CANCEL_SINGLE,
            ConfirmationDialogActionType.DELETE_APPOINTMENT_SINGLE,
            ConfirmationDialogActionType.DELETE_APPOINTMENT_RECUR_SINGLE,
            ConfirmationDialogActionType.DELETE_APPOINTMENT_CONFIRMATION_SINGLE ->
                viewModel.cancelAppointment(onlyForSelectedAppointment = true)
            ConfirmationDialogActionType.CANCEL_ALL,
            ConfirmationDialogActionType.DELETE_APPOINTMENT_RECUR_ALL,
            ConfirmationDialogActionType.DELETE_APPOINTMENT_CONFIRMATION_RECUR ->
                viewModel.cancelAppointment(onlyForSelectedAppointment = false)
            else -> Unit
        }
    }

    private fun navigateToGuests() {
        // Guest navigation needs loaded content; before the first Content state or after an error
        // a tap does nothing.
        val state = viewModel.viewState.value as? AppointmentDetailState.Content ?: return
        val detail: AppointmentDetail = state.appointmentDetail
        findNavController().navigate(AppointmentDetailDirections.toGuestsFragment(detail))
    }

    override fun onDestroyView() {
        // The adapter is released before super so it does not outlive the view hierarchy it fed.
        guestsAdapter = null
        super.onDestroyView()
    }
}
