/*
 * Lets the user pick a light, dark or system-following night mode on a settings screen. bindViews
 * shows or hides the system option by API level, then bindThemeOptions checks the radio input that
 * matches the theme stored in the activity-scoped SettingsActivityViewModel, sets the preview
 * image and attaches listeners. Checking an input applies the night mode through
 * AppCompatDelegate, stores the theme in the view model, unchecks the other two inputs and then
 * reports the stored theme through Obsalio.updateUser.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.theme

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.obsalio.Obsalio
import res.DrawableIds
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.databinding.FragmentSettingsThemeBinding
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.showWithFade
import com.sysabex.yaaniemail.services.analytics.models.ObsalioThemeType
import com.sysabex.yaaniemail.services.analytics.models.YaaniMailObsalioUser
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.settings.activity.viewmodel.SettingsActivityViewModel
import com.sysabex.yaaniemail.ui.theme.Theme
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ThemeSettingsFragment : BaseBindingFragment(LayoutIds.fragmentSettingsTheme) {

    /**
     * Binds to the view inflated from the layout passed to BaseBindingFragment instead of
     * inflating a new one.
     */
    private val binding: FragmentSettingsThemeBinding by viewBinding(CreateMethod.BIND)
    /**
     * Scoped to the host activity, so the stored theme is shared with that activity and its other
     * fragments.
     */
    private val viewModel by activityViewModel<SettingsActivityViewModel>()

    private fun bindThemeOptions() {
        // The saved choice is checked here before the listeners are attached below, so restoring
        // it neither reapplies the theme nor sends an Obsalio update.
        when (viewModel.getTheme()) {
            Theme.LIGHT -> {
                binding.lightInput.isChecked = true
                setPreviewImage(DrawableIds.themePreviewLight)
            }

            Theme.DARK -> {
                binding.nightInput.isChecked = true
                setPreviewImage(DrawableIds.themePreviewDark)
            }

            Theme.SYSTEM_DEFAULT -> {
               binding.systemInput.isChecked = true

                // The preview follows the night mode the system currently uses
                val nightModeFlags =
                    resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

                // The mask keeps only the night bits of uiMode, for example UI_MODE_NIGHT_YES
                // picks the dark preview.
                when (nightModeFlags) {
                    Configuration.UI_MODE_NIGHT_YES -> {
                        setPreviewImage(DrawableIds.themePreviewDark)
                    }

                    Configuration.UI_MODE_NIGHT_NO -> {
                        setPreviewImage(DrawableIds.themePreviewLight)
                    }
                }
            }

            else -> {

            }
        }

        // Each of these taps only checks a radio input, and the checked-change listener below does
        // the work.
        binding.title.setOnClickListener {
            binding.nightInput.isChecked = true
        }

        binding.desc.setOnClickListener {
            binding.lightInput.isChecked = true
        }

        binding.logoutButton.setOnClickListener {
            binding.systemInput.isChecked = true
        }

        listOf(
            binding.nightInput, binding.lightInput, binding.systemInput
        ).forEach { radioBtn ->
            radioBtn.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    // Identity of the tapped input picks which theme to apply.
                    when (radioBtn) {
                        binding.nightInput -> {
                            applyDarkTheme()
                        }

                        binding.lightInput -> {
                            applyLightTheme()
                        }

                        binding.systemInput -> {
                            applySystemTheme()
                        }
                    }

                    // Runs after the apply call so that getTheme already returns the new choice.
                    sendObsalioThemeUpdate()
                }
            }
        }
    }

    private fun applyLightTheme() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        viewModel.setTheme(Theme.LIGHT)
        // Unchecking the other two keeps a single input checked, and their listeners get isChecked
        // false and do nothing.
        binding.systemInput.isChecked = false
        binding.nightInput.isChecked = false
    }

    private fun applyDarkTheme() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        viewModel.setTheme(Theme.DARK)
        binding.systemInput.isChecked = false
        binding.lightInput.isChecked = false
    }

    private fun applySystemTheme() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        viewModel.setTheme(Theme.SYSTEM_DEFAULT)
        binding.nightInput.isChecked = false
        binding.lightInput.isChecked = false
    }

    /**
     * Loads through the view's context so the drawable resolves against that view's current
     * configuration.
     */
    private fun setPreviewImage(@DrawableRes drawable: Int) {
        binding.topImage.setImageDrawable(
            ContextCompat.getDrawable(binding.topImage.context, drawable)
        )
    }

    private fun sendObsalioThemeUpdate() {
        val user = YaaniMailObsalioUser().apply {
            // Maps the stored Theme to an ObsalioThemeType and sends only its type value.
            setThemePreference(ObsalioThemeType.fromTheme(viewModel.getTheme()).type)
        }
        Obsalio.updateUser(user)
    }

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        // The system-default option, its tap target and its divider appear only on API 28 and
        // above and are gone on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            binding.logoutButton.showWithFade()
            binding.systemInput.showWithFade()
            binding.lineView2.showWithFade()
        } else {
            binding.logoutButton.setGone()
            binding.systemInput.setGone()
            binding.lineView2.setGone()
        }

        // Runs after visibility is set, so state and listeners are rebound each time the views are
        // bound.
        bindThemeOptions()
    }
}
