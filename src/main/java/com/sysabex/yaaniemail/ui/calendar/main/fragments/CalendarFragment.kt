/*
 * Drives the calendar screen as a loop between the views and CalendarViewModel. Each listener set
 * up in bindViews sends a CalendarViewAction to viewModel.onAction. The view model answers with
 * screen states, which renderViewState draws through binding extension functions, and with one-off
 * events, which handleViewEvent turns into navigation. Both streams are observed with
 * viewLifecycleOwner, so their callbacks are tied to the fragment's view lifecycle.
 */
package com.sysabex.yaaniemail.ui.calendar.main.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.data.models.AppointmentListItem
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.databinding.FragmentCalendarBinding
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.calendar.main.fragments.binding.render
import com.sysabex.yaaniemail.ui.calendar.main.fragments.binding.renderCalendar
import com.sysabex.yaaniemail.ui.calendar.main.fragments.binding.renderState
import com.sysabex.yaaniemail.ui.calendar.main.fragments.binding.setupAddButton
import com.sysabex.yaaniemail.ui.calendar.main.fragments.binding.setupCalendarToolbar
import com.sysabex.yaaniemail.ui.calendar.main.fragments.binding.setupMonthCalendar
import com.sysabex.yaaniemail.ui.calendar.main.fragments.binding.setupToolbar
import com.sysabex.yaaniemail.ui.calendar.main.fragments.binding.setupWeekCalendar
import com.sysabex.yaaniemail.ui.calendar.main.viewmodel.CalendarViewModel
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarViewAction
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarViewEvent
import com.sysabex.yaaniemail.ui.calendar.main.viewstate.CalendarScreenState
import com.sysabex.yaaniemail.utils.datetime.toLocalDateWrapper
import org.koin.androidx.viewmodel.ext.android.viewModel
import toolbar.ToolbarHost

/**
 * Main calendar screen displaying appointments in calendar format.
 * Uses ViewBindings delegate for type-safe view binding.
 */
class CalendarFragment : BaseBindingFragment(LayoutIds.fragment_calendar), ToolbarHost {

    /**
     * Binds the layout that is already inflated instead of inflating a new one, so it is usable
     * only while the fragment's view exists.
     */
    private val binding: FragmentCalendarBinding by viewBinding(CreateMethod.BIND)
    /**
     * Resolved through Koin, and one instance serves every listener and observer below.
     */
    private val viewModel by viewModel<CalendarViewModel>()

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        // Pull-to-refresh is only forwarded as a Refresh action, and the fragment keeps no loading
        // flag of its own.
        binding.contentBinding.refreshLayout.setOnRefreshListener {
            viewModel.onAction(CalendarViewAction.Refresh)
        }
        // The setup helpers get only the action sink, not the view model, so the binding code can
        // report input without reaching CalendarViewModel.
        binding.setupAddButton(viewModel::onAction)
        binding.setupToolbar(viewModel::onAction, this)
        binding.setupMonthCalendar(viewModel::onAction)
        binding.setupWeekCalendar(viewModel::onAction)
        binding.setupCalendarToolbar(viewModel::onAction)
    }

    override fun setViewModelObservers() {
        viewModel.getViewState().observe(viewLifecycleOwner, ::renderViewState)
        viewModel.getEvents().observe(viewLifecycleOwner, ::handleViewEvent)
    }

    private fun handleViewEvent(event: CalendarViewEvent) {
        // A selected calendar opens the composer, and an opened appointment opens its detail
        // screen.
        when (event) {
            is CalendarViewEvent.CalendarSelection -> navigateToCompose(event)
            is CalendarViewEvent.AppointmentOpen -> navigateToAppointment(event.appointment)
        }
    }

    private fun navigateToCompose(selection: CalendarViewEvent.CalendarSelection) {
        // Starts from an empty appointment tied to the selected calendar. The selected date is
        // passed as a separate argument after toLocalDateWrapper converts it.
        val model = ComposeAppointmentModel.createEmpty(selection.calendarId)
        findNavController().navigate(
            CalendarFragmentDirections.actionCalendarFragmentToComposeAppointmentFragment(
                composeAppointmentModel = model,
                startDate = selection.selectedDate.toLocalDateWrapper()
            )
        )
    }

    /**
     * Passes identifiers for both the occurrence and its main series. The names change on the way:
     * recurrenceId becomes recurDate, invitationDate becomes recurStartTime and endDate becomes
     * recurEndTime.
     */
    private fun navigateToAppointment(item: AppointmentListItem) {
        findNavController().navigate(
            CalendarFragmentDirections.actionCalendarFragmentToAppointmentDetailFragment(
                localId = item.localId,
                inviteId = item.inviteId,
                isRecurrence = item.isRecurrence,
                recurDate = item.recurrenceId,
                mainIsRecurrence = item.mainIsRecurrence,
                mainInviteId = item.mainInviteId,
                recurStartTime = item.invitationDate,
                recurEndTime = item.endDate
            )
        )
    }

    private fun renderViewState(state: CalendarScreenState) {
        // render and renderCalendar get the full state and the action sink, while renderState gets
        // only appointmentsState.
        binding.render(state, viewModel::onAction)
        binding.renderState(state.appointmentsState)
        binding.renderCalendar(state, viewModel::onAction)
    }
}
