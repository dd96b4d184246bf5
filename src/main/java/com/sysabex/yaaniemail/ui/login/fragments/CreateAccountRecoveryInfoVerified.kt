/*
 * Shows the screen confirming that one signup recovery detail, email or phone, is verified, and
 * offers to verify the other detail or go to the inbox. bindViews picks the email or phone layout
 * from args.verifyType, gives the view model the access token and sends back presses to the inbox
 * event. Tapping the first button either asks the view model for a verification code or navigates
 * to the screen for entering the missing detail. The observed sendCodeResult then drives
 * handleState, which switches the button's progress state and moves to code entry when the result
 * is Pending. showProgress and hideProgress rely on bindProgressButton having run in bindViews.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.databinding.FragmentRecoveryInfoVerifiedBinding
import com.sysabex.yaaniemail.extensions.setGone
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.model.SignupData
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import com.sysabex.yaaniemail.ui.login.viewmodels.CreateAccountCodeViewModel
import events.AnalyticsEvents
import events.EventBus
import network.Result
import org.koin.androidx.viewmodel.ext.android.viewModel

class CreateAccountRecoveryInfoVerified :
    BaseBindingFragment(LayoutIds.CREATE_RECOVERY_INFO_VERIFIED) {
    private val binding by viewBinding(FragmentRecoveryInfoVerifiedBinding::class.java)
    private val args: CreateAccountRecoveryInfoVerifiedFragmentArgs by navArgs()
    private val viewModel: CreateAccountCodeViewModel by viewModel()
    /**
     * Loading puts the button into its progress state. Success and Failure restore the button
     * before anything else, so it is usable again after navigation or a toast. Any other Result
     * subtype is ignored.
     */
    private fun handleState(state: Result<SendVerificationCodeResult>) {
        when (state) {
            is Result.Loading -> {
                showButtonProgress()
            }

            is Result.Success -> {
                resetButton()
                // Only a Pending result moves on to code entry. Every other success value goes to
                // showVerificationError, which shows a toast or does nothing.
                if (state.data is SendVerificationCodeResult.Pending) {
                    navigateToSignup()
                } else {
                    showVerificationError(state.data)
                }
            }

            is Result.Failure -> {
                resetButton()
                showLongToast(StringResources.REQUEST_FAILED)
            }

            else -> {
            }
        }
    }

    /**
     * Timeout and Limited share the request-limit message. Pending, Expired, Invalid and Blocked
     * show nothing, so for those the user only sees the button become usable again.
     */
    private fun showVerificationError(result: SendVerificationCodeResult) {
        when (result) {
            is SendVerificationCodeResult.Pending -> {

            }

            SendVerificationCodeResult.Timeout, SendVerificationCodeResult.Limited -> showLongToast(
                StringResources.CODE_REQUEST_LIMIT_ERROR
            )

            SendVerificationCodeResult.Unknown -> showLongToast(StringResources.UNKNOWN_ERROR)
            SendVerificationCodeResult.Error -> showLongToast(StringResources.SEND_CODE_ERROR)
            SendVerificationCodeResult.Expired -> {}
            SendVerificationCodeResult.Failure -> showLongToast(StringResources.SEND_CODE_FAILED)
            SendVerificationCodeResult.Sent -> showLongToast(StringResources.CODE_ALREADY_SENT)
            SendVerificationCodeResult.Invalid -> {}
            SendVerificationCodeResult.Blocked -> {}
        }
    }

    /**
     * Restores the label set by the view setup. The email screen's button verifies the phone and
     * the phone screen's button verifies the email, so the mapping is inverted relative to
     * verifyType.
     */
    private fun resetButton() {
        stopLoading()
        with(binding.firstButton) {
            if (args.verifyType == VerifyType.EMAIL) {
                hideProgress(StringResources.VERIFY_PHONE_NUMBER)
            } else {
                hideProgress(StringResources.VERIFY_EMAIL)
            }
            isEnabled = true
        }
    }

    private fun navigateToSignup() {
        // Inverted the same way as the button: on the email screen the code just requested was for
        // the phone. So it opens phone code entry with the phone fields from args, while the phone
        // screen opens mail code entry with otherEmail as the recovery address.
        if (args.verifyType == VerifyType.EMAIL) {
            findNavController().navigate(
                CreateAccountRecoveryInfoVerifiedFragmentDirections.actionToEnterTheCode(
                    SignupData(
                        args.createAccountItem.email,
                        phoneNumber = args.createAccountItem.msisdn,
                        phoneWithoutCode = args.signupdata.phoneWithoutCode,
                        phoneCode = args.signupdata.phoneCode
                    ),
                    true,
                    args.createAccountItem
                )
            )
        } else {
            findNavController().navigate(
                CreateAccountRecoveryInfoVerifiedFragmentDirections.actionToEnterMailCode(
                    SignupData(
                        email = args.createAccountItem.email,
                        recoveryEmail = args.createAccountItem.otherEmail
                    ),
                    true,
                    args.createAccountItem
                )
            )
        }
    }

    /**
     * Fills in the email-verified texts and icon, then sets the buttons according to whether the
     * phone is verified too.
     */
    private fun setEmailVerifiedView() = with(binding) {
        statusTextView.text = getString(StringResources.EMAIL_VERIFIED)
        statusImage.setBackgroundResource(DrawableRes.EMAIL_VERIFIED_ICON)
        thirdTextView.text = getString(StringResources.EMAIL_VERIFIED)
        firstTextView.text = getString(StringResources.EMAIL_VERIFIED_DESCRIPTION)
        // When the other detail is still unverified, the verify and inbox buttons are shown here
        // with their text and click handlers.
        if (!args.isOtherInfoVerified) {
            firstButton.visibility = View.VISIBLE
            secondButton.visibility = View.VISIBLE
            firstButton.text = getString(StringResources.VERIFY_PHONE_NUMBER)
            firstButton.setOnClickListenerWith {
                // With a phone number already in the signup data, a code is requested for it
                // straight away. With an empty number, the user goes to the last-info screen
                // tagged MSISDN to enter one first.
                if (args.signupdata.phoneNumber.isNotEmpty()) {
                    viewModel.sendVerificationCode(true, args.signupdata.phoneNumber, args.createAccountItem.email)
                } else {
                    findNavController().navigate(
                        CreateAccountRecoveryInfoVerifiedFragmentDirections.actionToLastInfo(
                            args.createAccountItem,
                            VerifyType.MSISDN
                        )
                    )
                }
            }

            secondButton.setOnClickListenerWith {
                EventBus.post(AnalyticsEvents.GoToInbox(args.createAccountItem.clientId))
            }
        } else {
            // When both details are verified, only the inbox button is involved, so the verify
            // button is hidden here.
            firstButton.setGone()
            secondButton.setOnClickListenerWith {
                EventBus.post(AnalyticsEvents.GoToInbox(args.createAccountItem.clientId))
            }
        }
    }

    /**
     * Mirror of setEmailVerifiedView for a verified phone; here the first button verifies the
     * email address.
     */
    private fun setMsisdnVerifiedView() = with(binding) {
        statusTextView.text = getString(StringResources.PHONE_VERIFIED)
        statusImage.setBackgroundResource(DrawableRes.PHONE_VERIFIED_ICON)
        thirdTextView.text = getString(StringResources.PHONE_VERIFIED)
        firstTextView.text = getString(StringResources.PHONE_VERIFIED_DESCRIPTION)
        if (!args.isOtherInfoVerified) {
            firstButton.visibility = View.VISIBLE
            secondButton.visibility = View.VISIBLE
            firstButton.text = getString(StringResources.VERIFY_EMAIL)
            firstButton.setOnClickListenerWith {
                // A non-empty otherEmail is sent as the recovery address to get a code. An empty
                // one routes to the last-info screen tagged EMAIL.
                if (args.createAccountItem.otherEmail.isNotEmpty()) {
                    viewModel.sendVerificationCode(
                        true,
                        email = args.createAccountItem.email,
                        recoveryMail = args.createAccountItem.otherEmail
                    )
                } else {
                    findNavController().navigate(
                        CreateAccountRecoveryInfoVerifiedFragmentDirections.actionToLastInfo(
                            args.createAccountItem,
                            VerifyType.EMAIL
                        )
                    )
                }
            }

            secondButton.setOnClickListenerWith {
                EventBus.post(AnalyticsEvents.GoToInbox(args.createAccountItem.clientId))
            }
        } else {
            // Only the inbox action remains once both details are verified.
            firstButton.setGone()
            secondButton.setOnClickListenerWith {
                EventBus.post(AnalyticsEvents.GoToInbox(args.createAccountItem.clientId))
            }
        }
    }

    /**
     * Disabling the button while loading stops repeated taps from firing more code requests until
     * handleState calls resetButton.
     */
    private fun showButtonProgress() {
        startLoading()
        binding.firstButton.showProgress {
            buttonTextRes = StringResources.PLEASE_WAIT
            progressColor = Color.WHITE
        }
        binding.firstButton.isEnabled = false
    }

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)
        // Any verifyType other than EMAIL, including MSISDN, gets the phone layout.
        if (args.verifyType == VerifyType.EMAIL) {
            setEmailVerifiedView()
        } else {
            setMsisdnVerifiedView()
        }
        // Set before any click can reach sendVerificationCode, which runs only from the first
        // button's handlers.
        viewModel.accessToken = args.createAccountItem.accessToken
        // Back press leaves the signup flow and goes to the inbox
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            EventBus.post(AnalyticsEvents.GoToInbox(args.createAccountItem.clientId))
        }
        // Must come before any showProgress or hideProgress call on firstButton. That holds
        // because clicks, and so results, can only arrive after bindViews finishes.
        bindProgressButton(binding.firstButton)
    }

    override fun setViewModelObservers() {
        // Observing with viewLifecycleOwner ties delivery to the view's lifecycle, so handleState
        // does not touch binding after the view is destroyed.
        viewModel.sendCodeResult.observe(viewLifecycleOwner) {
            handleState(it)
        }
    }
}
