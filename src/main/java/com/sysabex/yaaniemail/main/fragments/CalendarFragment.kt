/*
 * Acts as a thin view layer for the calendar screen. Input from the swipe refresh, warning icon,
 * filters, search and add button becomes CalendarViewAction values sent to
 * CalendarViewModel.onAction. Three LiveData streams come back: state is redrawn through the
 * binder objects, one-off events navigate with generated directions, and the add-in-progress level
 * sets the toolbar warning icon. Data is reloaded each time the fragment resumes.
 */
package com.sysabex.yaaniemail.main.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.calendar.databinding.FragmentCalendarBinding
import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.extensions.registerPermissionResults
import com.sysabex.yaaniemail.extensions.setOnClick
import com.sysabex.yaaniemail.extensions.setWarningIcon
import com.sysabex.yaaniemail.main.viewmodel.CalendarViewModel
import viewstate.CalendarViewAction
import viewstate.CalendarViewEvent
import viewstate.CalendarViewState
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.warnings.api.WarningLevel
import calendarres.R
import commonres.R as CommonR
import hosts.PermissionHost
import hosts.WarningsHost
import screens.CalendarScreen
import binders.AppointmentsBinder
import binders.CalendarBinder
import binders.ToolbarBinder
import org.koin.androidx.viewmodel.ext.android.viewModel

class CalendarFragment :
    BaseFragment(R.layout.fragment_calendar),
    CalendarScreen {
    /**
     * BIND attaches the binding to the view already inflated from R.layout.fragment_calendar
     * rather than inflating a second copy.
     */
    private val binding: FragmentCalendarBinding by viewBinding(CreateMethod.BIND)
    private val viewModel by viewModel<CalendarViewModel>()

    override fun bindViews(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        binding.appointmentsBinding.swipeRefreshLayout.setOnRefreshListener { refreshData() }
        binding.toolbarBinding.ivDynamicWarnings.setOnClick { onWarningsClicked(it) }
        setupPermissionCallbacks()

        ToolbarBinder.bindToolbarMenu(binding)
        // Passing this lets CalendarBinder call back into the fragment as a CalendarScreen; every
        // binder gets viewModel::onAction so UI input reaches the view model as actions.
        CalendarBinder.bindEvents(binding, viewModel::onAction, this)
        AppointmentsBinder.bindAddButton(binding, viewModel::onAction)
        AppointmentsBinder.bindFilters(binding, viewModel::onAction)
        AppointmentsBinder.bindSearch(binding, viewModel::onAction)
    }

    override fun observeViewModel() {
        // Observing with viewLifecycleOwner ties each observer to the view, so observers stop when
        // the view is destroyed.
        viewModel.state.observe(viewLifecycleOwner, ::renderViewState)
        viewModel.events.observe(viewLifecycleOwner, ::handleViewEvent)
        viewModel.addInProgress.observe(viewLifecycleOwner, ::showWarningLevel)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning from the compose or details destinations also reloads
        // the data.
        viewModel.loadData()
    }

    private fun renderViewState(state: CalendarViewState) {
        // The toolbar title is bound only when the activity implements PermissionHost; otherwise
        // that step is skipped while dialogs, list and empty state still render.
        CalendarBinder.bindDialogs(binding, state, viewModel::onAction)

        (activity as? PermissionHost)?.let { ToolbarBinder.bindToolbarTitle(binding, state.toolbar, it) }
        AppointmentsBinder.bindAppointments(binding, state, viewModel::onAction)
        AppointmentsBinder.bindEmptyState(binding, state, viewModel::onAction)
    }

    private fun handleViewEvent(event: CalendarViewEvent) {
        // A new CalendarViewEvent type needs its own branch here before it can trigger navigation.
        when (event) {
            is CalendarViewEvent.OpenCompose -> openComposeAppointment(event)
            is CalendarViewEvent.OpenAppointment -> openAppointmentDetails(event.appointment)
        }
    }

    private fun openComposeAppointment(event: CalendarViewEvent.OpenCompose) {
        // The event date is passed as its toString form; ComposeAppointmentModel.create converts
        // the event data into the compose argument.
        CalendarDirections
            .composeAppointment(
                appointmentModel = ComposeAppointmentModel.create(event.data),
                date = event.date.toString(),
            ).also { findNavController().navigate(it) }
    }

    private fun openAppointmentDetails(appointment: AppointmentListItem) {
        // Both the appointment's own identifiers and its master entry's (mainIsRecurrence,
        // mainInviteId) are copied into the arguments.
        CalendarDirections
            .appointmentDetails(
                localId = appointment.localId,
                appointmentId = appointment.inviteId,
                isRecurrent = appointment.isRecurrence,
                recurrenceId = appointment.recurrenceId,
                isRecurrentMaster = appointment.mainIsRecurrence,
                masterInviteId = appointment.mainInviteId,
                date = appointment.invitationDate,
                busyEndDate = appointment.endDate,
            ).also { findNavController().navigate(it) }
    }

    /**
     * Pull-to-refresh goes through onAction like other input instead of calling loadData directly.
     */
    private fun refreshData() {
        viewModel.onAction(CalendarViewAction.Refresh)
    }

    /**
     * Nothing happens when the activity is not a WarningsHost.
     */
    private fun onWarningsClicked(view: View) {
        (activity as? WarningsHost)?.showWarnings()
    }

    private fun setupPermissionCallbacks() {
        val permissionHost = (activity as? PermissionHost)

        // requestPermissionAction is handed to the host as a callback that sends a
        // RequestPermission action; without a PermissionHost nothing is registered, though
        // registerPermissionResults still runs.
        permissionHost?.requestPermission(
            iconResId = CommonR.drawable.ic_permission,
            reasonStringResId = CommonR.string.permission_reason,
            ::requestPermissionAction,
        )

        registerPermissionResults()
    }

    private fun requestPermissionAction() {
        viewModel.onAction(CalendarViewAction.RequestPermission)
    }

    /**
     * Each addInProgress emission sets the toolbar warning icon to that level.
     */
    private fun showWarningLevel(level: WarningLevel) {
        level.setWarningIcon(binding.toolbarBinding.ivDynamicWarnings)
    }
}
