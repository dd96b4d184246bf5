/*
 * Fills the calendar drawer menu with the view model's calendars and passes the adapter's callback
 * to updateCalendar. bindViews must install the adapter before observeCalendars runs, because the
 * observer casts menuList.adapter to CalendarListAdapter on every update.
 */
package com.sysabex.yaaniemail.fragments

import adapters.CalendarListAdapter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.distinctUntilChanged
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import calendar.R
import com.sysabex.yaaniemail.calendar.databinding.FragmentCalendarDrawerMenuBinding
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.viewmodels.CalendarDrawerMenuViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CalendarDrawerMenuFragment : BaseBindingFragment(R.layout.fragment_calendar_drawer_menu) {

    private val binding: FragmentCalendarDrawerMenuBinding by viewBinding(CreateMethod.BIND)
    private val viewModel by viewModel<CalendarDrawerMenuViewModel>()

    override fun bindViews(view: View, savedInstanceState: Bundle?) = with(binding) {
        menuList.adapter = CalendarListAdapter(viewModel::updateCalendar)
        observeCalendars()
    }

    private fun observeCalendars() {
        // distinctUntilChanged skips a value equal to the previous one, so an unchanged list is
        // not resubmitted, and observing with viewLifecycleOwner ends updates when the view is
        // destroyed.
        viewModel.calendars.distinctUntilChanged().observe(viewLifecycleOwner) { calendars ->
            (binding.menuList.adapter as CalendarListAdapter).submitList(calendars)
        }
    }
}
