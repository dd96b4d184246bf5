/*
 * Shows a help document as HTML inside a WebView. Creating the view asks the view model to fetch
 * the document. The fragment observes the view model's LiveData for as long as the view lives.
 * Each Result becomes a loading indicator, a toast, or rendered content. A successful fetch with a
 * null body navigates back instead.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.help

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.databinding.FragmentSettingsWebviewItemBinding
import com.sysabex.yaaniemail.extensions.applyThemeToWebView
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.theme.Theme
import app.result.EulaState
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import network.Result

class SettingsHelpFragment : BaseBindingFragment(R.layout.fragment_settings_webview_item) {
    private val binding: FragmentSettingsWebviewItemBinding by viewBinding()
    private val viewModel: SettingsHelpViewModel by viewModel()
    private val userBehaviorManager by inject<UserBehaviorManager>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs each time the view is created. The view model drops the call if a request is
        // already loading.
        viewModel.fetchEula()
    }

    override fun setViewModelObservers() {
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed and no stale view
        // is touched.
        viewModel.eula.observe(viewLifecycleOwner, ::handleEulaState)
    }

    private fun handleEulaState(state: Result<EulaState>) {
        when (state) {
            is Result.Loading -> {
                startLoading()
            }
            is Result.Success -> {
                // A Success result can still carry a failed document state, because the view model
                // wraps fetch errors in Success rather than Failure.
                when (val eulaState = state.data) {
                    is EulaState.Success -> {
                        showEulaContent(eulaState.response.body, userBehaviorManager.theme)
                    }
                    EulaState.Failure -> {
                        showLongToast(R.string.generic_error)
                    }
                    // Idle marks a missing network connection, so it gets its own message instead
                    // of the generic error.
                    EulaState.Idle -> {
                        showLongToast(R.string.no_internet_connection)
                    }
                }
                // Loading stops for every document state, including the toast cases.
                stopLoading()
            }
            is Result.Failure -> {
                showLongToast(R.string.generic_error)
                stopLoading()
            }
        }
    }

    private fun showEulaContent(content: String?, theme:Theme) {
        if (content != null) {
            with(binding.webView) {
                applyThemeToWebView(theme)
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false
                loadDataWithBaseURL("about:blank", content, "text/html", "UTF-8", null)
            }
        } else {
            // With no body there is nothing to render, so the user is sent back to the previous
            // screen.
            findNavController().navigateUp()
        }
    }
}
