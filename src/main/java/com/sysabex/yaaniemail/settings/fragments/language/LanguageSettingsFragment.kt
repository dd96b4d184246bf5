/*
 * Builds the language picker list and applies the chosen language. Turkish and English come first,
 * and the remaining Language entries follow, sorted by their localized names. The list and the
 * currently stored language go to a LanguageAdapter. On a tap, the choice is recorded through the
 * activity-scoped settings view model, and then the app locale is switched with AppCompatDelegate.
 * Because the view model is scoped to the activity, it is shared with other fragments of the same
 * settings activity.
 */
package com.sysabex.yaaniemail.settings.fragments.language

import adapters.LanguageAdapter
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.data.enums.Language
import com.sysabex.yaaniemail.extensions.languageNameRes
import com.sysabex.yaaniemail.ui.settings.activity.viewmodel.SettingsActivityViewModel
import com.sysabex.yaaniemail.settings.databinding.FragmentLanguageSettingsBinding
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.widgets.addDivider
import comparison.ComparisonUtils
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import res.DrawableIds
import com.sysabex.yaaniemail.LayoutIds
import java.util.Locale

class LanguageSettingsFragment : BaseFragment(LayoutIds.fragment_language_settings) {

    private val viewModel: SettingsActivityViewModel by activityViewModel()

    private val binding by viewBinding<FragmentLanguageSettingsBinding>(CreateMethod.BIND)

    /**
     * Names are resolved through requireContext(), so this must only run while the fragment is
     * attached, as it is when called from onFragmentViewCreated. Lowercasing with the default
     * locale makes names that differ only by letter case compare as equal before they reach
     * ComparisonUtils.
     */
    private fun getLanguages(): List<Language> {
        val locale = Locale.getDefault()

        // Define the priority languages
        val priority = listOf(Language.TURKISH, Language.ENGLISH)

        // Get the remaining languages, excluding the priority ones
        val remaining = Language.entries.filter { it !in priority }

        // Sort the remaining languages alphabetically
        val sortedRemaining = remaining.sortedWith { lang1, lang2 ->
            val lang1Name = requireContext().getString(lang1.languageNameRes).lowercase(locale)
            val lang2Name = requireContext().getString(lang2.languageNameRes).lowercase(locale)

            // Compare the lowercased language names
            ComparisonUtils.compare(lang1Name, lang2Name)
        }

        // Combine the priority languages (Turkish and English) at the beginning
        return priority + sortedRemaining
    }

    /**
     * The choice is tracked before the locale is applied, since setApplicationLocales may recreate
     * the activity once the locale changes.
     */
    private fun saveLanguage(languageCode: String) {
        viewModel.trackSettingChoice(languageCode)
        AppLogger.log("The app language $languageCode is saved")
        applyLanguage(languageCode)
    }

    /**
     * The code is parsed as a BCP 47 tag, so a code such as "tr" becomes a one-entry locale list
     * that replaces any app-specific locales set before.
     */
    private fun applyLanguage(languageCode: String) {
        AppLogger.log("The app language changed to $languageCode")

        AppCompatDelegate.setApplicationLocales(
            LocaleListCompat.create(
                Locale.forLanguageTag(languageCode)
            )
        )
    }

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.apply {
            adapter = LanguageAdapter(
                requireContext(),
                getLanguages(),
                viewModel.getLanguage(),
            ) {
                // The callback gets the tapped Language, and only its languageCode is passed on.
                saveLanguage(it.languageCode)
            }

            addDivider(DrawableIds.item_divider, true)
        }
    }
}
