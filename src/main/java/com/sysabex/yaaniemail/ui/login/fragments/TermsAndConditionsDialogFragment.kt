/*
 * Shows terms-and-conditions HTML in a frameless dialog and reports whether the user accepted. The
 * HTML comes from the navigation argument content and is rendered in a WebView themed from the
 * user's stored theme. Each button writes a Boolean under a fixed key into the SavedStateHandle of
 * the previous back-stack entry, then pops this dialog. If content is null, the dialog pops itself
 * without writing any result.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StyleResources
import com.sysabex.yaaniemail.databinding.FragmentTermsAndConditionsBinding
import com.sysabex.yaaniemail.extensions.applyThemeToWebView
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.ui.theme.Theme
import org.koin.android.ext.android.inject

class TermsAndConditionsDialogFragment : DialogFragment() {

    private val userBehaviorManager by inject<UserBehaviorManager>()

    /**
     * CreateMethod.BIND binds to the view returned by onCreateView, so the layout must be inflated
     * there before binding is first used in onViewCreated.
     */
    private val binding: FragmentTermsAndConditionsBinding by viewBinding(CreateMethod.BIND)

    private val navArgs by navArgs<TermsAndConditionsDialogFragmentArgs>()

    companion object {
        // The screen below reads the result from its own SavedStateHandle, and it must use this
        // same key.
        private const val TERMS_AND_CONDITION_RESULT = "termsAndConditionResult"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate so that it is in place before the dialog is created.
        setStyle(STYLE_NO_FRAME, StyleResources.DialogFragmentTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(LayoutIds.fragment_terms_and_conditions, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        binding.btnTermsAndConditionsAccept.setOnClickListenerWith { returnTermsResult(true) }
        binding.btnTermsAndConditionsDecline.setOnClickListenerWith { returnTermsResult(false) }
        loadTermsHtml(navArgs.content, userBehaviorManager.theme)
    }

    private fun loadTermsHtml(content: String?, theme: Theme) {
        if (content != null) {
            with(binding.webView) {
                applyThemeToWebView(theme)
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false
                // The HTML string is loaded directly with about:blank as its base, so relative
                // links in it have no real site to resolve against. A null historyUrl is allowed.
                loadDataWithBaseURL(
                    /* baseUrl = */ "about:blank",
                    /* data = */ content,
                    /* mimeType = */ "text/html",
                    /* encoding = */ "UTF-8",
                    /* historyUrl = */ null
                )
            }
        } else {
            // With no content there is nothing to show, so the dialog closes at once. No result is
            // written, and the key stays unset for the previous screen.
            findNavController().popBackStack()
        }
    }

    private fun returnTermsResult(result: Boolean) {
        // Note: True means that user accepted the terms & conditions
        findNavController().run {
            // If there is no previous entry, the result is dropped, but the dialog still pops.
            previousBackStackEntry
                ?.savedStateHandle
                ?.set(TERMS_AND_CONDITION_RESULT, result)
            popBackStack()
        }
    }
}
