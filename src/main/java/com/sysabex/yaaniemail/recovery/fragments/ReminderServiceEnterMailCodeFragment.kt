/*
 * Runs the recovery step where the user enters the code sent to their e-mail. Typing enables the
 * next button, and a click asks the view model to verify the code. The fragment observes the
 * verify and send-code states from the view model; each one turns the progress button on or off
 * and then shows a message or moves to another screen. When the e-mail is valid, a phone number is
 * known and the flag argument is false, an option to switch to phone verification is also shown.
 */
package com.sysabex.yaaniemail.recovery.fragments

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
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.VerifyCodeResult
import com.sysabex.yaaniemail.extensions.clearError
import com.sysabex.yaaniemail.extensions.getInputText
import com.sysabex.yaaniemail.extensions.setSafeClickListener
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.recovery.databinding.FragmentReminderServiceEnterMailCodeBinding
import com.sysabex.yaaniemail.recovery.viewmodel.ReminderServiceViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import com.sysabex.yaaniemail.utils.extensions.fromHtml
import com.sysabex.yaaniemail.utils.extensions.isValidEmail
import java.lang.ref.WeakReference
import layouts.R
import logging.AppLogger
import navigation.ReminderServiceEnterMailCodeFragmentArgs
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import repository.RecoveryRepository
import resource.Resource
import resources.StringRes

class ReminderServiceEnterMailCodeFragment :
    BaseFragment(R.layout.fragment_reminder_service_enter_mail_code) {

    /**
     * Binds to the view that BaseFragment inflates from the layout passed in the constructor,
     * rather than inflating a new one.
     */
    private val binding: FragmentReminderServiceEnterMailCodeBinding by viewBinding(CreateMethod.BIND)
    private val args: ReminderServiceEnterMailCodeFragmentArgs by navArgs()
    /**
     * Only used to read popUpToDestinationId when building navigation options.
     */
    private val repository: RecoveryRepository by inject()
    private val viewModel: ReminderServiceViewModel by viewModel()

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentViewCreated(view, savedInstanceState)
        // Must run before any showProgress or hideProgress call on this button, because those
        // calls rely on this binding.
        bindProgressButton(binding.mailCodeContent.nextButton)
        setupViews()
        setupClickListeners()

        binding.mailCodeContent.enterCode.editText?.let { editText ->
            val weakRef = WeakReference<Fragment>(this)
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    weakRef.get()?.let { fragment ->
                        if (fragment.view == null) {
                            AppLogger.warn("Fragment $fragment is null, skipping.")
                            return
                        }
                        // For example, typing "4" marks the code as entered and enables next.
                        // Clearing the field back to "" sets both to false.
                        if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            val isTextNotEmpty = s.toString().isNotEmpty()
                            viewModel.setCodeVerified(isTextNotEmpty)
                            binding.mailCodeContent.nextButton.isEnabled = isTextNotEmpty
                        } else {
                            AppLogger.warn("Fragment $fragment is not started, skipping.")
                        }
                    }
                }
            })
        }
    }

    /**
     * Disabling the button while the spinner shows stops a second click from sending another
     * request.
     */
    private fun startNextButtonProgress() {
        showLoading()
        binding.mailCodeContent.nextButton.apply {
            showProgress {
                buttonTextRes = StringRes.loading
                progressColor = Color.WHITE
            }
            isEnabled = false
        }
    }

    /**
     * Reverses startNextButtonProgress: the label goes back to next and the button is enabled
     * again.
     */
    private fun stopNextButtonProgress() {
        hideLoading()
        binding.mailCodeContent.nextButton.apply {
            hideProgress(StringRes.next)
            isEnabled = true
        }
    }

    private fun setupViews() {
        binding.mailCodeContent.apply {
            toolbar.title.text = getString(StringRes.enter_mail_code_title)
            // The e-mail is wrapped in bold tags, put into the description string, and the result
            // is parsed as HTML.
            description.text = String.format(
                getString(StringRes.enter_mail_code_description),
                "<b>${args.email}</b>"
            ).fromHtml()

            // Phone verification is offered only for a valid e-mail with a known phone number
            if(!(args.email.isValidEmail() && args.phone.orEmpty().isNotEmpty()) || args.flag) return
            // Reached only when the e-mail is valid, the phone is non-empty and flag is false. For
            // example, flag true keeps the divider and the phone option hidden.
            divider.setVisible()
            verifyPhone.setVisible()
        }
    }

    private fun setupClickListeners() {
        binding.mailCodeContent.apply {
            // The result arrives later through verifyCodeState, not as a return value.
            nextButton.setSafeClickListener {
                viewModel.verifyCode(
                    code = enterCode.getInputText(),
                    type = VerifyType.EMAIL.type
                )
            }

            toolbar.upButton.setSafeClickListener {
                findNavController().navigateUp()
            }

            // Clears any shown error first, then requests a new code. If the e-mail argument is
            // null, nothing is sent.
            resendButton.setOnClickListener {
                enterCode.clearError()
                args.email?.let { email ->
                    viewModel.prepareRecovery(
                        email = email
                    )
                }

            }

            verifyPhone.setSafeClickListener {
                // Starts the phone recovery request and navigates to phone verification at once,
                // without waiting for the result. Stopping progress first leaves the button in its
                // normal state.
                args.phone?.let { phone ->
                    viewModel.prepareRecovery(
                        phone = args.phone,
                        verifyPhone = true
                    )
                    stopNextButtonProgress()
                    findNavController().navigate(ReminderServiceEnterMailCodeFragmentDirections.actionToVerifyPhone(
                        phone,
                        args.email,
                        args.code,
                        args.type
                    ))


                }
            }
        }
    }

    override fun observeViewModel() {
        // Loading shows the spinner. Success and Error both stop it before deciding what to show.
        viewModel.verifyCodeState.observe(viewLifecycleOwner) { resource ->
            when (resource) {
                is Resource.Loading -> {
                    startNextButtonProgress()
                }

                is Resource.Success -> {
                    stopNextButtonProgress()
                    // Only Verified moves forward to the verify-email screen. Every other result
                    // is turned into a message.
                    if (resource.data is VerifyCodeResult.Verified)
                        navigateToVerifyEmail()
                    else
                        handleVerifyCodeResult(resource.data)
                }

                is Resource.Error -> {
                    stopNextButtonProgress()
                    showMessage(StringRes.general_error)
                }
            }
        }

        // Send-code results share the same button progress handling as code verification.
        viewModel.codeSent.observe(viewLifecycleOwner) { resource ->
            handleSendResource(resource)
        }
    }

    /**
     * Verified and Success show nothing. Verified never arrives here from the observer, because it
     * is handled before this call.
     */
    private fun handleVerifyCodeResult(result: VerifyCodeResult) {
        when (result) {
            is VerifyCodeResult.Verified -> {}
            VerifyCodeResult.Failed, VerifyCodeResult.Rejected -> showMessage(StringRes.verification_failed)
            VerifyCodeResult.Expired -> showMessage(StringRes.verification_code_expired)
            VerifyCodeResult.Blocked -> showMessage(StringRes.verification_blocked)
            VerifyCodeResult.Success -> {}
            VerifyCodeResult.Limited -> showMessage(StringRes.verification_limit_exceeded)
        }
    }

    private fun handleSendResource(result: Resource<SendVerificationCodeResult>) {
        when (result) {
            is Resource.Loading -> startNextButtonProgress()
            is Resource.Success -> {
                stopNextButtonProgress()
                val sendResult = result.data
                // Error is caught here with its own message, so the empty Error branch in
                // handleSendCodeResult is not reached from this path.
                if(sendResult is SendVerificationCodeResult.Error) {
                    showMessage(StringRes.send_code_error)
                    return
                }
                handleSendCodeResult(sendResult)
            }
            is Resource.Error -> {
                stopNextButtonProgress()
                showMessage(StringRes.general_error)
            }
        }
    }

    private fun handleSendCodeResult(result: SendVerificationCodeResult) {
        when (result) {
            // These results show no message at all.
            SendVerificationCodeResult.Unknown, SendVerificationCodeResult.Pending, SendVerificationCodeResult.Limited -> { }
            SendVerificationCodeResult.Sent, SendVerificationCodeResult.Resent -> showMessage(StringRes.verification_code_sent)
            SendVerificationCodeResult.Expired -> showMessage(StringRes.send_code_expired)
            // A Verified send result shows the expired-code message and moves to the enter-code
            // screen.
            SendVerificationCodeResult.Verified -> {
                showMessage(StringRes.verification_code_expired)
                navigateToEnterCode()
            }
            SendVerificationCodeResult.Blocked -> showMessage(StringRes.verification_blocked)
            SendVerificationCodeResult.Invalid -> showMessage(StringRes.verification_invalid)
            is SendVerificationCodeResult.Error -> {
            }
        }
    }
    private fun navigateToVerifyEmail() {
        // Pops the back stack down to the repository's destination but keeps that destination,
        // because inclusive is false. Back from the next screen then returns there, not here.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(repository.popUpToDestinationId, false)
            .build()
        // Passes every argument on unchanged, with the verify type fixed to EMAIL.
        findNavController().navigate(
            ReminderServiceEnterMailCodeFragmentDirections.actionToVerifyEmail(
                args.email,
                args.phone,
                VerifyType.EMAIL,
                args.flag,
                args.code,
                args.type
            ), navOptions
        )
    }
    private fun navigateToEnterCode() {
        // Uses the same pop-up rule as navigateToVerifyEmail, so this screen is removed from the
        // back stack.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(repository.popUpToDestinationId, false)
            .build()
        findNavController().navigate(
            ReminderServiceEnterMailCodeFragmentDirections.actionToEnterCode(VerifyType.EMAIL),
            navOptions
        )
    }
}
