/*
 * Shows the confirmation screen after an email address or phone number has been verified, with the
 * variant picked from the `verifyType` navigation argument. If the other contact is not verified
 * yet, it offers to verify it. With a stored address or number it sends a request through
 * `ReminderServiceViewModel`; without one it opens a screen to enter one. Updates from
 * `sendCodeState` drive the verify button and the next step: Loading shows a spinner, Error resets
 * the button and shows a connection message, and Success resets it and then navigates or shows a
 * message. The inbox link and inbox button both return to the previous screen.
 */
package com.sysabex.yaaniemail.recovery.fragments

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
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.extensions.onClick
import com.sysabex.yaaniemail.extensions.show
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.recovery.databinding.FragmentReminderServiceInfoVerifiedBinding
import com.sysabex.yaaniemail.recovery.viewmodel.ReminderServiceViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import navargs.VerifyInfoFragmentArgs
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.LayoutRes
import com.sysabex.yaaniemail.DrawableRes
import resources.StringRes
import resource.Resource

class ReminderServiceInfoVerifiedFragment : BaseFragment(
    layoutRes = LayoutRes.fragment_reminder_service_info_verified
) {
    /**
     * `CreateMethod.BIND` binds to the view already inflated from the `layoutRes` passed to
     * `BaseFragment`, rather than inflating a new one.
     */
    private val binding by viewBinding<FragmentReminderServiceInfoVerifiedBinding>(CreateMethod.BIND)

    /**
     * `verifyType` picks the email or phone variant, `otherInfoVerified` decides which buttons
     * appear, and an empty `email` or `msisdn` means that contact is not known.
     */
    private val verifyArgs by navArgs<VerifyInfoFragmentArgs>()

    private val viewModel by viewModel<ReminderServiceViewModel>()

    override fun observeViewModel() {
        // Observing with `viewLifecycleOwner` ties updates to the view's lifetime, so `binding` is
        // only touched while the view exists.
        viewModel.sendCodeState.observe(viewLifecycleOwner) {
            onResourceChanged(it)
        }
    }

    private fun onResourceChanged(
        resource: Resource<SendVerificationCodeResult>
    ) {
        when (resource) {
            is Resource.Loading -> this.showProgress()
            is Resource.Success -> handleCodeResource(resource = resource)

            is Resource.Error -> {
                // The button is reset before the message so it is clickable again after a failed
                // request.
                this.showVerifyButtonIdle()
                this.showMessage(StringRes.connection_error)
            }
        }
    }

    private fun bindEmailInfo() {
        binding.infoVerifiedContent.apply {
            tvTitle.text = getString(StringRes.email_verified_title)
            layoutInfoContainer.setBackgroundResource(DrawableRes.bg_email_verified)
            tvDescriptionSub.text = getString(StringRes.email_verified_title)
            tvDescriptionMaskedVerifyInfo.text = getString(StringRes.email_verified_description)

            // When the phone is still unverified, both the verify button and the inbox link are
            // shown; otherwise only the single inbox button is shown.
            if (!verifyArgs.otherInfoVerified) {
                verifyOtherInfoButton.show()
                goToInbox.show()
                verifyOtherInfoButton.text = getString(StringRes.verify_phone_number)
                verifyOtherInfoButton.onClick(::onVerifyPhoneClick)
                goToInbox.onClick(::onEmailInboxLinkClick)
            } else {
                goToInboxButton.show()
                goToInboxButton.onClick(::onEmailInboxButtonClick)
            }
        }
    }

    private fun bindPhoneInfo() {
        binding.infoVerifiedContent.apply {
            tvTitle.text = getString(StringRes.phone_verified_title)
            layoutInfoContainer.setBackgroundResource(DrawableRes.bg_phone_verified)
            tvDescriptionSub.text = getString(StringRes.phone_verified_title)
            tvDescriptionMaskedVerifyInfo.text = getString(StringRes.phone_verified_description)

            // This mirrors `bindEmailInfo` with the labels swapped: the phone screen offers email
            // verification.
            if (!verifyArgs.otherInfoVerified) {
                verifyOtherInfoButton.show()
                goToInbox.show()
                verifyOtherInfoButton.text = getString(StringRes.verify_email)
                verifyOtherInfoButton.onClick(::onVerifyEmailClick)
                goToInbox.onClick(::onPhoneInboxLinkClick)
            } else {
                goToInboxButton.show()
                goToInboxButton.onClick(::onPhoneInboxButtonClick)
            }
        }
    }

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentViewCreated(view, savedInstanceState)
        // Any type other than `EMAIL` takes the phone layout.
        when (verifyArgs.verifyType) {
            VerifyType.EMAIL -> bindEmailInfo()
            else -> bindPhoneInfo()
        }
        // Registers the button with the progress-button library so that `showProgress` and
        // `hideProgress` can draw on it later.
        bindProgressButton(binding.infoVerifiedContent.verifyOtherInfoButton)
    }

    /**
     * Like the three handlers below, this only pops back to the previous destination.
     */
    private fun onPhoneInboxLinkClick(view: View) {
        findNavController().popBackStack()
    }

    private fun onPhoneInboxButtonClick(view: View) {
        findNavController().popBackStack()
    }

    private fun onEmailInboxLinkClick(view: View) {
        findNavController().popBackStack()
    }

    private fun onEmailInboxButtonClick(view: View) {
        findNavController().popBackStack()
    }

    private fun onVerifyEmailClick(view: View) {
        // With a known address the check starts right away; with an empty one the user is sent to
        // the screen for entering an email.
        if (verifyArgs.email.isNotEmpty()) {
            viewModel.checkEmail(email = verifyArgs.email)
        } else {
            findNavController().navigate(
                ReminderNavDirections.toVerifyOther(VerifyType.EMAIL)
            )
        }
    }

    private fun onVerifyPhoneClick(view: View) {
        if (verifyArgs.msisdn.isNotEmpty()) {
            viewModel.sendVerificationCode(phoneNumber = verifyArgs.msisdn)
        } else {
            findNavController().navigate(
                ReminderNavDirections.toVerifyOther(VerifyType.MSISDN)
            )
        }
    }

    /**
     * On the email-verified screen, success means the phone step continues to the result screen.
     * `sessionId` must be non-null here, or the `!!` throws.
     */
    private fun navigateToVerifyResult() {
        if (verifyArgs.verifyType == VerifyType.EMAIL) {
            findNavController().navigate(
                ReminderNavDirections.toVerifyResult(
                    msisdn = verifyArgs.msisdn,
                    email = verifyArgs.email,
                    sessionId = verifyArgs.sessionId!!,
                    maskedData = verifyArgs.maskedData,
                    quota = true
                )
            )
        } else {
            // From the phone-verified screen, this passes `null` for two positional arguments and
            // `true` for the last one.
            findNavController().navigate(
                ReminderNavDirections.toVerifyInfo(
                    verifyArgs.email,
                    verifyArgs.msisdn,
                    null,
                    null,
                    true
                )
            )
        }
    }

    private fun handleCodeResource(resource: Resource.Success<SendVerificationCodeResult>) {
        // The button is reset first, so it is idle whether the outcome is navigation or an error
        // message.
        showVerifyButtonIdle()
        val sendCodeResult = resource.data

        when (sendCodeResult) {
            is SendVerificationCodeResult.Success -> {
                navigateToVerifyResult()
            }

            else -> showSendCodeError(sendCodeResult)
        }
    }

    /**
     * This restores the label that the bind step set: an EMAIL screen shows "verify phone number",
     * and a phone screen shows "verify email".
     */
    private fun showVerifyButtonIdle() {
        binding.infoVerifiedContent.verifyOtherInfoButton.apply {
            hideLoading()
            if (verifyArgs.verifyType == VerifyType.EMAIL) {
                hideProgress(StringRes.verify_phone_number)
            } else {
                hideProgress(StringRes.verify_email)
            }
            isEnabled = true
        }
    }

    /**
     * `Success` does nothing because `handleCodeResource` already routes it. `Error` and
     * `ServerError` share one message, and `AlreadySent`, `Cancelled` and `Skipped` show nothing.
     */
    private fun showSendCodeError(result: SendVerificationCodeResult) {
        when (result) {
            is SendVerificationCodeResult.Success -> Unit
            SendVerificationCodeResult.Error -> showMessage(StringRes.send_code_error)
            SendVerificationCodeResult.TooManyAttempts -> showMessage(StringRes.too_many_attempts)
            SendVerificationCodeResult.AccountLocked -> showMessage(StringRes.account_locked)
            SendVerificationCodeResult.InvalidEmail -> showMessage(StringRes.invalid_email)
            SendVerificationCodeResult.InvalidMsisdn -> showMessage(StringRes.invalid_msisdn)
            SendVerificationCodeResult.ServerError -> showMessage(StringRes.send_code_error)
            SendVerificationCodeResult.AlreadySent,
            SendVerificationCodeResult.Cancelled,
            SendVerificationCodeResult.Skipped -> Unit
        }
    }

    private fun showProgress() {
        binding.infoVerifiedContent.verifyOtherInfoButton.apply {
            showLoading()
            // The button shows a "please wait" label with a white spinner and is disabled, so
            // repeated taps cannot send more requests.
            this.showProgress {
                buttonTextRes = StringRes.please_wait
                progressColor = Color.WHITE
            }
            isEnabled = false
        }
    }
}
