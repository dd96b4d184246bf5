/*
 * Shows the account's AI usage limit. When the view is created, the fragment asks the view model
 * to load the data, and observeViewModel turns each Loading, Error or Success state into a view
 * state. On success, the AiLimitInfo is matched in a fixed order: daily (limited) tier, disabled,
 * unavailable, weekly (standard) limit, and otherwise the no-info box. The two usage cases fill
 * the card through showHeader, setHeaderLabels and bindUsageValues. The message cases show the
 * info box and hide the card, header and description.
 */
package com.sysabex.yaaniemail.settings.aipreferences

import android.os.Bundle
import android.view.View
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.extensions.hideView
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.extensions.showView
import com.sysabex.yaaniemail.settings.databinding.FragmentSettingsAiUsagePreferencesBinding
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.utils.datetime.formatDate
import java.text.NumberFormat
import java.util.Locale
import com.sysabex.yaaniemail.LayoutIds
import models.AiLimitInfo
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.StringRes
import results.AiLimitResult
import resource.Resource

class SettingsAiUsagePreferencesFragment : BaseFragment(LayoutIds.fragmentSettingsAiUsagePreferences) {

  private val viewModel: SettingsAiUsagePreferencesViewModel by viewModel()
  val binding: FragmentSettingsAiUsagePreferencesBinding by viewBinding()

  override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onFragmentViewCreated(view, savedInstanceState)
    // Starts the load on every view creation. The result comes back through the state observed in
    // observeViewModel.
    viewModel.getAiLimitInfo()
  }

  override fun observeViewModel() {
    super.observeViewModel()
    viewModel.state.observe(viewLifecycleOwner) { state ->
      when (state) {
        is Resource.Success -> renderSuccess(state)
        is Resource.Error -> showError()
        is Resource.Loading -> showEmptyState()
      }
    }
  }

  /**
   * True only when neither flag is true (null counts as false) and a daily limit above zero
   * exists. For example, unavailable=null, disabled=false and dailyLimit=50 gives true, while
   * dailyLimit=null becomes 0 and gives false.
   */
  private fun isLimitedTier(aiLimit: AiLimitInfo) =
    (aiLimit.unavailable == false || aiLimit.unavailable == null) &&
      (aiLimit.disabled == false || aiLimit.disabled == null) &&
      (aiLimit.dailyLimit ?: 0) > 0

  /**
   * Does not look at disabled or unavailable, so it relies on renderSuccess testing those flags
   * first. For example, dailyLimit=0 and weeklyLimit=200 gives true.
   */
  private fun isStandardLimit(aiLimit: AiLimitInfo) =
    (aiLimit.dailyLimit == null || aiLimit.dailyLimit == 0) &&
      (aiLimit.weeklyLimit ?: 0) > 0

  private fun showEmptyState() {
    startLoading()
    binding.pbAiUsage.showView()
    binding.cardSharedLimit.hideView()
    binding.clNoInfoBox.hideView()
    binding.tvSharedLimitHeader.hideView()
    binding.tvSharedLimitDesc.hideView()
  }

  private fun showError() {
    binding.pbAiUsage.hideView()
    showToast(StringRes.aiLimitLoadError)
    stopLoading()
  }

  /**
   * Header and description are shown up front, and the message branches hide them again. Any
   * result other than AiLimitResult.Data leaves the card and info box as they were, but still
   * hides the progress bar and stops loading.
   */
  private fun renderSuccess(state: Resource.Success<out AiLimitResult>) {
    binding.pbAiUsage.hideView()
    binding.tvSharedLimitHeader.showView()
    binding.tvSharedLimitDesc.showView()
    when (val result = state.data) {
      is AiLimitResult.Data -> {
        val aiLimit = result.info
        when {
          isLimitedTier(aiLimit) -> showLimitedInfo(aiLimit)
          // The flag checks must stay ahead of isStandardLimit. A disabled account with a positive
          // weekly limit would otherwise show the standard card.
          aiLimit.disabled == true -> showFeatureDisabled()
          aiLimit.unavailable == true -> showFeatureUnavailable()
          isStandardLimit(aiLimit) -> showStandardInfo(aiLimit)
          else -> showNoInfo()
        }
      }
      else -> Unit
    }
    stopLoading()
  }

  /**
   * Switches from the info box to the card and sets the header and description texts.
   */
  private fun showHeader(headerRes: Int, descRes: Int) {
    binding.clNoInfoBox.hideView()
    binding.cardSharedLimit.showView()
    binding.tvSharedLimitHeader.setText(headerRes)
    binding.tvSharedLimitDesc.setText(descRes)
  }

  private fun showStandardInfo(aiLimit: AiLimitInfo) {
    showHeader(StringRes.standardUsageHeader, StringRes.standardUsageDescription)
    binding.tvFreeLabel.setText(StringRes.freeUsageTitle)
    binding.tvWeeklyUsageLabel.setText(StringRes.standardUsageTitle)
    binding.tvRemainingLabel.setText(StringRes.standardRemainingTitle)
    setHeaderLabels(
      StringRes.standardTotalLabel,
      StringRes.standardUsedLabel,
      StringRes.standardRemainingLabel,
      StringRes.standardUntilLabel
    )
    val weeklyLimit = aiLimit.weeklyLimit ?: 0
    val weeklyUsage = aiLimit.weeklyUsage ?: 0
    // Uses the server's remaining count when present. Otherwise it is derived, for example limit
    // 100 and usage 30 give 70.
    val weeklyRemaining = aiLimit.weeklyRemaining ?: (weeklyLimit - weeklyUsage)
    val weeklyPercent = aiLimit.usagePercentage ?: 0
    bindUsageValues(weeklyLimit, weeklyUsage, weeklyRemaining, weeklyPercent, aiLimit.expiryDate)
  }

  private fun showLimitedInfo(aiLimit: AiLimitInfo) {
    showHeader(StringRes.limitedUsageHeader, StringRes.limitedUsageDescription)
    binding.tvFreeLabel.setText(StringRes.freeUsageTitle)
    binding.tvWeeklyUsageLabel.setText(StringRes.limitedUsageTitle)
    binding.tvRemainingLabel.setText(StringRes.limitedRemainingTitle)
    setHeaderLabels(
      StringRes.limitedTotalLabel,
      StringRes.limitedUsedLabel,
      StringRes.limitedRemainingLabel,
      StringRes.limitedUntilLabel
    )
    // Only this tier sets the plan label. The standard path leaves whatever text it already holds.
    binding.tvPlanLabel.setText(StringRes.limitedPlanLabel)
    val dailyLimit = aiLimit.dailyLimit ?: 0
    val dailyUsage = aiLimit.dailyUsage ?: 0
    // Always derived from the daily limit and usage, for example 20 - 5 = 15, with missing values
    // taken as 0.
    val dailyRemaining = (aiLimit.dailyLimit ?: 0) - (aiLimit.dailyUsage ?: 0)
    val dailyPercent = aiLimit.usagePercentage ?: 0
    bindUsageValues(dailyLimit, dailyUsage, dailyRemaining, dailyPercent, aiLimit.expiryDate)
  }

  private fun showFeatureDisabled() {
    showMessage(StringRes.aiFeatureDisabledMessage)
  }

  private fun showFeatureUnavailable() {
    showMessage(StringRes.aiFeatureUnavailableMessage)
  }

  /**
   * Like showNoInfo, but it also puts the given text into the info box.
   */
  private fun showMessage(textRes: Int) {
    binding.clNoInfoBox.showView()
    binding.tvInfoMessage.setText(textRes)
    binding.cardSharedLimit.hideView()
    binding.tvSharedLimitHeader.hideView()
    binding.tvSharedLimitDesc.hideView()
  }

  /**
   * Shows the no-info box and hides the card, header and description.
   */
  private fun showNoInfo() {
    binding.clNoInfoBox.showView()
    binding.cardSharedLimit.hideView()
    binding.tvSharedLimitHeader.hideView()
    binding.tvSharedLimitDesc.hideView()
  }

  private fun setHeaderLabels(
    totalLabel: Int,
    usedLabel: Int,
    remainingLabel: Int,
    periodLabel: Int
  ) {
    // Each label gets setText first and then ":" appended, so it reads "text:". Reversing the two
    // calls would drop the colon.
    with(binding) {
      tvTotalMessageRightsLabel.setText(totalLabel)
      tvTotalMessageRightsLabel.append(":")
      tvWeeklyMessagesLabel.setText(usedLabel)
      tvWeeklyMessagesLabel.append(":")
      tvWeeklyMessageRemainingLabel.setText(remainingLabel)
      tvWeeklyMessageRemainingLabel.append(":")
      tvMessageRightUsageUntilLabel.setText(periodLabel)
      tvMessageRightUsageUntilLabel.append(":")
    }
  }

  private fun bindUsageValues(
    totalLimit: Int,
    totalUsed: Int,
    totalRemaining: Int,
    percent: Int,
    expiryDate: String?
  ) {
    // Counts are formatted with the device locale's grouping, so 12345 may appear as "12,345" or
    // "12.345".
    val formatter = NumberFormat.getNumberInstance(Locale.getDefault())
    with(binding) {
      tvTotalMessageRightsValue.text = formatter.format(totalLimit)
      tvWeeklyMessagesValue.text = formatter.format(totalUsed)
      tvWeeklyMessageRemainingValue.text = formatter.format(totalRemaining)
      // The status shows the unused share with a leading percent sign, while the progress bar
      // shows the used share. For example, percent 35 gives "%65" and progress 35.
      tvWeeklyStatusValue.text = "%${100 - percent}"
      pbUsage.progress = percent
      tvMessageRightUsageUntilValue.text = formatDate(expiryDate.orEmpty(), locale = Locale.getDefault())
    }
  }
}
