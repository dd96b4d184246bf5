/*
 * Shows a bottom sheet of date filters for advanced search and passes the chosen filter on to the
 * results screen. Each radio button is tied to one preset filter type. It is checked when the
 * incoming query state's date has the same class. Picking a new entry navigates to the results
 * with a copy of that query state, while picking the current one only goes back. A text view opens
 * a Material date range picker, and a confirmed range becomes a custom filter by way of the
 * selected account's date/time provider.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.util.Pair
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.datepicker.MaterialDatePicker
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.databinding.FragmentAdvancedSearchDateFilterBinding
import com.sysabex.yaaniemail.extensions.setOnThrottledClickListener
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.epochMilli
import com.sysabex.yaaniemail.utils.datetime.startOfDay
import com.sysabex.yaaniemail.utils.datetime.toOffsetDateTimeWrapper
import org.koin.android.ext.android.getKoin

class AdvancedSearchDateFilterFragment : BottomSheetDialogFragment() {

    /**
     * With CreateMethod.BIND the delegate binds to the view returned by onCreateView and does not
     * inflate one, so that method must inflate the matching layout.
     */
    private val binding: FragmentAdvancedSearchDateFilterBinding by viewBinding(CreateMethod.BIND)
    private val args: AdvancedSearchDateFilterFragmentArgs by navArgs()

    private fun bind(button: RadioButton, filter: AdvancedSearchDateFilterType) {
        // This compares by class, not by equality, so any Custom date marks a Custom entry as
        // selected whatever its range. The result is captured once, when bind runs.
        val isEntrySelected = (filter::class.isInstance(args.queryState.date))
        button.isChecked = isEntrySelected
        button.setOnThrottledClickListener {
            // Tapping the filter that is already active leaves the query state unchanged and just
            // dismisses the sheet.
            if (isEntrySelected) {
                findNavController().navigateUp()
            } else {
                applyDateType(filter)
            }
        }
    }

    private fun applyDateType(type: AdvancedSearchDateFilterType) {
        // Only the date of the query state is replaced. All its other fields are carried into the
        // results screen as they are.
        findNavController().navigate(
            AdvancedSearchDateFilterFragmentDirections.actionToAdvancedSearchResult(
                args.queryState.copy(date = type),
            ),
        )
    }

    /**
     * The picker passes nullable start and end values in epoch milliseconds.
     */
    private fun onChooseFilter(range: Pair<Long?, Long?>) {
        val accountId = getKoin().get<AccountManager>().selectedAccountId
        // The date/time provider lives in the scope of the selected account.
        val dateTimeProvider = getKoin().getScope(accountId).get<DateTimeProvider>()
        val startTime = dateTimeProvider.fromEpochMillis(range.first)
        val endTime = dateTimeProvider.fromEpochMillis(range.second)
        // The custom filter is applied only when both ends convert to non-null times. Otherwise
        // nothing navigates and the sheet stays open.
        if (startTime != null && endTime != null) {
            applyDateType(
                AdvancedSearchDateFilterType.Custom(
                    startTime.toOffsetDateTimeWrapper(),
                    endTime.toOffsetDateTimeWrapper(),
                ),
            )
        }
    }

    private fun setListeners() {
        bind(binding.radioOne, AdvancedSearchDateFilterType.Anytime)
        bind(binding.radioTwo, AdvancedSearchDateFilterType.OlderThanWeek)
        bind(binding.radioThree, AdvancedSearchDateFilterType.OlderThanMonth)
        bind(binding.radioFour, AdvancedSearchDateFilterType.OlderThanSixMonths)
        bind(binding.radioFive, AdvancedSearchDateFilterType.OlderThanYear)
        binding.firstTextView.setOnThrottledClickListener {
            showDatePicker()
        }
        binding.imageView.setOnThrottledClickListener {
            findNavController().navigateUp()
        }
    }

    private fun showDatePicker() {
        val currentType = args.queryState.date
        val currentCustomRange = currentType as? AdvancedSearchDateFilterType.Custom
        val builder = MaterialDatePicker.Builder.dateRangePicker()
        builder.setSelection(
            if (currentCustomRange != null) {
                // An existing custom range is preselected, with each end truncated to the start of
                // its day before it is turned into epoch milliseconds.
                Pair(
                    currentCustomRange.startDate.dateTime.startOfDay().epochMilli(),
                    currentCustomRange.endDate.dateTime.startOfDay().epochMilli(),
                )
            } else {
                // With no custom range in effect, the picker opens with nothing selected.
                Pair(null, null)
            },
        )
        val picker = builder.build()
        // The method reference matches the Pair<Long?, Long?> that a range picker hands to its
        // positive-button listeners.
        picker.addOnPositiveButtonClickListener(::onChooseFilter)
        // Showing the picker through childFragmentManager ties it to this sheet's lifecycle.
        picker.show(childFragmentManager, AdvancedSearchDateFilterFragment::class.java.simpleName)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog {
        // The dialog is built with the theme from getTheme, so the overlay below styles the sheet.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun getTheme(): Int {
        return R.style.ThemeOverlay_YaaniEmail_BottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // This is the view that the BIND binding delegate attaches to.
        return inflater.inflate(R.layout.fragment_advanced_search_date_filter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
    }
}
