/*
 * Runs the Mobile Connect login flow in a web view, whose address is built from the navigation
 * argument, the LOGIN action and the current language. Results come back through the view model's
 * LiveData. An error shows a toast and pops back. A success with a non-empty code navigates
 * forward with that code and its state, while an empty code is only logged.
 */
package com.sysabex.yaaniemail.login.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.model.MobileConnectAction
import com.sysabex.yaaniemail.model.MobileConnectData
import com.sysabex.yaaniemail.services.network.MobileConnectUrlBuilder
import com.sysabex.yaaniemail.ui.base.BaseWebViewFragment
import com.sysabex.yaaniemail.ui.login.viewmodels.MobileConnectViewModel
import resource.Resource
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.R

internal class LoginMobileConnectWebViewFragment : BaseWebViewFragment() {

    private val args: MobileConnectWebViewFragmentArgs by navArgs()

    private val viewModel: MobileConnectViewModel by viewModel()

    override fun getWebViewUrl(): String {
        return MobileConnectUrlBuilder.build(
            url = args.url,
            action = MobileConnectAction.LOGIN,
            language = currentLanguage
        )
    }

    override fun obtainViewModel(): MobileConnectViewModel {
        return viewModel
    }

    override fun navigateBack() {
        findNavController().popBackStack()
    }

    /**
     * With back navigation enabled, leaving the screen goes through navigateBack, which pops this
     * fragment off the back stack.
     */
    override fun isBackNavigationEnabled(): Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with viewLifecycleOwner detaches the observer when the view is destroyed, so a
        // recreated view does not register a second one.
        viewModel.resultLiveData.observe(viewLifecycleOwner, ::handleMobileConnectResult)
        loadPage(getString(R.string.set_ref_signup_finish))
    }

    private fun handleMobileConnectResult(result: Resource<MobileConnectData>) {
        // A Loading result is ignored, so the web view stays as it is until an Error or Success
        // result arrives.
        when (result) {
            is Resource.Loading -> Unit

            is Resource.Error -> {
                AppLogger.debug("Handling mobile connect error")
                showToast(R.string.an_error_occured)
                findNavController().popBackStack()
            }

            is Resource.Success -> {
                AppLogger.debug("Handling mobile connect success, navigating to next fragment")
                // The null-or-empty check is what allows the code to be unwrapped with !! on the
                // next line.
                if (!result.data.code.isNullOrEmpty()) {
                    val direction = MobileConnectWebViewFragmentDirections.actionMobileConnect(result.data.code!!, result.data.state)
                    findNavController().navigate(direction)
                } else {
                    // On this branch the user stays on the web view, with no toast and no
                    // navigation.
                    AppLogger.error("Mobile connect data came null or empty ${"code:${result.data.code} "}")
                }
            }

        }
    }
}
