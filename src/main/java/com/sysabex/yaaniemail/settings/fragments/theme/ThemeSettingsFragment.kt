/*
 * Lets the user pick a light, dark or system-following theme and shows a matching preview image.
 * When the view is created, it hides the system option on older Android versions, checks the radio
 * for settingsViewModel.theme and then attaches listeners. Checking a radio sets
 * AppCompatDelegate's default night mode, records the choice through the activity-scoped
 * SettingsActivityViewModel, unchecks the other two radios by hand and sends the resulting theme
 * type to Obsalio.
 */
package com.sysabex.yaaniemail.settings.fragments.theme

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.obsalio.Obsalio
import com.sysabex.yaaniemail.databinding.FragmentSettingsThemeBinding
import com.sysabex.yaaniemail.extensions.setViewGone
import com.sysabex.yaaniemail.extensions.setViewVisible
import com.sysabex.yaaniemail.services.analytics.models.ObsalioThemeType
import com.sysabex.yaaniemail.services.analytics.models.YaaniMailObsalioUser
import com.sysabex.yaaniemail.settings.activity.viewmodel.SettingsActivityViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.ui.theme.Theme
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import res.AppLayouts
import com.sysabex.yaaniemail.DrawableRes

class ThemeSettingsFragment : BaseFragment(AppLayouts.fragment_settings_theme) {

    private val binding: FragmentSettingsThemeBinding by viewBinding(CreateMethod.BIND)

    private val settingsViewModel: SettingsActivityViewModel by activityViewModel()

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        // The "follow system" option is only offered from Android 9 (API 28) on
        if (Build.VERSION.SDK_INT >= 28) {
            binding.apply {
                systemSettings.setViewVisible()
                systemRadio.setViewVisible()
                divider2.setViewVisible()
            }
        } else {
            binding.apply {
                systemSettings.setViewGone()
                systemRadio.setViewGone()
                divider2.setViewGone()
            }
        }

        updateThemeSelection()
    }

    private fun updateThemeSelection() {
        // The first radio is checked here, before any change listener is attached below, so
        // opening the screen neither reapplies the theme nor reports it to Obsalio.
        when (settingsViewModel.theme) {
            Theme.LIGHT -> {
                binding.lightRadio.isChecked = true
                setThemeIcon(DrawableRes.ic_light_theme_image)
            }
            Theme.DARK -> {
                binding.apply {
                    darkRadio.isChecked = true
                    setThemeIcon(DrawableRes.ic_dark_theme_image)
                }
            }
            Theme.SYSTEM_DEFAULT -> {
                binding.apply {
                    systemRadio.isChecked = true

                    // Under SYSTEM_DEFAULT the image follows the current configuration; if the
                    // night bits are neither YES nor NO, no image is set.
                    val nightModeFlags =
                        resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
                    when (nightModeFlags) {
                        Configuration.UI_MODE_NIGHT_YES -> {
                            setThemeIcon(DrawableRes.ic_dark_theme_image)
                        }
                        Configuration.UI_MODE_NIGHT_NO -> {
                            setThemeIcon(DrawableRes.ic_light_theme_image)
                        }
                    }
                }
            }
        }

        binding.apply {
            // Tapping a whole row only checks its radio; the theme change itself happens in the
            // check listener below.
            darkMode.setOnClickListener { darkRadio.isChecked = true }
            lightMode.setOnClickListener { lightRadio.isChecked = true }
            systemSettings.setOnClickListener { systemRadio.isChecked = true }

            listOf(
                darkRadio,
                lightRadio,
                systemRadio
            ).forEach { rb ->
                rb.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        when (rb) {
                            darkRadio -> applyDarkTheme()
                            lightRadio -> applyLightTheme()
                        systemRadio -> applySystemTheme()
                        }
                        // This runs after trackThemeChoice has been called with the new choice,
                        // and it reads settingsViewModel.theme at that point.
                        updateObsalioTheme()
                    }
                }
            }
        }
    }

    /**
     * Each apply method clears the other two radios itself, because nothing else shown here keeps
     * only one of them checked.
     */
    private fun applyDarkTheme() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        settingsViewModel.trackThemeChoice(Theme.DARK)
        binding.systemRadio.isChecked = false
        binding.lightRadio.isChecked = false
    }

    private fun applyLightTheme() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        settingsViewModel.trackThemeChoice(Theme.LIGHT)
        binding.systemRadio.isChecked = false
        binding.darkRadio.isChecked = false
    }

    private fun applySystemTheme() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        settingsViewModel.trackThemeChoice(Theme.SYSTEM_DEFAULT)
        binding.lightRadio.isChecked = false
        binding.darkRadio.isChecked = false
    }

    private fun setThemeIcon(icon: Int) {
        binding.themeImage.setImageDrawable(v0.a_2.f(binding.themeImage.context, icon))
    }

    private fun updateObsalioTheme() {
        // Only themeType is set on the new user object before it is passed to Obsalio.updateUser.
        val user = YaaniMailObsalioUser().apply {
            themeType = ObsalioThemeType.fromTheme(settingsViewModel.theme).type
        }

        Obsalio.updateUser(user)
    }
}
