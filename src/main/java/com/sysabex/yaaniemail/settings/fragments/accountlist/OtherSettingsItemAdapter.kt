/*
 * Shows the other settings list in a RecyclerView, one row per entry in the given list. The
 * adapter passes its constructor values unchanged to each view holder, whose bind chooses per
 * entry which of the title, toggle and arrow are visible and what a tap does. Most rows hand their
 * entry to onSetting, but the hide-bars row flips its own switch and reports the new state through
 * onHideBarsOnScroll. The theme, preview choice and language are fixed when the adapter is built,
 * so showing new values needs a new adapter.
 */
package com.sysabex.yaaniemail.settings.fragments.accountlist

import android.content.Context
import android.os.Build
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.databinding.ItemSettingBinding
import com.sysabex.yaaniemail.extensions.hideView
import com.sysabex.yaaniemail.extensions.layoutInflater
import com.sysabex.yaaniemail.extensions.resolveContext
import com.sysabex.yaaniemail.extensions.resolveText
import com.sysabex.yaaniemail.extensions.setClickAction
import com.sysabex.yaaniemail.extensions.showView
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.ui.theme.Theme

class OtherSettingsItemAdapter(
    private val data: List<OtherSettingsItem>,
    private val theme: Theme,
    private val onSetting: (OtherSettingsItem) -> Unit,
    private val isHideBarsOnScrollEnabled: () -> Boolean,
    private val onHideBarsOnScroll: (Boolean) -> Unit,
    private val messagePreviewChoice: String,
    private val language: String,
) : RecyclerView.Adapter<OtherSettingsItemAdapter.OtherViewHolder>() {

    /**
     * Row count follows data exactly, so a repeated entry gives a repeated row.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: OtherViewHolder, position: Int) {
        holder.bind(data[position])
    }

    /**
     * Every row inflates the same layout and viewType is ignored, because bind sets visibility for
     * each entry.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherViewHolder {
        val binding = ItemSettingBinding.inflate(parent.context.layoutInflater(), parent, false)
        return OtherViewHolder(
            binding = binding,
            theme = theme,
            onSetting = onSetting,
            isHideBarsOnScrollEnabled = isHideBarsOnScrollEnabled,
            onHideBarsOnScroll = onHideBarsOnScroll,
            messagePreviewChoice = messagePreviewChoice,
            language = language
        )
    }

    class OtherViewHolder(
        private val binding: ItemSettingBinding,
        private val theme: Theme,
        private val onSetting: (OtherSettingsItem) -> Unit,
        private val isHideBarsOnScrollEnabled: () -> Boolean,
        private val onHideBarsOnScroll: (Boolean) -> Unit,
        private val messagePreviewChoice: String,
        private val language: String,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Each branch sets the visibility of the title, toggle and arrow, because a recycled
         * holder keeps whatever the previous row showed.
         */
        fun bind(item: OtherSettingsItem) {
            when (item) {
                OtherSettingsItem.APP_THEME -> {
                    binding.title.showView()
                    binding.toggle.hideView()
                    binding.arrowIcon.hideView()
                    binding.title.text = theme.bestStringRes(binding.resolveContext())
                    binding.root.setClickAction { onSetting(item) }
                }

                OtherSettingsItem.HIDE_TOOLBAR_AND_NAVIGATION -> {
                    binding.title.hideView()
                    binding.toggle.showView()
                    binding.arrowIcon.hideView()
                    // The checked state is read through the supplier on each bind rather than
                    // stored, so a rebound row shows the current setting.
                    binding.toggle.isChecked = isHideBarsOnScrollEnabled()
                    // A tap anywhere on the row flips the switch, and that fires the listener
                    // below, so one tap reports one new state.
                    binding.root.setClickAction { binding.toggle.toggle() }
                    // This listener is this row's only way out: onSetting is never called for the
                    // hide-bars entry.
                    binding.toggle.setOnCheckedChangeListener { _, isChecked ->
                        onHideBarsOnScroll(isChecked)
                    }
                }

                OtherSettingsItem.MESSAGE_PREVIEW -> {
                    binding.title.showView()
                    // The preview row's title holds the current choice as passed in, not a string
                    // resource.
                    binding.title.text = messagePreviewChoice
                    binding.toggle.hideView()
                    binding.arrowIcon.hideView()
                    binding.root.setClickAction { onSetting(item) }
                }

                OtherSettingsItem.APP_LANGUAGE -> {
                    binding.title.showView()
                    binding.toggle.hideView()
                    binding.arrowIcon.hideView()
                    binding.title.text = language
                    binding.root.setClickAction { onSetting(item) }
                }

                else -> {
                    // CONTACT_US and ABOUT reach this branch, which shows only the arrow and no
                    // current value.
                    binding.title.hideView()
                    binding.toggle.hideView()
                    binding.arrowIcon.showView()
                    binding.root.setClickAction { onSetting(item) }
                }
            }
            // These run after the when for every entry, so the subtitle always carries the entry's
            // label while the title, where shown, carries its current value.
            binding.leadingIcon.setImageResource(item.drawableRes)
            binding.subtitle.text = binding.resolveText(item.stringRes)
        }
    }
}

/** The theme's label, as the ui copy's OtherSettingsAdapter shows it: following the system shows the system-default label from Android 9 on. */
private fun Theme.bestStringRes(context: Context): String = context.getString(
    when (this) {
        // The when is used as an expression, so a new Theme constant will not compile until it
        // gets a branch here.
        Theme.LIGHT -> R.string.theme_light
        Theme.DARK -> R.string.theme_dark
        Theme.SYSTEM_DEFAULT -> R.string.theme_system_default
        // On Android 8.1 (API 27), for example, the check fails and the row reads theme_light.
        // From API 28 on it reads theme_system_default.
        Theme.SYSTEM_FOLLOW_FIRST ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) R.string.theme_system_default else R.string.theme_light
    }
)
