/*
 * Shows the "verified" screen after an e-mail address or phone number has been verified, and
 * offers to verify the other contact next. bindViews picks the e-mail or phone layout from
 * navArgs.verifyType. The first button then either asks the view model to send a code or navigates
 * to a screen where the missing contact can be entered. The observer from setViewModelObservers
 * toggles the button's progress state and passes a successful result to handleState, which moves
 * to a code-entry screen on Pending or shows a toast through handleSendError.
 */
package com.sysabex.yaaniemail.ui.reminderservice.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.LayoutIds
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.databinding.FragmentReminderServiceInfoVerifiedBinding
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.setVisibilityDefault
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.ui.base.BaseBindingFragment
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import com.sysabex.yaaniemail.ui.reminderservice.viewmodels.ReminderServiceViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import network.Result

class ReminderServiceInfoVerifiedFragment : BaseBindingFragment(LayoutIds.fragment_reminder_service_info_verified) {
    /**
     * CreateMethod.BIND binds to the view already inflated from the layout id given to
     * BaseBindingFragment, rather than inflating a second copy.
     */
    private val binding by viewBinding<FragmentReminderServiceInfoVerifiedBinding>(CreateMethod.BIND)
    private val viewModel by viewModel<ReminderServiceViewModel>()
    /**
     * These arguments decide the layout variant, the button targets and what is forwarded to the
     * code screens, so every branch below reads them.
     */
    private val navArgs by navArgs<ReminderServiceInfoVerifiedFragmentArgs>()

    /**
     * Fills the shared verified layout with e-mail texts. Unless this is the last step,
     * firstButton offers phone verification.
     */
    private fun setEmailVerifiedView() {
        binding.verifiedBinding.apply {
            statusTextView.text = getString(StringResources.email_verified_title)
            statusImage.setBackgroundResource(DrawableRes.ic_email_verified)
            thirdTextView.text = getString(StringResources.email_verified_title)
            firstTextView.text = getString(StringResources.email_verified_description)

            // On the last step only the back button is made visible, and firstButton keeps its
            // layout-default visibility and has no listener.
            if (navArgs.islastStep) {
                secondButton.setVisibilityDefault()
                secondButton.setOnClickListenerWith {
                    findNavController().popBackStack()
                }
            } else {
                firstButton.setVisibilityDefault()
                secondButton.setVisibilityDefault()
                firstButton.text = getString(StringResources.verify_phone_number)

                // Send a code to the known phone number, or ask for one first
                firstButton.setOnClickListenerWith {
                    // An empty phoneNumber means none is known, so the user is sent to enter one,
                    // tagged MSISDN, instead of a code being requested.
                    if (navArgs.phoneNumber.isNotEmpty()) {
                        viewModel.sendVerificationCode(navArgs.phoneNumber)
                    } else {
                        findNavController().navigate(
                            ReminderServiceInfoVerifiedFragmentDirections.toEnterLastInfo(
                                verifyType = VerifyType.MSISDN
                            )
                        )
                    }
                }

                secondButton.setOnClickListenerWith {
                    findNavController().popBackStack()
                }
            }
        }
    }

    /**
     * Mirror of setEmailVerifiedView with the roles swapped: phone texts are shown and firstButton
     * offers recovery e-mail verification.
     */
    private fun setMsisdnVerifiedView() {
        binding.verifiedBinding.apply {
            statusTextView.text = getString(StringResources.phone_verified_title)
            statusImage.setBackgroundResource(DrawableRes.ic_phone_verified)
            thirdTextView.text = getString(StringResources.phone_verified_title)
            firstTextView.text = getString(StringResources.phone_verified_description)

            if (navArgs.islastStep) {
                secondButton.setVisibilityDefault()
                secondButton.setOnClickListenerWith {
                    findNavController().popBackStack()
                }
            } else {
                firstButton.setVisibilityDefault()
                secondButton.setVisibilityDefault()
                firstButton.text = getString(StringResources.verify_recovery_email)

                // Send a code to the known recovery e-mail, or ask for one first
                firstButton.setOnClickListenerWith {
                    if (navArgs.recoveryEmail.isNotEmpty()) {
                        // The named argument routes the address to the recoveryMail parameter
                        // instead of the positional one used for phone numbers above.
                        viewModel.sendVerificationCode(recoveryMail = navArgs.recoveryEmail)
                    } else {
                        findNavController().navigate(
                            ReminderServiceInfoVerifiedFragmentDirections.toEnterLastInfo(
                                verifyType = VerifyType.EMAIL
                            )
                        )
                    }
                }

                secondButton.setOnClickListenerWith {
                    findNavController().popBackStack()
                }
            }
        }
    }

    /**
     * Disabling firstButton while the spinner shows keeps repeated taps from starting another
     * request while one is Loading.
     */
    private fun showButtonProgress() {
        startLoading()
        binding.verifiedBinding.apply {
            firstButton.showProgress {
                this.buttonTextRes = StringResources.button_progress_text
                this.progressColor = Color.WHITE
            }
            firstButton.isEnabled = false
        }
    }

    /**
     * Restores the label that the matching set*VerifiedView gave firstButton: an EMAIL screen
     * offers phone verification, and any other type offers recovery e-mail verification.
     */
    private fun showVerifyButton() {
        stopLoading()
        binding.verifiedBinding.apply {
            firstButton.hideProgress(
                if (navArgs.verifyType == VerifyType.EMAIL) {
                    StringResources.verify_phone_number
                } else {
                    StringResources.verify_recovery_email
                }
            )
            firstButton.isEnabled = true
        }
    }

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)

        // Any verifyType other than EMAIL gets the phone layout.
        if (navArgs.verifyType == VerifyType.EMAIL) {
            setEmailVerifiedView()
        } else {
            setMsisdnVerifiedView()
        }

        // firstButton is registered for progress display here, after its text and listeners are
        // set, so the Loading state can call showProgress on it.
        bindProgressButton(binding.verifiedBinding.firstButton)
    }

    /**
     * Only Pending navigates. Every other state except Blocked is forwarded to handleSendError for
     * a toast, and Blocked does nothing here.
     */
    private fun handleState(state: SendVerificationCodeResult) {
        when (state) {
            is SendVerificationCodeResult.Pending -> {
                if (navArgs.verifyType == VerifyType.EMAIL) {
                    // After e-mail verification the code went to the phone, so the phone parts are
                    // forwarded. navArgs.phoneCode must be non-null on this path, or the !!
                    // throws.
                    findNavController().navigate(
                        ReminderServiceInfoVerifiedFragmentDirections.toEnterCodeFragment(
                            navArgs.phoneNumber,
                            navArgs.recoveryEmail,
                            navArgs.phoneCode!!,
                            navArgs.phoneWithoutCode,
                            true
                        )
                    )
                } else {
                    // After phone verification the code went to the recovery e-mail, so the e-mail
                    // screen gets null for both phone-prefix arguments. Both routes pass true as
                    // the final argument.
                    findNavController().navigate(
                        ReminderServiceInfoVerifiedFragmentDirections.toEnterMailCodeFragment(
                            navArgs.recoveryEmail,
                            navArgs.phoneNumber,
                            null,
                            null,
                            true
                        )
                    )
                }
            }
            is SendVerificationCodeResult.Timeout -> {
                handleSendError(SendVerificationCodeResult.Timeout)
            }
            is SendVerificationCodeResult.Unknown -> {
                handleSendError(SendVerificationCodeResult.Unknown)
            }
            is SendVerificationCodeResult.Error -> {
                handleSendError(SendVerificationCodeResult.Error)
            }
            is SendVerificationCodeResult.Invalid -> {
                handleSendError(SendVerificationCodeResult.Invalid)
            }
            is SendVerificationCodeResult.Expired -> {
                handleSendError(SendVerificationCodeResult.Expired)
            }
            is SendVerificationCodeResult.Failure -> {
                handleSendError(SendVerificationCodeResult.Failure)
            }
            is SendVerificationCodeResult.Sent -> {
                handleSendError(SendVerificationCodeResult.Sent)
            }
            is SendVerificationCodeResult.Limited -> {
                handleSendError(SendVerificationCodeResult.Limited)
            }
            is SendVerificationCodeResult.Blocked -> {

            }
        }
    }

    /**
     * Both Success and Failure call showVerifyButton first, so firstButton is re-enabled and
     * relabelled whenever a request finishes, whatever its outcome.
     */
    override fun setViewModelObservers() = with(viewModel) {
        getSendVerificationCodeResult().observe(viewLifecycleOwner) { state ->
            when (state) {
                is Result.Loading -> {
                    showButtonProgress()
                }
                is Result.Success -> {
                    showVerifyButton()
                    handleState(state.data)
                }
                is Result.Failure -> {
                    showVerifyButton()
                    // This branch covers a request that failed outright, unlike a Success whose
                    // data carries an error state that handleState routes to handleSendError.
                    showLongToast(getString(StringResources.code_request_failed_message))
                }
            }
        }
    }

    /**
     * Maps a send result to user feedback. Pending, Invalid, Expired and Blocked show nothing, and
     * Limited reuses the timeout message.
     */
    private fun handleSendError(error: SendVerificationCodeResult) {
        when (error) {
            is SendVerificationCodeResult.Pending -> {}
            is SendVerificationCodeResult.Timeout -> {
                showLongToast(getString(StringResources.code_timeout_message))
            }
            is SendVerificationCodeResult.Unknown -> {
                showLongToast(getString(StringResources.code_general_error_message))
            }
            is SendVerificationCodeResult.Error -> {
                showLongToast(getString(StringResources.code_error_message))
            }
            is SendVerificationCodeResult.Invalid -> {

            }
            is SendVerificationCodeResult.Expired -> {

            }
            is SendVerificationCodeResult.Failure -> {
                showLongToast(StringResources.code_failure_message)
            }
            is SendVerificationCodeResult.Sent -> {
                showLongToast(StringResources.code_sent_message)
            }
            is SendVerificationCodeResult.Limited -> {
                showLongToast(getString(StringResources.code_timeout_message))
            }
            is SendVerificationCodeResult.Blocked -> {

            }

        }
    }

}
