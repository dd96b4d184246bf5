/*
 * Shows a fixed list of MainSettingsItem rows, each with its own title, subtitle, icon tint and
 * click handler. The choice depends on the item, the user flags, the connection state and the
 * current quota. onCreateViewHolder inflates the row binding and onBindViewHolder passes the item
 * to ViewHolder.bind. bind chooses the title text and then calls bindState for the click handler
 * and colours. The inner holder reads accountQuota and the flags at bind time, so a change reaches
 * a row only when that row is bound again.
 */
package accountlist

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import clicklisteners.MainSettingsClickListener
import colors.ColorCompat
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.accounts.AccountQuota
import com.sysabex.yaaniemail.databinding.ItemAccountSettingsBinding
import com.sysabex.yaaniemail.extensions.hideView
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showView
import com.sysabex.yaaniemail.settings.fragments.account.models.MainSettingsItem
import com.sysabex.yaaniemail.utils.AttachmentFileHelper
import com.sysabex.yaaniemail.utils.ConnectionState

/**
 * The account settings rows of the settings copy (SettingsAccountFragment), written from its caller in the way of the ui
 * copy's MainSettingsItemAdapter: the storage row shows the quota line; rows not usable offline go to the inactive click
 * while the connection is down. [accountQuota] is replaced as the quota arrives.
 */
class AccountAdapter(
    private val items: List<MainSettingsItem>,
    private val listener: MainSettingsClickListener,
    private val connectionState: ConnectionState,
    private val isBusinessUser: Boolean,
    private val isYaaniUser: Boolean,
    var accountQuota: AccountQuota
) : RecyclerView.Adapter<AccountAdapter.ViewHolder>() {
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(items[position])

    /**
     * attachToParent is false because RecyclerView attaches item views to the list itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemAccountSettingsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * The holder is inner so that bind can read the adapter's accountQuota, listener,
     * connectionState and user flags directly, with the values they hold at that moment.
     */
    inner class ViewHolder(private val binding: ItemAccountSettingsBinding) : RecyclerView.ViewHolder(binding.root) {
        // Fills quotaUsageFormat with the used size, the total size and the percentage from
        // accountQuota. A quota assigned later shows up only after the storage row is bound again.
        private fun formatQuota(context: Context): String = context.getString(
            StringResources.quotaUsageFormat,
            AttachmentFileHelper.formatFileSize(accountQuota.usedQuota, false),
            AttachmentFileHelper.formatFileSize(accountQuota.totalQuota, false),
            accountQuota.formatPercentage()
        )

        fun bind(item: MainSettingsItem) {
            val context = itemView.context
            binding.chevronImage.setImageDrawable(ContextCompat.getDrawable(context, item.drawableRes))
            binding.subtitleText.text = context.getString(item.stringRes)
            // The first matching branch wins. The storage row shows the quota line even for
            // business users. The profile row takes the business text whenever isYaaniUser is
            // false. Example: PROFILE with isYaaniUser true and isBusinessUser false falls to the
            // last branch and shows subStringRes, while any other row for a business user shows
            // businessUserSubStringRes.
            binding.titleText.text = when {
                item == MainSettingsItem.STORAGE_INFORMATION -> formatQuota(context)
                item == MainSettingsItem.PROFILE && !isYaaniUser -> context.getString(item.businessUserSubStringRes)
                isBusinessUser -> context.getString(item.businessUserSubStringRes)
                else -> context.getString(item.subStringRes)
            }
            // canBeOpened only shows or hides iconImage. The click handler set in bindState is
            // attached either way.
            if (item.canBeOpened) binding.iconImage.showView() else binding.iconImage.hideView()
            // Rows usable offline count as available; a state neither available nor unavailable binds the row as inactive.
            when (if (item.canBeUsedOffline) ConnectionState.Available else connectionState) {
                ConnectionState.Available -> bindState(item, ColorRes.iconColor, ColorRes.textColor) { listener.onActiveSettingsItemClick(it) }
                ConnectionState.Unavailable -> bindState(item, ColorRes.disabledColor, ColorRes.disabledColor) { listener.onInactiveSettingsItemClick(it) }
                else -> bindState(item, ColorRes.disabledColor, ColorRes.disabledColor) { listener.onInactiveSettingsItemClick(it) }
            }
        }

        // Attaches the handler for the chosen state and tints chevronImage and subtitleText.
        // titleText keeps the colour its layout gives it.
        private fun bindState(item: MainSettingsItem, iconColor: Int, textColor: Int, onClick: (MainSettingsItem) -> Unit) {
            itemView.setOnClickListenerWith { onClick(item) }
            // ColorStateList.valueOf applies one colour to every view state, so the chevron tint
            // stays the same when the row is pressed.
            ImageViewCompat.setImageTintList(binding.chevronImage, ColorStateList.valueOf(ColorCompat.getColor(binding.chevronImage, iconColor)))
            binding.subtitleText.setTextColor(ColorCompat.getColor(binding.subtitleText, textColor))
        }
    }
}
