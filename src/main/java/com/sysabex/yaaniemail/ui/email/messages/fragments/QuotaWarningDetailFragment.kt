/*
 * Shows storage quota details for the account that is selected when this fragment is constructed.
 * The base class calls bindViews, which runs showQuota. showQuota reads the quota from
 * AccountManager and sets the icon, title, progress value and an HTML usage line built by
 * buildQuotaText, then makes the close icon pop the back stack.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.os.Bundle
import android.text.Spanned
import android.view.View
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.quota
import com.sysabex.yaaniemail.databinding.FragmentQuotaWarningDetailBinding
import com.sysabex.yaaniemail.extensions.gone
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.utils.AttachmentFileHelper
import com.sysabex.yaaniemail.utils.extensions.fromHtmlString
import org.koin.android.ext.android.inject

class QuotaWarningDetailFragment : BaseBindingFragment(LayoutIds.fragment_quota_warning_detail) {
    private val binding: FragmentQuotaWarningDetailBinding by viewBinding(CreateMethod.BIND)
    private val accountManager: AccountManager by inject()
    /**
     * The account id is read once, when the fragment is constructed, and every later quota lookup
     * uses it, so a later account switch does not change this screen.
     */
    private val accountEmail = accountManager.selectedAccountId

    /**
     * Both byte counts go through formatFileSize, and the used amount is wrapped in b tags, so
     * fromHtmlString renders it in bold between the total string and the percentage string.
     */
    private fun buildQuotaText(totalQuota: Long, usedQuota: Long): Spanned {
        val total = AttachmentFileHelper.formatFileSize(totalQuota)
        val used = AttachmentFileHelper.formatFileSize(usedQuota)
        val usageText =
            getString(StringResources.quota_warning_total, total) +
                " " +
                "<b>$used</b>" +
                " " +
                getString(StringResources.quota_warning_usage, accountManager.quota(accountEmail).formatPercentage())

        return usageText.fromHtmlString()
    }

    private fun showQuota() = with(binding) {
        secondIconImage.setImageResource(DrawableRes.ic_quota_warning)
        usageTitleText.text = getString(StringResources.quota_warning_title)
        linearProgressBarQuota.gone()
        // If usagePercent is a floating value, toInt truncates it, so 87.9 percent becomes a
        // progress of 87.
        linearProgressBarQuota.progress = accountManager.quota(accountEmail).usagePercent.toInt()
        usageDetailText.text = buildQuotaText(
            accountManager.quota(accountEmail).totalQuota,
            accountManager.quota(accountEmail).usedQuota
        )

        ivClose.setOnClickListenerWith {
            // popBackStack goes back to the destination that opened this screen.
            findNavController().popBackStack()
        }
    }

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)

        showQuota()
    }
}
