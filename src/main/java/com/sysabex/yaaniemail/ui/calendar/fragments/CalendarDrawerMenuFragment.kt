/*
 * Shows the calendar list in a drawer menu by feeding the view model's calendar stream into a list
 * adapter and passing row updates back to the view model. When the view is created, the adapter is
 * attached before observation starts, and each emission replaces the list.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.reactive.asFlow
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.databinding.FragmentCalendarDrawerMenuBinding
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.ui.calendar.adapters.CalendarListAdapter
import com.sysabex.yaaniemail.ui.calendar.viewmodels.CalendarDrawerMenuViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CalendarDrawerMenuFragment : BaseFragment(LayoutIds.fragment_calendar_drawer_menu) {

    private val binding: FragmentCalendarDrawerMenuBinding by viewBinding(CreateMethod.BIND)
    private val viewModel by viewModel<CalendarDrawerMenuViewModel>()

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        // Passing viewModel::updateCalendar lets the adapter send row changes to the view model.
        binding.recyclerView.adapter = CalendarListAdapter(viewModel::updateCalendar)
        observeCalendars()
    }

    private fun observeCalendars() {
        // Observing through viewLifecycleOwner stops updates when the view is destroyed. The cast
        // assumes the adapter set in onFragmentViewCreated is still attached.
        viewModel.calendars.asFlow().asLiveData().observe(viewLifecycleOwner) { calendars ->
            (binding.recyclerView.adapter as CalendarListAdapter).submitList(calendars)
        }
    }
}
