/*
 * Renders a given list of extra settings rows and routes each row tap to a listener, with two rows
 * getting extra handling. The theme row shows a title naming the theme passed in at construction.
 * The toolbar-hiding row swaps its arrow for a switch that reads and writes a boolean in the
 * default shared preferences directly, without going through the listener. Every row still reports
 * taps to the listener, and gets its icon and subtitle from its enum entry.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.accountlist

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.ItemSettingBinding
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.ui.theme.Theme

class OtherSettingsAdapter(
    private var items: Array<OtherSettingsItem>,
    private val listener: OtherSettingsListener,
    private val theme: Theme,
) : RecyclerView.Adapter<OtherSettingsAdapter.OtherSettingsViewHolder>() {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: OtherSettingsViewHolder, position: Int) {
        holder.bind(items[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherSettingsViewHolder {
        return OtherSettingsViewHolder(
            ItemSettingBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), theme
        )
    }

    class OtherSettingsViewHolder(
        private val binding: ItemSettingBinding,
        private val theme: Theme,
    ) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Reads and writes the default shared preferences on every access. An unset key reads as
         * true, and writes go through apply, so they are saved asynchronously.
         */
        private var isHideToolbarEnabled: Boolean
            get() = PreferenceManager.getDefaultSharedPreferences(binding.root.context)
                .getBoolean("hideToolbarBottomNavigation", true)
            set(value) {
                PreferenceManager.getDefaultSharedPreferences(binding.root.context)
                    .edit().putBoolean("hideToolbarBottomNavigation", value).apply()
            }

        private val themeLabel: String
            get() = when (theme) {
                Theme.LIGHT -> binding.title.context.getString(R.string.theme_light)
                Theme.DARK -> binding.title.context.getString(R.string.theme_dark)
                Theme.SYSTEM_DEFAULT -> binding.title.context.getString(R.string.theme_system_default)
                // SYSTEM_FOLLOW_FIRST is labelled by platform level: on API 28 (P) or later it
                // reads as the system default theme, and below that as the light theme.
                Theme.SYSTEM_FOLLOW_FIRST -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    binding.title.context.getString(R.string.theme_system_default)
                } else {
                    binding.title.context.getString(R.string.theme_light)
                }
            }

        fun bind(item: OtherSettingsItem, listener: OtherSettingsListener) {
            if (item == OtherSettingsItem.APP_THEME) {
                binding.title.show()
                binding.title.text = themeLabel
            }
            if (item == OtherSettingsItem.HIDE_TOOLBAR_AND_NAVIGATION) {
                binding.toggle.show()
                binding.arrowIcon.hide()
                // The stored value is applied to the switch before the change listener is
                // attached, so this initial assignment is not written back by the new listener.
                binding.toggle.isChecked = isHideToolbarEnabled
                binding.toggle.setOnCheckedChangeListener { _, isChecked ->
                    isHideToolbarEnabled = isChecked
                }
            } else {
                binding.arrowIcon.visibility = View.VISIBLE
            }
            binding.root.setOnClickListener { listener.onOtherSettingsItemClick(item) }
            binding.secondaryIcon.setImageDrawable(ContextCompat.getDrawable(itemView.context, item.drawableRes))
            binding.subtitle.text = itemView.context.getString(item.stringRes)
        }
    }
}
