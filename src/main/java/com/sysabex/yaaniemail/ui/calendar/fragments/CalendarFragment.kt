/*
 * Shows a scrollable month calendar spanning 120 months on each side of the current month, the
 * appointments for the selected day, a toolbar month picker, an account drawer and a bottom
 * navigation bar. onCreate resolves the view models, onViewCreated configures the calendar,
 * toolbar and click handlers and then restores the selection, and observeViewModels feeds the view
 * models' LiveData into the views. The selected date lives both in dayBinder.selectedDate and in
 * CalendarViewModel, and selectDate keeps the two in step. When the account changes, the
 * appointment observer is detached and a posted task re-resolves the view models and reloads the
 * data.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.animation.ObjectAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.color.MaterialColors
import com.kizitonwose.calendar.view.CalendarView
import com.kizitonwose.calendar.core.yearMonth
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.FragmentCalendarBinding
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.hideKeyboard
import com.sysabex.yaaniemail.extensions.onClick
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.model.CalendarNavigationItem
import com.sysabex.yaaniemail.model.appointmentdetail.AppointmentListItem
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.ui.base.callbacks.ScreenCallbacks
import com.sysabex.yaaniemail.ui.calendar.adapters.AppointmentListAdapter
import com.sysabex.yaaniemail.ui.calendar.adapters.CalendarNavigationAdapter
import com.sysabex.yaaniemail.ui.calendar.utils.formatters.DateFormatter
import com.sysabex.yaaniemail.ui.calendar.viewmodels.CalendarInboxViewModel
import com.sysabex.yaaniemail.ui.calendar.viewmodels.CalendarViewModel
import com.sysabex.yaaniemail.ui.email.messages.adapters.SwitchAccountListAdapter
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.AccountViewModel
import com.sysabex.yaaniemail.settings.activity.SettingsActivity
import com.sysabex.yaaniemail.utilities.AppConfigs
import com.sysabex.yaaniemail.widgets.YaaniImageView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.time.LocalDate
import java.time.Year
import java.time.YearMonth
import java.time.temporal.WeekFields
import java.util.Locale
import timber.log.Timber

class CalendarFragment : BaseFragment(R.layout.fragment_calendar), ScreenCallbacks {
    /**
     * The delegate ties the binding to the view lifecycle, so it is only usable between
     * onViewCreated and onDestroyView.
     */
    private val binding: FragmentCalendarBinding by viewBinding()
    /**
     * Created once per fragment instance, so its selected date and appointment data survive view
     * recreation. A tapped day cell is routed through selectDate.
     */
    private val dayBinder = CalendarDayBinder(
        onDateSelected = { date -> selectDate(date) },
    )

    private lateinit var calendarInboxViewModel: CalendarInboxViewModel
    private lateinit var calendarViewModel: CalendarViewModel
    private lateinit var accountViewModel: AccountViewModel

    /**
     * Filled in by the account adapter's onAccountArrowBound callback and cleared in onDestroyView
     * together with both adapters, so none of them outlive the views they were bound to.
     */
    private var accountArrow: YaaniImageView? = null
    private var switchAccountAdapter: SwitchAccountListAdapter? = null

    private var appointmentAdapter: AppointmentListAdapter? = null

    private val featureFlags: AppConfigs by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The screen refuses to be created unless the calendar flag is on; the exception escapes
        // from onCreate.
        if (!featureFlags.isCalendarEnabled()) {
            throw IllegalStateException("Calendar feature must be enabled to use this screen.")
        }

        accountViewModel = getViewModel<AccountViewModel>()
        // Comes from the host scope, unlike the other two view models, which are scoped to this
        // fragment.
        calendarViewModel = getSharedViewModel<CalendarViewModel>()
        calendarInboxViewModel = getViewModel<CalendarInboxViewModel>()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        accountArrow = null
        switchAccountAdapter = null
        appointmentAdapter = null
    }

    override fun onPause() {
        super.onPause()
        // Drawers are closed on every pause, so the screen reopens with them shut.
        binding.drawerLayout.closeDrawers()
    }

    override fun onResume() {
        super.onResume()
        // Reselects the calendar tab each time the screen resumes, so the bar matches this screen
        // after returning from another destination.
        binding.bottomNavigationGroup.selectedItemId = R.id.calendarFragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        calendarViewModel.loadNavigationItems()
        calendarViewModel.loadAppointments()

        // For example, May 2025 gives a range from May 2015 to May 2035.
        val currentMonth = YearMonth.now()
        val firstMonth = currentMonth.minusMonths(120)
        val lastMonth = currentMonth.plusMonths(120)
        // Depends on the device locale: typically Monday in much of Europe and Sunday in the US.
        val firstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek
        val calendarView = binding.calendarContent.calendarView

        calendarView.setup(firstMonth, lastMonth, firstDayOfWeek)
        // This initial scroll can be overridden by restoreSelection at the end of onViewCreated,
        // which scrolls to the stored selected date's month.
        calendarView.scrollToMonth(currentMonth)

        Timber.d("Calendar scrolled : $currentMonth")
        calendarView.dayBinder = dayBinder
        calendarView.monthHeaderBinder = MonthHeaderBinder()

        // Each month scroll refreshes the today buttons and the title and stores the month. It
        // also moves the last scrolled date into that month; LocalDate.withMonth clamps the day,
        // so 31 March moved to February 2025 becomes 28 February 2025.
        calendarView.monthScrollListener = { month ->
            updateTodayButtons(calendarViewModel.selectedDate(), month.yearMonth)
            calendarViewModel.updateCurrentMonth(month.yearMonth)
            binding.toolbar.tvToolbarTitle.text = DateFormatter.formatMonth(month.yearMonth)

            val currDate = calendarViewModel.getLastScrolledDate()
            calendarViewModel
                .setLastScrolledDate(currDate.withYear(month.yearMonth.year).withMonth(month.yearMonth.monthValue))
        }

        setupBottomNavigation()
        setupToolbarMenuListener()
        setupToolbarAndMonthPicker()

        Timber.d("Setup calendar : ${calendarViewModel.currentMonth()}")

        // A new adapter is created for every view, since onDestroyView drops the previous one.
        appointmentAdapter = AppointmentListAdapter(
            onAppointmentCardClicked = ::onAppointmentClick,
        )

        binding.calendarContent.rvAppointments.adapter = appointmentAdapter

        // The tap is ignored while no date is selected; restoreSelection at the end of
        // onViewCreated sets one.
        binding.fabAdd.onClick {
            dayBinder.selectedDate?.let {
                calendarViewModel.onAddAppointmentClicked(it)
            }
        }

        binding.calendarContent.goToday.setOnClickListener {
            selectToday()
        }

        binding.toolbar.ivMenu.setOnClickListener { toggleDrawer() }
        binding.viewSettings.onClick {
            closeDrawer()
            startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }

        // Runs after the day binder is attached, so notifyDateChanged reaches bound cells. It also
        // replaces the current month with the stored selected date.
        restoreSelection()
    }

    /**
     * The first call creates the adapter with the initial list and the click handler. Later calls
     * reuse that adapter and pass the new list through submitList.
     */
    private fun updateNavigationAdapter(items: List<CalendarNavigationItem>) {
        val navAdapter = binding.rvNavigationCalendar.adapter as CalendarNavigationAdapter?
        if (navAdapter != null) {
            navAdapter.submitList(items)
        } else {
            binding.rvNavigationCalendar.adapter = CalendarNavigationAdapter(items) {
                calendarViewModel.onNavigationItemClicked(it)
            }
        }
    }

    private fun loadCalendarData() {
        // The method runs from a posted main-thread task, so the view may already be gone. Reading
        // viewLifecycleOwner without a view would throw.
        if (view == null) return

        // The selected date is read before the view models are resolved again, then written back
        // by applyInitialDate.
        val today = calendarViewModel.selectedDate()

        accountViewModel = getViewModel()
        calendarInboxViewModel = getViewModel()
        // The calendar view model stays the instance shared with the host, as taken in onCreate.
        calendarViewModel = getSharedViewModel()

        applyInitialDate(today)

        calendarViewModel.loadNavigationItems()
        restoreSelection()
        // Only the appointment observer was removed before the reload, so only it is attached
        // again. The other observers are still attached to the current view lifecycle.
        calendarViewModel.appointments().observe(viewLifecycleOwner) { appointmentList ->
            showAppointments(appointmentList)
        }
    }

    override fun observeViewModels() {
        // Every observer uses viewLifecycleOwner, so each one stops when the view is destroyed.
        calendarViewModel.appointments().observe(viewLifecycleOwner) { appointmentList ->
            showAppointments(appointmentList)
        }
        calendarViewModel.monthAppointments().observe(viewLifecycleOwner) {
            // The whole calendar is redrawn only when the day binder reports that its appointment
            // data changed.
            if (dayBinder.updateAppointments(it)) {
                binding.calendarContent.calendarView.notifyCalendarChanged()
            }
        }
        calendarViewModel.navigationItems().observe(viewLifecycleOwner) {
            updateNavigationAdapter(it)
        }
        accountViewModel.accountChanged().observe(viewLifecycleOwner) {
            // The event content is read with this class's name as the key, and the block runs only
            // when a non-null value comes back.
            it.getContentIfNotHandled(CalendarFragment::class.java.name)?.let {
                binding.drawerLayout.closeDrawers()
                refreshAccountsAdapter()
                updateAccountArrow()
                // Detaching the appointment observer here stops the old list from being shown
                // while the reload runs. loadCalendarData() attaches it again.
                calendarViewModel.appointments().removeObservers(viewLifecycleOwner)
                // Posting defers the reload to a later main-thread message, after the current
                // LiveData dispatch has finished.
                Handler(Looper.getMainLooper()).post {
                    loadCalendarData()
                }
            }
        }

        // Empty lists are ignored, so the drawer keeps its previous accounts. The first non-empty
        // list creates the adapter and later lists update it in place.
        accountViewModel.accounts().observe(viewLifecycleOwner) { accountInfoList ->
            if (accountInfoList.isNotEmpty()) {
                switchAccountAdapter?.let { adapter ->
                    adapter.updateAccounts(accountInfoList)
                } ?: run {
                    binding.rvActiveAccounts.adapter = SwitchAccountListAdapter(
                        accountInfoList,
                        onAccountItemClicked = { accountId ->
                            accountViewModel.switchAccount(accountId)
                        },
                        onAccountArrowBound = { accountArrow ->
                            this.accountArrow = accountArrow
                        },
                    )
                    switchAccountAdapter =
                        binding.rvActiveAccounts.adapter as SwitchAccountListAdapter
                }
            }
        }

        // The invitation list itself is not used. The menu is rebuilt from hasNewInvitations.
        calendarInboxViewModel.invitations().observe(viewLifecycleOwner) {
            updateInboxMenuItems()
        }

        calendarViewModel.scrolledDate().observe(viewLifecycleOwner) { scrolledDate ->
            val calendarView = binding.calendarContent.calendarView
            calendarView.J1(scrolledDate)
            // Replaces the current year that setupToolbarAndMonthPicker writes initially.
            binding.toolbar.yearText.text = scrolledDate.year.toString()
            val monthList: List<TextView> = with(binding.toolbar) {
                listOf(
                    january,
                    february,
                    march,
                    april,
                    may,
                    june,
                    july,
                    august,
                    september,
                    october,
                    november,
                    december,
                )
            }
            // List indexes run from 0 to 11 and monthValue from 1 to 12, so March (3) highlights
            // index 2 and every other month label gets the quaternary colour.
            monthList.forEachIndexed { index: Int, textView: TextView ->
                textView.setTextColor(
                    MaterialColors.getColor(
                        textView,
                        if (index + 1 == scrolledDate.monthValue) {
                            R.attr.objectHighlighted4
                        } else {
                            R.attr.objectQuaternary
                        },
                    ),
                )
            }
        }
        calendarViewModel.scrollToDate().observe(viewLifecycleOwner) {
            val calendarView = binding.calendarContent.calendarView
            calendarView.J1(it)
        }

        // The emitted value is a date in milliseconds and is passed unchanged as the navigation
        // argument.
        calendarViewModel.addAppointmentDate().observe(viewLifecycleOwner) { selectedDateMillisecond ->
            navigateToDayAppointments(selectedDateMillisecond)
        }
    }

    /**
     * Closes the start drawer without animation.
     */
    private fun closeDrawer() = binding.drawerLayout.closeDrawer(GravityCompat.START, false)

    private fun refreshAccountsAdapter() {
        (binding.rvActiveAccounts.adapter as? SwitchAccountListAdapter)?.refresh()
    }

    private fun updateAccountArrow() {
        // The arrow is updated only once both the adapter and the bound arrow view exist.
        switchAccountAdapter?.let { adapter ->
            accountArrow?.let { arrowView ->
                adapter.updateArrow(arrowView)
            }
        }
    }

    private fun scrollToSelectedMonth() {
        val monthToScroll = calendarViewModel.selectedDate().yearMonth
        binding.calendarContent.calendarView.scrollToMonth(monthToScroll)
        Timber.d("Calendar scrolled : $monthToScroll")
    }

    private fun selectToday() {
        // Uses the device clock and the default time zone.
        val date = LocalDate.now()
        selectDate(date)
    }

    private fun restoreSelection() {
        selectDate(calendarViewModel.selectedDate())
        scrollToSelectedMonth()
    }

    private fun navigateToDayAppointments(dateInMillis: Long) {
        val action = CalendarFragmentDirections
            .actionCalendarFragmentToAddAppointment(date = dateInMillis)
        findNavController().navigate(action)
    }

    private fun onAppointmentClick(item: AppointmentListItem) {
        // Copies the item's identifiers and recurrence fields one to one into the detail screen's
        // arguments.
        val direction = CalendarFragmentDirections
            .actionCalendarFragmentToAppointmentDetail(
                localId = item.localId,
                inviteId = item.inviteId,
                recurrence = item.isRecurrence,
                modifiedRecurrence = item.invitationDate,
                recurringEndDate = item.endDate,
                recurringId = item.recurrenceId,
                isMainRecurrence = item.isMainRecurrence,
                mainInviteId = item.mainInviteId,
            )
        findNavController()
            .navigate(direction)
    }

    private fun animateToolbarArrow() {
        val toolbarArrow = binding.toolbar.toolbarArrow
        // Rotates from the arrow's current angle to the angle the view model reports over 200 ms.
        // The title click calls this before flipping the expanded flag, so the view model is read
        // in its old state.
        ObjectAnimator.ofFloat(
            toolbarArrow,
            View.ROTATION,
            toolbarArrow.rotation,
            calendarViewModel.toolbarArrowRotation(),
        ).apply {
            duration = 200
            start()
        }
    }

    private fun selectDate(date: LocalDate) {
        // The today buttons are checked against the view model's current month, not the month of
        // the given date.
        updateTodayButtons(date, calendarViewModel.currentMonth())
        // The previous date is captured before it is overwritten so its cell can be redrawn
        // without the selection. If it equals the new date, the same cell is simply redrawn twice.
        val oldDate = dayBinder.selectedDate
        dayBinder.selectedDate = date
        calendarViewModel.updateSelectedDate(date)
        with(binding.calendarContent) {
            selectedDateText.text = DateFormatter.formatDate(date)

            oldDate?.let { old ->
                calendarView.notifyDateChanged(old)
            }
            calendarView.notifyDateChanged(date)
        }
    }

    private fun showAppointments(items: List<AppointmentListItem>) = with(binding.calendarContent) {
        if (items.isNotEmpty()) {
            noEventFoundText.hide()
            rvAppointments.show()
            // Clearing the recycled views and calling notifyDataSetChanged after submitList makes
            // every row bind again, even rows the list diff considers unchanged.
            rvAppointments.recycledViewPool.clear()
            appointmentAdapter?.let { adapter ->
                adapter.submitList(items)
                adapter.notifyDataSetChanged()
            }
        } else {
            rvAppointments.hide()
            noEventFoundText.show()
        }
    }

    private fun setupBottomNavigation() {
        with(binding.bottomNavigationGroup) {
            selectedItemId = R.id.calendarFragment
            // Only the mail list item navigates, but every item returns true, so the bar marks any
            // tapped item as selected.
            setOnNavigationItemSelectedListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.mailListFragment -> findNavController()
                        .navigate(R.id.mailListFragment)
                }
                true
            }
        }
    }

    private fun setupToolbarAndMonthPicker() {
        with(binding.toolbar) {
            val now = Year.now()
            yearText.text = now.toString()
            appBarLayout.disableScroll()
            appBarLayout.setScrollingView(binding.calendarContent.appointmentsNestedScroll)

            tvToolbarTitle.setOnClickListener {
                animateToolbarArrow()
                // Both the app bar and the stored flag are set to the opposite of the flag's
                // current value, so each tap toggles the picker.
                appBarLayout.setExpanded(!calendarViewModel.isMonthPickerExpanded(), true)
                calendarViewModel.setMonthPickerExpanded(!calendarViewModel.isMonthPickerExpanded())
            }
            viewPrevious.setOnClickListener { calendarViewModel.onPreviousClicked() }
            viewNext.setOnClickListener { calendarViewModel.onNextClicked() }

            // set click listeners for months
            listOf(
                january,
                february,
                march,
                april,
                may,
                june,
                july,
                august,
                september,
                october,
                november,
                december,
            ).forEachIndexed { index, textView ->
                textView.setOnClickListener {
                    // index + 1 turns the list position into a month number from 1 to 12.
                    calendarViewModel.onMonthClicked(index + 1)
                }
            }
        }
    }

    /**
     * Stores the date and its month, then scrolls the calendar to that month. The selection
     * highlight is left to the following restoreSelection.
     */
    private fun applyInitialDate(today: LocalDate) {
        calendarViewModel.updateSelectedDate(today)
        val currentMonth = today.yearMonth
        calendarViewModel.updateCurrentMonth(currentMonth)
        binding.calendarContent.calendarView.scrollToMonth(currentMonth)
    }

    private fun updateInboxMenuItems() = with(binding.toolbar.calendarToolbar) {
        // The menu is cleared before inflating so items are not duplicated on each invitation
        // update. Exactly one of the two inbox items is visible.
        menu.clear()
        inflateMenu(R.menu.calendar_fragment_menu)
        menu.findItem(R.id.calendar_inbox_red_dot).isVisible = calendarInboxViewModel.hasNewInvitations()
        menu.findItem(R.id.calendar_inbox).isVisible = !calendarInboxViewModel.hasNewInvitations()
    }

    private fun setupToolbarMenuListener() = with(binding.toolbar.calendarToolbar) {
        setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.calendar_inbox -> {
                    findNavController()
                        .navigate(CalendarFragmentDirections.actionCalendarFragmentToCalendarInbox())
                    true
                }

                // The red-dot item leads to the same inbox screen as the plain item.
                R.id.calendar_inbox_red_dot -> {
                    findNavController()
                        .navigate(CalendarFragmentDirections.actionCalendarFragmentToCalendarInbox())
                    true
                }

                else -> false
            }
        }
    }

    private fun updateTodayButtons(focusDate: LocalDate, focusMonth: YearMonth) {
        // The go-today button is hidden only when the date is today and the focused month is the
        // current one. For example, with today 10 May and 10 May selected, scrolling to June shows
        // it again.
        if (
            (LocalDate.now() == focusDate &&
                    focusMonth == YearMonth.now())
        ) {
            binding.calendarContent.goToday.hide()
            binding.calendarContent.todayButton.show()
        } else {
            binding.calendarContent.goToday.show()
            binding.calendarContent.todayButton.hide()
        }
    }

    private fun toggleDrawer() = with(binding.drawerLayout) {
        // The keyboard is hidden before the start drawer opens or closes.
        hideKeyboard()
        if (isDrawerOpen(GravityCompat.START)) closeDrawers() else openDrawer(GravityCompat.START)
    }
}
