/*
 * Lets the user choose a message preview line count of 0, 1 or 2 with three radio buttons, and
 * shows a sample image chosen by both the count and the current theme. setListeners starts one
 * coroutine per button on the view lifecycle. Each coroutine collects the view model's line count
 * flow, checks the matching button, refreshes the image and then attaches that button's change
 * listener. When a button becomes checked, its count is written back to the view model, the other
 * two buttons are cleared by hand, and the activity result is set to RESULT_OK so the launching
 * screen can tell a setting was changed.
 */
package com.sysabex.yaaniemail.settings.fragments.messagePreview

import android.app.Activity.RESULT_OK
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.ui.settings.activity.viewmodel.SettingsActivityViewModel
import com.sysabex.yaaniemail.settings.databinding.FragmentMessagePreviewBinding
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.ui.theme.Theme
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import res.DrawableIds
import com.sysabex.yaaniemail.LayoutIds

class MessagePreviewFragment : BaseFragment(LayoutIds.fragment_message_preview) {

    private val viewModel: SettingsActivityViewModel by activityViewModel()

    private val binding by viewBinding<FragmentMessagePreviewBinding>(CreateMethod.BIND)

    /**
     * Three coroutines collect the same flow, so each emission runs the sync block three times and
     * redraws the image three times. Collection is tied to viewLifecycleOwner.lifecycleScope, so
     * it is cancelled when the fragment's view is destroyed, not when the fragment itself is.
     */
    private fun setListeners() {
        val radioButtons = listOf(binding.firstRadioButton, binding.secondRadioButton, binding.thirdRadioButton)

        radioButtons.forEach { radioButton ->
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.getMessagePreviewLineCountFlow().collect { messagePreviewLineCount ->

                    when (messagePreviewLineCount) {
                        0 -> {
                            binding.firstRadioButton.isChecked = true
                            binding.secondRadioButton.isChecked = false
                            binding.thirdRadioButton.isChecked = false
                            applyFirstIcon(viewModel.getTheme())
                        }

                        1 -> {
                            binding.firstRadioButton.isChecked = false
                            binding.secondRadioButton.isChecked = true
                            binding.thirdRadioButton.isChecked = false
                            applySecondIcon(viewModel.getTheme())
                        }

                        2 -> {
                            binding.firstRadioButton.isChecked = false
                            binding.secondRadioButton.isChecked = false
                            binding.thirdRadioButton.isChecked = true
                            applyThirdIcon(viewModel.getTheme())
                        }
                    }

                    // The listener is attached only after the checked states have been synced, so
                    // the first emission's checks do not write back to the view model. Each later
                    // emission replaces the listener this button had before.
                    radioButton.setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            // The other two buttons are unchecked here so that only one stays
                            // checked. For example, choosing the second button applies the second
                            // image, clears the first and third buttons and stores count 1.
                            when (radioButton) {
                                binding.firstRadioButton -> {
                                    applyFirstIcon(viewModel.getTheme())
                                    binding.secondRadioButton.isChecked = false
                                    binding.thirdRadioButton.isChecked = false
                                    viewModel.setMessagePreviewLineCount(0)
                                    requireActivity().setResult(RESULT_OK)
                                }

                                binding.secondRadioButton -> {
                                    applySecondIcon(viewModel.getTheme())
                                    binding.firstRadioButton.isChecked = false
                                    binding.thirdRadioButton.isChecked = false
                                    viewModel.setMessagePreviewLineCount(1)
                                    requireActivity().setResult(RESULT_OK)
                                }

                                binding.thirdRadioButton -> {
                                    applyThirdIcon(viewModel.getTheme())
                                    binding.firstRadioButton.isChecked = false
                                    binding.secondRadioButton.isChecked = false
                                    viewModel.setMessagePreviewLineCount(2)
                                    requireActivity().setResult(RESULT_OK)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Any theme other than LIGHT, DARK or SYSTEM_DEFAULT leaves the current image unchanged. The
     * second and third variants below follow the same mapping.
     */
    private fun applyFirstIcon(theme: Theme) {
        when (theme) {
            Theme.LIGHT -> setIcon(DrawableIds.ic_preview_first_light)
            Theme.DARK -> setIcon(DrawableIds.ic_preview_first_dark)
            Theme.SYSTEM_DEFAULT -> {
                setIconForUiMode(DrawableIds.ic_preview_first_light, DrawableIds.ic_preview_first_dark)
            }

            else -> Unit
        }
    }

    private fun applySecondIcon(theme: Theme) {
        when (theme) {
            Theme.LIGHT -> setIcon(DrawableIds.ic_preview_second_light)
            Theme.DARK -> setIcon(DrawableIds.ic_preview_second_dark)
            Theme.SYSTEM_DEFAULT -> {
                setIconForUiMode(DrawableIds.ic_preview_second_light, DrawableIds.ic_preview_second_dark)
            }

            else -> Unit
        }
    }

    private fun applyThirdIcon(theme: Theme) {
        when (theme) {
            Theme.LIGHT -> setIcon(DrawableIds.ic_preview_third_light)
            Theme.DARK -> setIcon(DrawableIds.ic_preview_third_dark)
            Theme.SYSTEM_DEFAULT -> {
                setIconForUiMode(DrawableIds.ic_preview_third_light, DrawableIds.ic_preview_third_dark)
            }

            else -> Unit
        }
    }

    /**
     * The drawable is loaded through AppCompatResources with the image view's own context, so it
     * resolves against that view's theme.
     */
    private fun setIcon(icon: Int) {
        binding.imageView.setImageDrawable(
            androidx.appcompat.content.res.AppCompatResources.getDrawable(
                binding.imageView.context,
                icon
            )
        )
    }

    /**
     * Only the night bits of uiMode are kept. For example, when the masked value equals
     * UI_MODE_NIGHT_YES, the darkTheme drawable is shown, and UI_MODE_NIGHT_NO shows lightTheme.
     */
    private fun setIconForUiMode(lightTheme: Int, darkTheme: Int) {
        // UI_MODE_NIGHT_UNDEFINED matches neither branch, so no icon is set.
        val nightMode = (resources.configuration.uiMode and UI_MODE_NIGHT_MASK)

        when (nightMode) {
            UI_MODE_NIGHT_NO -> {
                setIcon(lightTheme)
            }

            UI_MODE_NIGHT_YES -> {
                setIcon(darkTheme)
            }
        }
    }

    /**
     * Only the listeners are set up here. The initial checked state and image come from the first
     * value the line count flow emits.
     */
    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        setListeners()
    }
}
