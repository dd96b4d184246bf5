package com.sysabex.yaaniemail.settings.fragments.accountlist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.databinding.ItemSettingBinding
import com.sysabex.yaaniemail.extensions.hideView
import com.sysabex.yaaniemail.extensions.layoutInflater
import com.sysabex.yaaniemail.extensions.resolveContext
import com.sysabex.yaaniemail.extensions.resolveText
import com.sysabex.yaaniemail.extensions.setClickAction
import com.sysabex.yaaniemail.extensions.showView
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

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: OtherViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherViewHolder {
        val binding = ItemSettingBinding.inflate(parent.layoutInflater, parent, false)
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
         * Views are recycled, so every branch sets the visibility of the info text, switch and
         * arrow explicitly; leaving one out would show state from a previously bound item.
         */
        fun bind(item: OtherSettingsItem) {
            when (item) {
                OtherSettingsItem.APP_THEME -> {
                    binding.themeInfo.showView()
                    binding.scHideToolbarBottomNavigation.hideView()
                    binding.imgSettingsRightArrow.hideView()
                    binding.themeInfo.text = theme.bestStringRes(binding.resolveContext())
                    binding.root.setClickAction { onSetting(item) }
                }

                OtherSettingsItem.HIDE_TOOLBAR_AND_NAVIGATION -> {
                    binding.themeInfo.hideView()
                    binding.scHideToolbarBottomNavigation.showView()
                    binding.imgSettingsRightArrow.hideView()
                    // Read through a function at bind time, so a rebind picks up the current value
                    // rather than one captured when the adapter was built.
                    binding.scHideToolbarBottomNavigation.isChecked = isHideBarsOnScrollEnabled()
                    // Tapping anywhere on the row toggles the switch, which then reports through
                    // the change listener instead of calling onSetting.
                    binding.root.setClickAction { binding.scHideToolbarBottomNavigation.toggle() }
                    // This listener is attached after isChecked is set above, so the initial
                    // assignment does not call onHideBarsOnScroll; swapping the order would fire
                    // it on every bind.
                    binding.scHideToolbarBottomNavigation.setOnCheckedChangeListener { _, isChecked ->
                        onHideBarsOnScroll(isChecked)
                    }
                }

                OtherSettingsItem.MESSAGE_PREVIEW -> {
                    binding.themeInfo.showView()
                    // Preview choice and language are fixed strings passed in at construction; a
                    // changed value needs a new adapter to show.
                    binding.themeInfo.text = messagePreviewChoice
                    binding.scHideToolbarBottomNavigation.hideView()
                    binding.imgSettingsRightArrow.hideView()
                    binding.root.setClickAction { onSetting(item) }
                }

                OtherSettingsItem.APP_LANGUAGE -> {
                    binding.themeInfo.showView()
                    binding.scHideToolbarBottomNavigation.hideView()
                    binding.imgSettingsRightArrow.hideView()
                    binding.themeInfo.text = language
                    binding.root.setClickAction { onSetting(item) }
                }

                else -> {
                    binding.themeInfo.hideView()
                    binding.scHideToolbarBottomNavigation.hideView()
                    binding.imgSettingsRightArrow.showView()
                    binding.root.setClickAction { onSetting(item) }
                }
            }
            // Icon and title are set after the branch so every item gets them regardless of type.
            binding.imgSettingIcon.setImageResource(item.drawableRes)
            binding.tvSettingTitle.text = binding.resolveText(item.stringRes)
        }
    }
}
