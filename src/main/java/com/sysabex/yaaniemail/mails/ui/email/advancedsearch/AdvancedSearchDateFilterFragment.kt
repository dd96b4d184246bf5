/*
 * Shows a bottom sheet of date filters for advanced search, built from the search state passed in
 * navigation arguments. Each preset radio button and the custom date-range picker produce a new
 * filter type. Choosing one copies the state with only its date replaced and navigates to the
 * query screen. Reselecting the current preset or pressing close just pops back.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch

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
import com.google.android.material.datepicker.MaterialDatePicker
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.extensions.setOnClick
import com.sysabex.yaaniemail.mails.databinding.FragmentAdvancedSearchDateFilterBinding
import com.sysabex.yaaniemail.ui.base.BaseBottomSheetFragment
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.DateTimeUtils
import resources.DatePickerThemeRes
import resources.LayoutRes
import theme.ThemeResources
import org.koin.android.ext.android.getKoin

/**
 * Date filter for advanced search.
 * Radio options use state from [AdvancedSearchDateFilterFragmentArgs] and navigate with the updated state.
 */
class AdvancedSearchDateFilterFragment : BaseBottomSheetFragment() {

    private val args: AdvancedSearchDateFilterFragmentArgs by navArgs()

    /**
     * Binds to the view already inflated in onCreateView rather than inflating its own layout.
     */
    private val binding by viewBinding<FragmentAdvancedSearchDateFilterBinding>(CreateMethod.BIND)

    private fun setListeners() {
        bindOption(binding.rbAnytime, AdvancedSearchDateFilterType.Anytime)
        bindOption(binding.rbOlderThanWeek, AdvancedSearchDateFilterType.OlderThanWeek)
        bindOption(binding.rbOlderThanMonth, AdvancedSearchDateFilterType.OlderThanMonth)
        bindOption(binding.rbOlderThanSixMonths, AdvancedSearchDateFilterType.OlderThanSixMonths)
        bindOption(binding.rbOlderThanYear, AdvancedSearchDateFilterType.OlderThanYear)

        binding.startDateText.setOnClick {
            showDatePicker()
        }

        binding.close.setOnClick {
            findNavController().popBackStack()
        }
    }

    private fun showDatePicker() {
        // Non-null only when the current filter is a custom range; that range then preselects the
        // picker.
        val currentDate = args.state.date as? AdvancedSearchDateFilterType.Custom

        val dateBuilder = MaterialDatePicker.Builder.dateRangePicker().apply {
            setTheme(ThemeResources.datePickerTheme)
            // Custom dates are converted through UTC to epoch millis, matching the millisecond
            // values the picker returns; with no custom range both ends start empty.
            setSelection(
                if (currentDate != null) {
                    Pair(
                        DateTimeUtils.toEpochMillis(DateTimeUtils.toUtcDateTime(currentDate.startDate)),
                        DateTimeUtils.toEpochMillis(DateTimeUtils.toUtcDateTime(currentDate.endDate)),
                    )
                } else {
                    Pair<Long, Long>(null, null)
                },
            )
        }.build().apply {
            // The confirm button hands the picked range to onChooseFilter.
            addOnPositiveButtonClickListener(::onChooseFilter)
        }
        dateBuilder.show(childFragmentManager, AdvancedSearchDateFilterFragment::class.java.simpleName)
    }

    private fun onChooseFilter(dateRange: Pair<Long, Long>) {
        // The provider is resolved from the Koin scope whose id is the active account id.
        val dateTimeProvider: DateTimeProvider =
            getKoin().getScope(getKoin().get<AccountManager>().activeAccountId).get()
        val startDate = dateTimeProvider.fromEpochMillis(dateRange.first)
        val endDate = dateTimeProvider.fromEpochMillis(dateRange.second)
        // If either end cannot be converted, nothing is applied and the sheet stays open.
        if (startDate != null && endDate != null) {
            applyFilter(AdvancedSearchDateFilterType.Custom(startDate, endDate))
        }
    }

    private fun bindOption(
        radio: RadioButton,
        type: AdvancedSearchDateFilterType
    ) {
        // Matches by class, so a preset is checked when the current date filter is of the same
        // type; the result is captured once at bind time and reused by the click handler.
        val isSelected = type::class.isInstance(args.state.date)
        radio.apply {
            isChecked = isSelected
            setOnClick {
                onOptionClicked(isSelected, type)
            }
        }
    }

    private fun onOptionClicked(isSelected: Boolean, type: AdvancedSearchDateFilterType) {
        // Tapping the already-selected option closes the sheet without navigating, leaving the
        // state unchanged.
        if (isSelected) {
            findNavController().popBackStack()
        } else {
            applyFilter(type)
        }
    }

    private fun applyFilter(selectedType: AdvancedSearchDateFilterType) {
        // Only the date field changes; every other part of the search state is carried over.
        val newState = args.state.copy(date = selectedType)
        val action = AdvancedSearchDateFilterFragmentDirections.toAdvancedSearchQuery(newState)
        findNavController().navigate(action)
    }

    /**
     * Uses the theme from getTheme for the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) = BottomSheetDialog(requireContext(), theme)

    override fun getTheme(): Int = DatePickerThemeRes.bottomSheetDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(LayoutRes.fragmentAdvancedSearchDateFilter, container, false)

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setListeners()
    }
}
