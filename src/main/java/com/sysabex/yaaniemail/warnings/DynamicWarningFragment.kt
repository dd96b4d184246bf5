/*
 * Shows the account's warnings in a list with a header above them, built from a ConcatAdapter of a
 * header adapter and a warnings adapter. Warnings come from the view model's LiveData, are turned
 * into items with the current context, and are handed to the warnings adapter found again on the
 * RecyclerView. A tap on a warning is routed by its type to storage settings, phone settings, or
 * the host activity's terms screen. The fragment also watches a "termsAndConditionResult" value in
 * its back stack saved state and asks the view model to recheck warnings each time that value is
 * set. initAdapter must have run before any warnings are submitted.
 */
package com.sysabex.yaaniemail.warnings

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.warnings.api.WarningType
import com.sysabex.yaaniemail.warnings.databinding.FragmentDynamicWarningsBinding
import kotlinx.coroutines.launch
import mappers.WarningItemMapper
import domain.Warning
import navigation.SettingsNavigation
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.StringRes
import terms.TermsCallback
import unnamed.WarningsAdapter

class DynamicWarningFragment : BaseFragment(R.layout.fragment_dynamic_warnings) {

    private val binding: FragmentDynamicWarningsBinding by viewBinding(createMethod = CreateMethod.BIND)
    private val viewModel by viewModel<DynamicWarningsViewModel>()
    private val navigator by inject<SettingsNavigation>()

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.toolbar.title.text = getString(StringRes.common_warnings)
        initAdapter()
        binding.toolbar.backButton.setOnClickListener { onBackClick(it) }
        binding.toolbar.closeButton.setOnClickListener { onCloseClick(it) }
    }

    override fun observeViewModel() {
        viewModel.warnings.observe(viewLifecycleOwner, ::submitWarnings)

        // getLiveData emits a value already stored under this key as well as later ones, so a
        // result set before the view is observed still triggers a recheck.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Int>(
            "termsAndConditionResult"
        )?.observe(viewLifecycleOwner) {
           viewModel.checkWarnings()
        }
    }

    private fun getWarningsAdapter(): WarningsAdapter {
        val concatAdapter = binding.recyclerView.adapter as ConcatAdapter
        // The cast and first() both throw if initAdapter has not set the ConcatAdapter yet, which
        // is why adapter setup must come before the first submission.
        return concatAdapter.adapters.first { adapter -> adapter is WarningsAdapter } as WarningsAdapter
    }

    private fun initAdapter() {
        val warningsAdapter = WarningsAdapter(::onWarningClicked)
        val headerAdapter = HeaderAdapter()
        val concatAdapter = ConcatAdapter(headerAdapter, warningsAdapter)
        with(binding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = concatAdapter
            clipToPadding = false
        }
    }

    private fun onBackClick(view: View) {
        findNavController().popBackStack()
    }

    private fun onCloseClick(view: View) {
        findNavController().popBackStack()
    }

    private fun navigateToMsisdnSettings() {
        // Launched in the view's lifecycle scope, so the navigation call is cancelled if the view
        // is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            navigator.navigateToPhoneSettings(requireContext(), viewModel.accountId)
        }
    }

    private fun navigateToQuotaManagement() {
        viewLifecycleOwner.lifecycleScope.launch {
            navigator.navigateToStorageInformation(requireContext(), viewModel.accountId)
        }
    }

    private fun navigateToTerms() {
        val activity = activity
        // If the host activity does not implement TermsCallback, tapping a terms warning does
        // nothing.
        if (activity is TermsCallback) {
            activity.openTerms()
        }
    }

    private fun onWarningClicked(item: WarningItem) {
        when (item.type) {
            WarningType.QUOTA, WarningType.CRITICAL_QUOTA -> {
                navigateToQuotaManagement()
            }

            WarningType.TERMS -> {
                navigateToTerms()
            }

            WarningType.MSISDN -> {
                navigateToMsisdnSettings()
            }
        }
    }


    private fun submitWarnings(warnings: List<Warning>) {
        // Returns early when the fragment has no context, so nothing is mapped or submitted.
        val context = context ?: return
        val warningItems = warnings.map { w -> WarningItemMapper.map(w, context) }
        getWarningsAdapter().submitList(warningItems)
    }
}
