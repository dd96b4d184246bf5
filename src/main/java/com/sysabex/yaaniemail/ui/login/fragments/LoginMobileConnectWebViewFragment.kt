/*
 * Runs a Mobile Connect login screen on top of the base fragment. It hands the base an authorize
 * URL built from the phone number in the navigation arguments, then watches the view model's
 * result. On success with a non-empty code it opens account selection with that code and state. On
 * failure it shows a toast and goes back, and it ignores loading.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import network.Result
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.model.MobileConnectAction
import com.sysabex.yaaniemail.services.network.MobileConnectHelper
import com.sysabex.yaaniemail.ui.base.BaseMobileConnectFragment
import com.sysabex.yaaniemail.ui.login.viewmodels.MobileConnectViewModel
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginMobileConnectWebViewFragment : BaseMobileConnectFragment() {
    private val mobileConnectViewModel: MobileConnectViewModel by viewModel()
    private val navArgs: LoginMobileConnectWebViewFragmentArgs by navArgs()


    override fun getMobileConnectUrl(): String {
        // The URL is built for the LOGIN action from the fullNumber argument and the app config
        // repository.
        return MobileConnectHelper.buildAuthorizeUrl(this.navArgs.fullNumber, MobileConnectAction.LOGIN, appConfigRepository)
    }

    override fun getViewModel(): MobileConnectViewModel {
        return mobileConnectViewModel
    }

    override fun shouldShowConnectButton() = true

    /**
     * Pressing connect only pops this fragment off the back stack.
     */
    override fun onConnectRequested() {
        findNavController().popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tying the observer to viewLifecycleOwner stops updates when the view is destroyed, and
        // onViewCreated registers it again for each new view.
        mobileConnectViewModel.getMobileConnectResult().observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Loading -> {
                    // Do nothing
                }
                is Result.Success -> {
                    AppLogger.info("Handling mobile connect success, navigating to next fragment")
                    result.data.let { mobileConnectData ->
                        if (mobileConnectData.code.isNullOrEmpty()) {
                            AppLogger.warning("Mobile connect data came null or empty code:${mobileConnectData.code} ")
                            // This leaves only the current lambda call, so a null or empty code
                            // keeps the screen open with no navigation and no toast.
                            return@observe
                        }
                        // Everything is good, navigate to select account fragment.
                        val action =
                            LoginWithMobileConnectWebViewFragmentDirections.actionToSelectAccountFragment(
                                mobileConnectData.code,
                                mobileConnectData.state
                            )

                        // Navigate to select account fragment.
                        val navController = findNavController()
                        navController.navigate(action)
                    }
                }
                is Result.Failure -> {
                    AppLogger.info("Handling mobile connect error")
                    showLongToast(StringResources.MOBILE_CONNECT_ERROR_MESSAGE)
                    // The back stack is popped after the toast, returning the user to the previous
                    // screen.
                    findNavController().popBackStack()
                }
            }
        }
        setTitle(getString(StringResources.MOBILE_CONNECT_TITLE))
    }

}
