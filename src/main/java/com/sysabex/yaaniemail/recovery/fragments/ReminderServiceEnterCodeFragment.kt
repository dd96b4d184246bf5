/*
 * Drives the step of the recovery flow where the user types a code sent to their phone number. The
 * user can verify that code, ask for a new one, or switch to an email code. Setup binds the
 * progress button, fills in the texts, wires the clicks and adds a text watcher that enables Next
 * only when the field has text. Two view-model states, one for verify results and one for send
 * results, flow through handlers that share showProgress and resetNextButton. A successful verify,
 * or a VerificationRequired result, navigates onward and pops the back stack to the destination
 * supplied by accountStore.
 */
package com.sysabex.yaaniemail.recovery.fragments

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.ProgressParams
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.VerifyCodeResult
import com.sysabex.yaaniemail.extensions.clearInput
import com.sysabex.yaaniemail.extensions.hide
import com.sysabex.yaaniemail.extensions.inputText
import com.sysabex.yaaniemail.extensions.onDebounceClick
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.recovery.databinding.FragmentReminderServiceEnterCodeBinding
import com.sysabex.yaaniemail.recovery.viewmodel.ReminderServiceViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import com.sysabex.yaaniemail.utils.extensions.fromHtml
import com.sysabex.yaaniemail.utils.extensions.isValidEmail
import destinations.DestinationProvider
import recoveryresources.RecoveryLayouts
import logging.Logger
import navargs.ReminderServiceEnterCodeFragmentArgs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import resource.Resource
import resources.StringRes
import java.lang.ref.WeakReference

class ReminderServiceEnterCodeFragment :
    BaseFragment(RecoveryLayouts.fragmentReminderServiceEnterCode) {

    /**
     * CreateMethod.BIND binds to this fragment's existing view instead of inflating a new one, so
     * the binding is only usable while the view exists.
     */
    private val binding: FragmentReminderServiceEnterCodeBinding by viewBinding(CreateMethod.BIND)
    /**
     * These arguments carry email, isdn, countryCode, phoneNumber and multipleAccounts, which feed
     * the texts, the send calls and every navigation.
     */
    private val args by navArgs<ReminderServiceEnterCodeFragmentArgs>()
    /**
     * Used only for popUpDestinationId, the back-stack anchor shared by both navigate helpers.
     */
    private val accountStore by inject<DestinationProvider>()

    private val viewModel: ReminderServiceViewModel by viewModel()

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentViewCreated(view, savedInstanceState)
        // Registers the button with the progress library before showProgress or hideProgress is
        // ever called on it.
        bindProgressButton(binding.enterCodeContent.nextButton)
        setupTexts()
        setupClickListeners()
        // If the input layout has no EditText, no watcher is added and Next keeps the enabled
        // state set in the layout.
        binding.enterCodeContent.tilEnterCode.editText?.let { editText ->
            // The watcher holds the fragment weakly and only reacts while its view is alive.
            val reference = WeakReference<Fragment>(this)
            editText.addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(s: Editable?) {
                        // A cleared reference means the fragment is gone, so the edit is ignored.
                        val fragment = reference.get() ?: return
                        if (fragment.view == null) {
                            Logger.debug("Fragment $fragment is null, skipping.")
                            return
                        }
                        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            // Any non-empty text counts as verified, so typing "1" enables Next
                            // and deleting it disables Next again. The code's length and format
                            // are not checked here.
                            val notEmpty = s.toString().isNotEmpty()
                            viewModel.codeVerified = notEmpty
                            binding.enterCodeContent.nextButton.isEnabled = viewModel.codeVerified
                            return
                        }
                        Logger.debug("Fragment $fragment is not started, skipping.")
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                },
            )
        }
    }


    override fun observeViewModel() {
        // Both observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and start again with a new view.
        viewModel.verifyCodeState.observe(viewLifecycleOwner) {
            handleVerifyResource(it)
        }
        viewModel.sendCodeState.observe(viewLifecycleOwner) {
            handleSendResultResource(it)
        }
    }

    @SuppressLint("StringFormatMatches")
    private fun setupTexts() {
        binding.enterCodeContent.toolbar.toolbarTitle.text = getString(StringRes.enterCodeTitle)
        // The description gets a single argument with bold markup, which fromHtml then renders.
        // For example, country code 44 and number 7700 become "<b>(+44)</b> <b>7700</b>".
        binding.enterCodeContent.subtitle.text =
            String.format(
                getString(StringRes.enterCodeDescription),
                "<b>(+${args.countryCode})</b> <b>${args.phoneNumber}</b>",
            ).fromHtml()

        // The email option and its divider are hidden only when the email is valid, isdn is
        // non-empty and the user does not have multiple accounts. Otherwise they stay visible.
        if (args.email.isValidEmail() && args.isdn.isNotEmpty() && !args.multipleAccounts) {
            binding.enterCodeContent.divider.hide()
            binding.enterCodeContent.verifyMail.hide()
        }
    }

    private fun showProgress() {
        // The screen loader and the button spinner are shown together, and the button is disabled
        // so it can't be tapped again during the request.
        showLoader()
        binding.enterCodeContent.nextButton.showProgress {
            configureProgress(this)
        }
        binding.enterCodeContent.nextButton.isEnabled = false
    }

    private fun configureProgress(progress: ProgressParams) {
        progress.buttonTextRes = StringRes.loadingText
        progress.progressColor = Color.WHITE
    }

    private fun setupClickListeners() {
        binding.enterCodeContent.nextButton.onDebounceClick {
            // The code is checked against the phone channel, passed as the MSISDN verify type.
            viewModel.verifyCode(binding.enterCodeContent.tilEnterCode.inputText(), VerifyType.MSISDN.type)
        }

        binding.enterCodeContent.toolbar.upButton.onDebounceClick {
            findNavController().popBackStack()
        }

        binding.enterCodeContent.tvResend.onDebounceClick {
            // Clearing the input triggers the watcher, which disables Next before the resend
            // request starts.
            binding.enterCodeContent.tilEnterCode.clearInput()
            viewModel.sendCode(
                msisdn = args.isdn,
            )
        }

        binding.enterCodeContent.verifyMail.onDebounceClick {
            // Nothing happens when no email was passed. Otherwise an email code is requested and
            // the app navigates immediately, without waiting for that request's result.
            args.email?.let {
                viewModel.sendCode(
                    email = it,
                    isEmail = true,
                )
                resetNextButton()
                findNavController().navigate(
                    ReminderServiceEnterCodeFragmentDirections.actionToEnterMailCode(
                        it,
                        args.isdn,
                        args.countryCode,
                        args.phoneNumber,
                    ),
                )
            }
        }
    }

    private fun handleVerifyResource(it: Resource<VerifyCodeResult>) {
        // Loading shows progress, while Error and Success both restore the button first. Only a
        // Success wrapping VerifyCodeResult.Success navigates forward; every other result goes to
        // handleVerifyCodeResult for its message.
        when (it) {
            is Resource.Error -> {
                resetNextButton()
                showMessage(
                    StringRes.requestFailedMessage,
                )
            }
            is Resource.Loading -> showProgress()
            is Resource.Success -> {
                resetNextButton()
                if (it.data is VerifyCodeResult.Success) {
                    navigateToVerifyMail()
                } else {
                    handleVerifyCodeResult(it.data)
                }
            }
        }
    }

    private fun handleVerifyCodeResult(response: VerifyCodeResult) {
        when (response) {
            is VerifyCodeResult.Success -> {}
            VerifyCodeResult.InvalidRequest,
            VerifyCodeResult.InvalidRecipient, -> showMessage(StringRes.invalidRequestMessage)
            VerifyCodeResult.CodeExpired -> showMessage(StringRes.codeExpiredMessage)
            // Shows the message and then leaves this screen for phone verification.
            VerifyCodeResult.VerificationRequired -> {
                showMessage(StringRes.verificationRequiredMessage)
                navigateToVerifyMsisdn()
            }
            VerifyCodeResult.LimitReached -> showMessage(StringRes.limitReachedMessage)
            VerifyCodeResult.WrongCode -> showMessage(StringRes.wrongCodeMessage)
        }
    }

    private fun handleSendResultResource(it: Resource<SendVerificationCodeResult>) {
        when (it) {
            is Resource.Error -> {
                resetNextButton()
                showMessage(
                    StringRes.requestFailedMessage,
                )
            }
            is Resource.Loading -> showProgress()
            is Resource.Success -> {
                resetNextButton()
                // A successful resend only shows a confirmation and stays on this screen. Other
                // outcomes are mapped to messages or navigation below.
                if (it.data is SendVerificationCodeResult.Success) {
                    showMessage(StringRes.codeSentMessage)
                    return
                }
                handleSendCodeResult(it.data)
            }
        }
    }

    private fun handleSendCodeResult(response: SendVerificationCodeResult) {
        when (response) {
            SendVerificationCodeResult.NotFound -> showMessage(StringRes.notFoundMessage)
            SendVerificationCodeResult.Blocked -> showMessage(StringRes.blockedMessage)
            SendVerificationCodeResult.InvalidRequest, SendVerificationCodeResult.InvalidRecipient -> {
                showMessage(StringRes.invalidRequestMessage)
            }
            // Cancelled, Skipped and Unchanged give the user no feedback at all.
            SendVerificationCodeResult.Cancelled -> {}
            SendVerificationCodeResult.Skipped -> {}
            SendVerificationCodeResult.Unchanged -> {}
            is SendVerificationCodeResult.Success -> {}
            // The same handling as for a verify result: show the message, then navigate to phone
            // verification.
            SendVerificationCodeResult.VerificationRequired -> {
                showMessage(StringRes.verificationRequiredMessage)
                navigateToVerifyMsisdn()
            }
            SendVerificationCodeResult.LimitReached -> {
                showMessage(StringRes.limitReachedMessage)
            }
        }
    }

    /**
     * Restores the label and enables Next only when the field holds text. For example, after a
     * resend has cleared the input, Next stays disabled until the user types again.
     */
    private fun resetNextButton() {
        hideLoader()
        binding.enterCodeContent.nextButton.hideProgress(StringRes.nextButtonText)
        binding.enterCodeContent.nextButton.isEnabled =
            !binding.enterCodeContent.tilEnterCode.editText?.text.isNullOrEmpty()
    }

    private fun navigateToVerifyMsisdn() {
        // With inclusive set to false, everything above the provider's destination is popped but
        // that destination stays, so Back from the next screen returns to it.
        val navOptions =
            NavOptions.Builder()
                .setPopUpTo(accountStore.popUpDestinationId(), false)
                .build()
        findNavController()
            .navigate(
                ReminderServiceEnterCodeFragmentDirections.actionToVerifyMsisdn(
                    VerifyType.MSISDN,
                ),
                navOptions,
            )
    }

    private fun navigateToVerifyMail() {
        val navOptions =
            NavOptions.Builder()
                .setPopUpTo(
                    accountStore.popUpDestinationId(),
                    false,
                ).build()

        // Forwards the phone and email details and the multipleAccounts flag, and marks the step
        // just completed as MSISDN verification.
        val direction =
            ReminderServiceEnterCodeFragmentDirections.actionToVerifyMail(
                args.email,
                args.isdn,
                VerifyType.MSISDN,
                args.multipleAccounts,
                args.countryCode,
                args.phoneNumber,
            )

        findNavController().navigate(direction, navOptions)
    }
}
