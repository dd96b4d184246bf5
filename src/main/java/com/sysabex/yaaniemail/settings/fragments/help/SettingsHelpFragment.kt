/*
 * Shows the help page as HTML in a WebView, driven by SettingsHelpViewModel's state. Each time the
 * view is created it asks the view model to load help. That state then flows through renderState,
 * which shows a spinner while loading. Once a result arrives, it either renders the HTML themed to
 * the user's current setting or shows a message for no connection or failure.
 */
package com.sysabex.yaaniemail.settings.fragments.help

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.extensions.applyTheme
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.services.analytics.getTheme
import com.sysabex.yaaniemail.settings.R
import com.sysabex.yaaniemail.settings.databinding.FragmentSettingsWebviewItemBinding
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.ui.theme.Theme
import model.HelpState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import resource.Resource

/**
 * Help html page item
 */
internal class SettingsHelpFragment : BaseFragment(R.layout.fragment_settings_webview_item) {

    private val viewModel: SettingsHelpViewModel by viewModel()
    private val userBehaviorManager: UserBehaviorManager by inject()
    private val binding: FragmentSettingsWebviewItemBinding by viewBinding(CreateMethod.BIND)

    override fun observeState() {
        viewModel.state.observe(viewLifecycleOwner) { renderState(it) }
    }

    /**
     * Every Success and Error branch hides the loading indicator, so only Loading leaves it
     * visible.
     */
    private fun renderState(it: Resource<HelpState>) {
        when (it) {
            is Resource.Success -> {
                when (val state = it.data) {
                    is HelpState.Loaded -> showHelpContent(state.content.html, userBehaviorManager.getTheme())
                    HelpState.NoConnection -> showMessage(R.string.no_internet_connection)
                    HelpState.Failure -> showMessage(R.string.error_occurred)
                }
                hideLoading()
            }
            is Resource.Error -> {
                showMessage(R.string.error_occurred)
                hideLoading()
            }
            is Resource.Loading -> showLoading()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, including when the view is recreated from the back stack;
        // the view model ignores the call while a load is already in progress.
        viewModel.loadHelp()
    }

    private fun showHelpContent(data: String?, appTheme: Theme) {
        // A null HTML body is treated as nothing to show, and the fragment navigates back instead.
        data?.let {
            binding.webView.apply {
                applyTheme(appTheme)
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false
                // Loads the string directly with an about:blank base URL, UTF-8 encoding and no
                // history URL.
                loadDataWithBaseURL(
                    "about:blank",
                    data,
                    "text/html",
                    "UTF-8",
                    null
                )
            }
        } ?: kotlin.run {
            findNavController().navigateUp()
        }
    }
}
