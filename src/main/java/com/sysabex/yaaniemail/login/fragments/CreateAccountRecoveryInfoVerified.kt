/*
 * Shows the confirmation screen for one verify type, email or phone, and offers to verify the
 * other contact as well. onFragmentViewCreated fills the texts from navArgs.verifyType, gives the
 * account's access token to the view model, and registers a back-press callback. The verify button
 * either asks CreateAccountCodeViewModel to send a code or, when the other contact is empty,
 * navigates to the verify-info screen for the other type. Results come back through sendCodeResult
 * into handleResource. handleResource drives the button's progress state and, on a Sent result,
 * navigates to signup with data rebuilt from the navigation arguments.
 */
package com.sysabex.yaaniemail.login.fragments

import events.AnalyticsEvents
import analytics.AnalyticsTracker
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.databinding.FragmentRecoveryInfoVerifiedBinding
import com.sysabex.yaaniemail.extensions.setOnClick
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.login.viewmodels.CreateAccountCodeViewModel
import com.sysabex.yaaniemail.model.SignupData
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import resource.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel
import res.AppLayouts
import com.sysabex.yaaniemail.DrawableRes
import resources.StringRes

class CreateAccountRecoveryInfoVerified : BaseFragment(AppLayouts.fragment_recovery_info_verified) {
    private val binding: FragmentRecoveryInfoVerifiedBinding by viewBinding(CreateMethod.BIND)
    private val navArgs: CreateAccountRecoveryArgs by navArgs()

    private val viewModel: CreateAccountCodeViewModel by viewModel()

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentViewCreated(view, savedInstanceState)

        if (navArgs.verifyType == VerifyType.EMAIL) {
            setupEmailContent()
        } else {
            setupMsisdnContent()
        }

        // Set here, before any verify click can reach sendVerificationCode, so the view model
        // already holds the token when the first request is made.
        viewModel.setAccessToken(navArgs.account.accessToken)

        // Passing this ties the callback to the fragment's lifecycle, so it is removed when the
        // fragment is destroyed. While it is registered and enabled, it takes the back press in
        // place of the default handling.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            handleBackPress(this)
        }

        // Binds the button to the fragment lifecycle so the progress drawables that showProgress
        // and hideProgress add are managed with it; this must run before either is called on the
        // button.
        bindProgressButton(binding.verifyOtherInfoButton)
    }

    override fun observeViewModel() {
        // Uses viewLifecycleOwner, not the fragment, so updates stop once the view is destroyed
        // and handleResource never touches a binding whose view is gone.
        viewModel.sendCodeResult.observe(viewLifecycleOwner, Observer { resource ->
            onResourceChanged(resource)
        })
    }

    private fun handleBackPress(callback: OnBackPressedCallback) {
        AnalyticsTracker.track(AnalyticsEvents.ClientIdEvent(navArgs.account.clientId))
    }

    private fun setupEmailContent() {
        binding.title.setText(getString(StringRes.we_verify_your_other_email))
        binding.background.setBackgroundResource(DrawableRes.bg_signup_confirmation_email_info)
        binding.subtitle.setText(getString(StringRes.we_verify_your_other_email))
        binding.description.setText(getString(StringRes.we_send_link_to_other_email))

        // An incomplete flow shows the verify button plus the inbox link, while a complete one
        // shows only goToInboxButton. This method only makes views visible and hides none.
        if (!navArgs.isComplete) {
            binding.verifyOtherInfoButton.setVisible()
            binding.goToInbox.setVisible()
            binding.verifyOtherInfoButton.setText(getString(StringRes.verify_other_email))
            binding.verifyOtherInfoButton.setOnClick { onVerifyOtherInfoClick(it) }
            binding.goToInbox.setOnClick { onGoToInboxClick(it) }
        } else {
            binding.goToInboxButton.setVisible()
            binding.goToInboxButton.setOnClick { onGoToInboxButtonClick(it) }
        }
    }

    /**
     * In email mode the button targets the phone. A non-empty navArgs.phone.phoneNumber sends a
     * code for it together with the account email. An empty number, for example "", navigates to
     * the verify-info screen with type MSISDN instead.
     */
    private fun onVerifyOtherInfoClick(view: View) {
        if (navArgs.phone.phoneNumber.isNotEmpty()) {
            viewModel.sendVerificationCode(
                isFromRecovery = true,
                phone = navArgs.phone.phoneNumber,
                email = navArgs.account.email
            )
        } else {
            val action = CreateAccountRecoveryDirections.toVerifyInfo(
                type = VerifyType.MSISDN,
                account = navArgs.account
            )
            findNavController().navigate(action)
        }
    }

    private fun onGoToInboxClick(view: View) {
        AnalyticsTracker.track(AnalyticsEvents.ClientIdEvent(navArgs.account.clientId))
    }

    private fun onGoToInboxButtonClick(view: View) {
        AnalyticsTracker.track(AnalyticsEvents.ClientIdEvent(navArgs.account.clientId))
    }

    private fun setupMsisdnContent() {
        binding.title.setText(getString(StringRes.we_verify_your_other_sms))
        binding.background.setBackgroundResource(DrawableRes.bg_signup_confirmation_sms_info)
        binding.subtitle.setText(getString(StringRes.we_verify_your_other_sms))
        binding.description.setText(getString(StringRes.we_send_code_to_other_phone))

        if (!navArgs.isComplete) {
            binding.verifyOtherInfoButton.setVisible()
            binding.goToInbox.setVisible()
            binding.verifyOtherInfoButton.setText(getString(StringRes.verify_other_phone))
            binding.verifyOtherInfoButton.setOnClick { onVerifyEmailClick(it) }
            binding.goToInbox.setOnClick { onGoToInboxMsisdnClick(it) }
        } else {
            binding.goToInboxButton.setVisible()
            binding.goToInboxButton.setOnClick { onGoToInboxEmailButtonClick(it) }
        }
    }

    /**
     * In phone mode the button targets the other email. If account.otherEmail is non-empty, a code
     * is requested for it. Otherwise the user is sent to the verify-info screen with type EMAIL.
     */
    private fun onVerifyEmailClick(view: View) {
        if (navArgs.account.otherEmail.isNotEmpty()) {
            viewModel.sendVerificationCode(
                isFromRecovery = true,
                email = navArgs.account.email,
                otherEmail = navArgs.account.otherEmail
            )
        } else {
            val action = CreateAccountRecoveryDirections.toVerifyInfo(
                type = VerifyType.EMAIL,
                account = navArgs.account
            )
            findNavController().navigate(action)
        }
    }

    private fun onGoToInboxMsisdnClick(view: View) {
        AnalyticsTracker.track(AnalyticsEvents.ClientIdEvent(navArgs.account.clientId))
    }

    private fun onGoToInboxEmailButtonClick(view: View) {
        AnalyticsTracker.track(AnalyticsEvents.ClientIdEvent(navArgs.account.clientId))
    }

    private fun onResourceChanged(resource: Resource<SendVerificationCodeResult>) {
        handleResource(resource)
    }

    /**
     * Loading disables the button and shows progress. Success and Error both restore the button
     * first. Only a Sent result navigates on. Every other Success result goes to handleSendResult,
     * and Error always shows the generic message.
     */
    private fun handleResource(resource: Resource<SendVerificationCodeResult>) {
        when (resource) {
            is Resource.Loading -> {
                showProgress()
            }
            is Resource.Success -> {
                resetVerifyButton()
                // Sent is handled here, so the Sent branch of handleSendResult is not reached from
                // this path.
                if (resource.data is SendVerificationCodeResult.Sent) {
                    navigateToSignup()
                } else {
                    handleSendResult(resource.data)
                }
            }
            is Resource.Error -> {
                resetVerifyButton()
                showMessage(StringRes.something_went_wrong)
            }
        }
    }

    private fun handleSendResult(result: SendVerificationCodeResult) {
        when (result) {
            is SendVerificationCodeResult.Sent -> Unit

            SendVerificationCodeResult.RateLimited,
            SendVerificationCodeResult.Blocked -> showMessage(StringRes.too_many_attempt_retry_later)

            SendVerificationCodeResult.EmailNotFound -> showMessage(StringRes.email_not_found)

            SendVerificationCodeResult.MsisdnNotFound -> showMessage(StringRes.msisdn_not_found_error)

            // These results show nothing; the button has already been re-enabled, so the user can
            // simply tap again.
            SendVerificationCodeResult.Pending,
            SendVerificationCodeResult.Skipped,
            SendVerificationCodeResult.Ignored -> Unit

            SendVerificationCodeResult.ServerError -> showMessage(StringRes.server_error)
            SendVerificationCodeResult.NetworkError -> showMessage(StringRes.network_error)
        }
    }

    /**
     * The target depends on the mode. Email mode goes to signup-with-phone, using the account's
     * email and msisdn and the code parts from navArgs.phone. Phone mode goes to
     * signup-with-email, with otherEmail as the recovery email. Both pass isComposed = true and
     * the same account.
     */
    private fun navigateToSignup() {
        if (navArgs.verifyType == VerifyType.EMAIL) {
            val action = CreateAccountRecoveryDirections.toSignupWithPhone(
                signupData = SignupData(
                    email = navArgs.account.email,
                    phone = navArgs.account.msisdn,
                    phoneCode = navArgs.phone.phoneCode,
                    phoneWithoutCode = navArgs.phone.phoneWithoutCode,
                ),
                isComposed = true,
                account = navArgs.account
            )
            findNavController().navigate(action)
        } else {
            val action = CreateAccountRecoveryDirections.toSignupWithEmail(
                signupData = SignupData(
                    email = navArgs.account.email,
                    recoveryEmail = navArgs.account.otherEmail,
                ),
                isComposed = true,
                account = navArgs.account
            )
            findNavController().navigate(action)
        }
    }

    /**
     * Restores the same label that the setup method gave the button for this verify type,
     * verify_other_email in email mode and verify_other_phone otherwise, so the text does not
     * change after a request.
     */
    private fun resetVerifyButton() {
        hideProgressDialog()

        val button = binding.verifyOtherInfoButton
        if (navArgs.verifyType == VerifyType.EMAIL) {
            button.hideProgress(StringRes.verify_other_email)
        } else {
            button.hideProgress(StringRes.verify_other_phone)
        }
        button.isEnabled = true
    }

    /**
     * The button stays disabled until a Success or Error result calls resetVerifyButton, which
     * keeps a second tap from sending another request while one is loading.
     */
    private fun showProgress() {
        showProgressDialog()

        binding.verifyOtherInfoButton.showProgress {
            progressColor = Color.WHITE
            buttonTextRes = StringRes.please_wait_progress
        }
        binding.verifyOtherInfoButton.isEnabled = false
    }
}
