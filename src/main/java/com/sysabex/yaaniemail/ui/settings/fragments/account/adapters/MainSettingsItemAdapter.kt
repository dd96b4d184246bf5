/*
 * Shows the main account settings items in a RecyclerView, one row per MainSettingsItem in the
 * given list. The adapter keeps the list, the click listener, the connection state, the user flags
 * and the quota. It hands all of them to the view holder's bind each time a row is bound. bind
 * fills the texts, the chevron drawable and the icon visibility, then picks the click callback and
 * the tint from the connection state. The quota can be replaced through setAccountQuota and is
 * read at the next bind.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.account.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import colors.ColorCompat
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.accounts.AccountQuota
import com.sysabex.yaaniemail.databinding.ItemAccountSettingsBinding
import com.sysabex.yaaniemail.extensions.hideView
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showView
import com.sysabex.yaaniemail.ui.settings.fragments.account.models.MainSettingsItem
import com.sysabex.yaaniemail.utils.AttachmentFileHelper
import com.sysabex.yaaniemail.utils.ConnectionState
import listeners.MainSettingsItemClickListener

class MainSettingsItemAdapter(
    private val data: List<MainSettingsItem>,
    private val listener: MainSettingsItemClickListener,
    private val connectionState: ConnectionState,
    private val isBusinessUser: Boolean,
    private val isYaaniUser: Boolean,
    private var quota: AccountQuota
) : RecyclerView.Adapter<MainSettingsItemAdapter.OtherViewHolder>() {
    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: OtherViewHolder, position: Int) =
        holder.bind(data[position], listener, connectionState, quota, isBusinessUser, isYaaniUser)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherViewHolder =
        ItemAccountSettingsBinding.inflate(LayoutInflater.from(parent.context), parent, false).let { OtherViewHolder(it) }

    /**
     * This only replaces the stored quota. Rows already on screen keep their old quota text until
     * they are bound again.
     */
    fun setAccountQuota(accountQuota: AccountQuota) {
        this.quota = accountQuota
    }

    inner class OtherViewHolder(private val binding: ItemAccountSettingsBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Builds the quota line from the used and total sizes, each formatted by
         * AttachmentFileHelper, plus the quota's percentage string. They are passed in the order
         * the format resource takes them: used, total, percentage.
         */
        private fun formatQuota(accountQuota: AccountQuota, context: Context): String {
            val totalQuotaStr = AttachmentFileHelper.formatFileSize(accountQuota.totalQuota, false)
            val usedQuotaStr = AttachmentFileHelper.formatFileSize(accountQuota.usedQuota, false)
            return context.getString(StringResources.quotaUsageFormat, usedQuotaStr, totalQuotaStr, accountQuota.formatPercentage())
        }

        fun bind(
            item: MainSettingsItem,
            listener: MainSettingsItemClickListener,
            connectionState: ConnectionState,
            accountQuota: AccountQuota,
            isBusinessUser: Boolean,
            isYaaniUser: Boolean
        ) {
            val context = itemView.context
            val quotaStr = formatQuota(accountQuota, context)

            binding.chevronImage.setImageDrawable(
                ContextCompat.getDrawable(itemView.context, item.drawableRes)
            )
            binding.subtitleText.text = context.getString(item.stringRes)
            // The title is chosen in priority order. The QUOTA item shows the formatted quota.
            // PROFILE shows its business-user string whenever isYaaniUser is false. Every other
            // item picks the business or standard string by isBusinessUser. For example, PROFILE
            // with isYaaniUser false and isBusinessUser false still gets businessUserSubStringRes.
            if (item == MainSettingsItem.QUOTA) {
                binding.titleText.text = quotaStr
            } else if (item == MainSettingsItem.PROFILE && !isYaaniUser) {
                binding.titleText.text = context.getString(item.businessUserSubStringRes)
            } else {
                binding.titleText.text = context.getString(
                    when (isBusinessUser) {
                        true -> item.businessUserSubStringRes
                        else -> item.subStringRes
                    }
                )
            }

            // The icon is shown again on every bind, not only hidden, because holders are reused
            // across rows. Without that, a row that can be opened could keep a hidden icon left
            // over from an earlier row.
            when (item.canBeOpened) {
                false -> binding.iconImage.hideView()
                else -> binding.iconImage.showView()
            }

            // Items usable offline are always shown as available
            val connectionState = when {
                item.canBeUsedOffline -> ConnectionState.Available
                else -> connectionState
            }

            // The Available and Unavailable branches each set the click callback and the chevron
            // and subtitle colours, so a reused row does not keep the other branch's look. Any
            // other state changes none of them.
            when (connectionState) {
                ConnectionState.Available -> {
                    itemView.setOnClickListenerWith {
                        listener.onActiveSettingsItemClick(item)
                    }

                    ImageViewCompat.setImageTintList(
                        binding.chevronImage,
                        ColorStateList.valueOf(ColorCompat.getColor(binding.chevronImage, ColorRes.iconColor))
                    )

                    binding.subtitleText.setTextColor(ColorCompat.getColor(binding.subtitleText, ColorRes.textColor))
                }

                ConnectionState.Unavailable -> {
                    // Unavailable rows still answer clicks, through onInactiveSettingsItemClick,
                    // so the listener can react instead of the tap being ignored.
                    itemView.setOnClickListenerWith {
                        listener.onInactiveSettingsItemClick(item)
                    }

                    ImageViewCompat.setImageTintList(
                        binding.chevronImage,
                        ColorStateList.valueOf(ColorCompat.getColor(binding.chevronImage, ColorRes.disabledColor))
                    )

                    binding.subtitleText.setTextColor(ColorCompat.getColor(binding.subtitleText, ColorRes.disabledColor))
                }

                else -> {}
            }
        }
    }
}
