/*
 * Runs the email-code step of account signup. A text watcher enables the next button only while
 * the code field holds text. The typed code goes to CreateAccountCodeViewModel, and its LiveData
 * result is observed here. A verified code either jumps to the recovery-info screen, when the args
 * mark the last step and carry an account item, or submits the whole signup through
 * CreateAccountViewModel. showButtonProgress and hideButtonProgress bracket each loading/result
 * pair, and they share the next button's enabled state with the text watcher.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.models.CreateAccountItem
import com.sysabex.yaaniemail.data.results.CreateAccountResult
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.VerifyCodeResult
import com.sysabex.yaaniemail.databinding.FragmentCreateAccountEnterMailCodeBinding
import com.sysabex.yaaniemail.databinding.YaanitoolbarBinding
import com.sysabex.yaaniemail.extensions.clearText
import com.sysabex.yaaniemail.extensions.createAccountErrorStringId
import com.sysabex.yaaniemail.extensions.getTextOrEmpty
import com.sysabex.yaaniemail.extensions.setOnClickListenerWith
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.extensions.showLongToast
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import com.sysabex.yaaniemail.ui.login.viewmodels.CreateAccountCodeViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.CreateAccountViewModel
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import com.sysabex.yaaniemail.utils.extensions.isValidEmail
import com.sysabex.yaaniemail.utils.extensions.toSpannedHtml
import java.lang.ref.WeakReference
import logging.AppLogger
import network.Result
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The CreateAccountEnterMailCodeFragment is responsible for verifying the user's mail code.
 */
class CreateAccountEnterMailCodeFragment :
    BaseLoginFragment(R.layout.fragment_create_account_enter_mail_code) {

    /**
     * Holds the access token, the otherInfoVerify flag and the verify/send-code LiveData this
     * fragment observes.
     */
    private val codeViewModel: CreateAccountCodeViewModel by viewModel()
    private val accountViewModel: CreateAccountViewModel by viewModel()
    /**
     * CreateMethod.BIND binds to the layout already inflated from the resource id given to
     * BaseLoginFragment, so binding is usable only while the view exists.
     */
    private val binding: FragmentCreateAccountEnterMailCodeBinding by viewBinding(CreateMethod.BIND)

    /**
     * Supplies signupdata, the nullable createAccountItem and isLastStep, which together pick
     * every navigation branch below.
     */
    private val navArgs: CreateAccountEnterMailCodeFragmentArgs by navArgs()

    override fun bindViews(view: View, savedInstanceState: Bundle?) {
        super.bindViews(view, savedInstanceState)
        // Runs before setClickListeners and the observers, so the button is bound before any
        // showProgress or hideProgress call reaches it.
        bindProgressButton(binding.nextButton)
        accountViewModel.setVerifyType(VerifyType.EMAIL)
        setupViews()
        setClickListeners()

        // The token is copied only when the args carry an item; otherwise codeViewModel keeps
        // whatever token it already had.
        navArgs.createAccountItem?.let {
            codeViewModel.accessToken = it.accessToken
        }

        binding.enterCode.editText?.let { editText ->
            val fragmentRef = WeakReference(this)
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                // Any non-empty text counts as filled: typing "4" enables the button, and deleting
                // back to "" disables it. The guard checks the fragment's own lifecycle, not the
                // view's, and skips updates once the view is gone.
                override fun afterTextChanged(s: Editable?) {
                    fragmentRef.get()?.let { fragment ->
                        if (fragment.view == null) {
                            AppLogger.d("Fragment $fragment is null, skipping.")
                        } else if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            val isOtherInfoVerify = s.toString().isNotEmpty()

                            codeViewModel.otherInfoVerify = isOtherInfoVerify
                            binding.nextButton.isEnabled = isOtherInfoVerify
                        } else {
                            AppLogger.d("Fragment $fragment is not started, skipping.")
                        }
                    }
                }
            })
        }
    }

    override fun setViewModelObservers() {
        // Only Verified leads anywhere; every other VerifyCodeResult goes to
        // handleVerifyCodeResult for a toast or a redirect.
        codeViewModel.verifyCodeResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Loading -> showButtonProgress()
                is Result.Success -> {
                    hideButtonProgress()
                    when (result.data) {
                        VerifyCodeResult.Verified -> navigateAfterEmailVerification()
                        else -> handleVerifyCodeResult(result.data)
                    }
                }

                is Result.Failure -> {
                    hideButtonProgress()
                    // A transport failure only shows a toast, and the code field keeps its text so
                    // the user can retry.
                    showLongToast(StringResources.request_failed)
                }
            }
        }

        codeViewModel.sendCodeResult.observe(viewLifecycleOwner) { result ->
            handleSendCodeState(result)
        }

        accountViewModel.createAccountResultLiveData.observe(viewLifecycleOwner) { result ->
            handleCreateAccountState(result)
        }

        // Every emission navigates to the recovery-info screen. The verified flag comes from
        // accountViewModel.isOtherEmailValidated, not from this screen's code check.
        accountViewModel.emailItemLiveData.observe(viewLifecycleOwner) {
            AppLogger.d("navigation mail code verified")
            findNavController().navigate(
                CreateAccountEnterMailCodeFragmentDirections.actionToRecoveryInfoVerified(
                    createAccountItem = it,
                    verifyType = VerifyType.EMAIL,
                    signupdata = navArgs.signupdata,
                    isOtherInfoVerified = accountViewModel.isOtherEmailValidated
                )
            )
        }
    }

    private fun setClickListeners() {
        with(binding) {
            nextButton.setOnClickListenerWith {
                // The code is read from the field at click time, and the email comes from
                // signupdata rather than from the recovery address shown in the description.
                codeViewModel.verifyCode(
                    email = navArgs.signupdata.email,
                    code = enterCode.getTextOrEmpty(),
                    type = VerifyType.EMAIL.type
                )
            }

            toolbar.upButton.setOnClickListenerWith {
                findNavController().popBackStack()
            }

            // Resending clears the field first, which through the watcher disables the next
            // button. No request is made when recoveryEmail is null.
            thirdTextView.setOnClickListener { view ->
                enterCode.clearText()
                navArgs.signupdata.recoveryEmail?.let { recoveryEmail ->
                    codeViewModel.sendVerificationCode(
                        lastStep = navArgs.isLastStep,
                        email = navArgs.signupdata.email,
                        recoveryMail = recoveryEmail
                    )
                }
            }

            verifyPhone.setOnClickListenerWith {
                // Requests a phone code and navigates at once, without waiting for sendCodeResult;
                // hideButtonProgress resets the button before leaving.
                codeViewModel.sendVerificationCode(
                    lastStep = navArgs.isLastStep,
                    phoneNumber = navArgs.signupdata.phoneNumber,
                    email = navArgs.signupdata.email
                )

                hideButtonProgress()

                findNavController().navigate(
                    CreateAccountEnterMailCodeFragmentDirections.actionToCreateAccountEnterTheCode(
                        signupdata = navArgs.signupdata
                    )
                )
            }
        }
    }

    private fun setupViews() {
        with(binding) {
            with(toolbar) {
                title.text = getString(StringResources.create_account_title)
            }

            // The recovery address is wrapped in bold tags, inserted into the format string, and
            // the result is rendered as HTML.
            secondTextView.text = getString(StringResources.enter_mail_code_description).format("<b>${navArgs.signupdata.recoveryEmail}</b>")
                .toSpannedHtml()

            // The phone alternative appears only when the recovery email is valid, a phone number
            // exists and this is not the last step; otherwise divider and link keep their layout
            // visibility.
            if (navArgs.signupdata.recoveryEmail.isValidEmail()
                && navArgs.signupdata.phoneNumber.isNotEmpty()
                && !navArgs.isLastStep
            ) {
                divider.setVisible()
                verifyPhone.setVisible()
            }
        }
    }

    /**
     * Verified does nothing here because the observer already handled it, and Locked shows
     * nothing. Timeout is the only case that leaves the screen.
     */
    private fun handleVerifyCodeResult(result: VerifyCodeResult) = when (result) {
        VerifyCodeResult.Invalid -> showLongToast(StringResources.verification_failed)
        VerifyCodeResult.Verified -> {}
        VerifyCodeResult.Timeout -> navigateToPhoneVerification()
        VerifyCodeResult.Error -> showLongToast(StringResources.verification_error)
        VerifyCodeResult.Expired -> showLongToast(StringResources.code_expired)
        VerifyCodeResult.Locked -> {}

        is VerifyCodeResult.Failure -> showLongToast(StringResources.verification_failed)
    }

    /**
     * Both routes carry VerifyType.MSISDN. With isLastStep true and an item present, the inbox
     * error screen also receives that item; every other case goes to the main error page.
     */
    private fun navigateToPhoneVerification() {
        if (navArgs.isLastStep && navArgs.createAccountItem != null) {
            findNavController().navigate(
                CreateAccountEnterMailCodeFragmentDirections.actionToVerifyErrorGoToInbox(
                    verifyType = VerifyType.MSISDN,
                    createAccountItem = navArgs.createAccountItem as CreateAccountItem
                )
            )
        } else {
            findNavController().navigate(
                CreateAccountEnterMailCodeFragmentDirections.actionToCodeVerifyErrorMainPage(
                    verifyType = VerifyType.MSISDN
                )
            )
        }
    }

    /**
     * On the last step the account already exists in the args, so it skips creation and marks
     * other info verified. Otherwise it creates the account with the same code.
     */
    private fun navigateAfterEmailVerification() {
        if (navArgs.isLastStep && navArgs.createAccountItem != null) {
            AppLogger.d("navigation last step verification")
            findNavController().navigate(
                CreateAccountEnterMailCodeFragmentDirections.actionToRecoveryInfoVerified(
                    createAccountItem = navArgs.createAccountItem!!,
                    verifyType = VerifyType.EMAIL,
                    signupdata = navArgs.signupdata,
                    isOtherInfoVerified = true
                )
            )
        } else {
            submitSignup()
        }
    }

    /**
     * birthDate is passed as referenceId, and the code is read from the field again, so editing it
     * after verification changes what is submitted.
     */
    private fun submitSignup() {
        with(navArgs.signupdata) {
            accountViewModel.createAccount(
                email = email,
                password = password,
                name = name,
                msisdn = phoneNumber,
                otherEmail = recoveryEmail,
                referenceId = birthDate,
                verificationCode = binding.enterCode.getTextOrEmpty(),
                verificationType = VerifyType.EMAIL.type
            )
        }
    }

    private fun handleCreateAccountState(state: Result<CreateAccountResult>) {
        when (state) {
            is Result.Loading -> showButtonProgress()
            is Result.Success -> {
                hideButtonProgress()

                // Only CreateAccountResult.Success continues the flow; every other variant is
                // passed to showCreateAccountError.
                when (val result = state.data) {
                    is CreateAccountResult.Success -> {
                        AppLogger.d("account created")
                        // routeAccountItem runs before approveEula, and both use the newly created
                        // account item.
                        accountViewModel.routeAccountItem(result.createAccountItem)

                        // A null contractId becomes "0". The token comes from the new account, not
                        // from codeViewModel.accessToken.
                        accountViewModel.approveEula(
                            contractId = navArgs.signupdata.contractId ?: "0",
                            token = result.createAccountItem.accessToken
                        )
                    }

                    else -> showCreateAccountError(state.data)
                }
            }

            is Result.Failure -> {
                hideButtonProgress()
                AppLogger.e(state.throwable)
                // A transport failure is shown exactly like a server-reported
                // CreateAccountResult.Error.
                showCreateAccountError(CreateAccountResult.Error)
            }
        }
    }

    private fun showCreateAccountError(result: CreateAccountResult) {
        // Logs the variant's simple class name on every call, including the Success and Failure
        // variants, which show nothing.
        AppLogger.e(ErrorLogException("Account creation failed ${result::class.java.simpleName}"))

        when (result) {
            is CreateAccountResult.Error -> showLongToast(result.createAccountErrorStringId())
            is CreateAccountResult.Loading -> {
                // Loading is the only variant that both shows a toast and navigates, to the
                // account error screen.
                showLongToast(result.createAccountErrorStringId())
                navigateToAccountError()
            }

            is CreateAccountResult.Unknown -> showLongToast(result.createAccountErrorStringId())
            is CreateAccountResult.Success -> {}

            is CreateAccountResult.Failure -> {}
        }
    }

    private fun handleSendCodeState(state: Result<SendVerificationCodeResult>) {
        when (state) {
            is Result.Loading -> showButtonProgress()
            is Result.Success -> {
                hideButtonProgress()

                when (state.data) {
                    is SendVerificationCodeResult.Pending -> {
                        // This runs after hideButtonProgress, so it overrides the text-based
                        // enabling and keeps the button off while a code is pending.
                        showLongToast(StringResources.code_pending)
                        binding.nextButton.isEnabled = false
                    }

                    else -> showSendCodeError(state.data)
                }
            }

            is Result.Failure -> {
                hideButtonProgress()
                showLongToast(StringResources.request_failed)
            }
        }
    }

    /**
     * Sent also arrives here and shows a success toast. Timeout and Limited share the
     * verification_failed message; Expired, Invalid, Blocked and Pending stay silent.
     */
    private fun showSendCodeError(result: SendVerificationCodeResult) = when (result) {
        SendVerificationCodeResult.Timeout, SendVerificationCodeResult.Limited ->
            showLongToast(StringResources.verification_failed)

        SendVerificationCodeResult.Unknown -> showLongToast(StringResources.verification_unknown_error)
        SendVerificationCodeResult.Error -> showLongToast(StringResources.verification_error)
        SendVerificationCodeResult.Expired -> {}

        SendVerificationCodeResult.Failure -> showLongToast(StringResources.send_code_failed)
        SendVerificationCodeResult.Sent -> showLongToast(StringResources.code_sent)
        SendVerificationCodeResult.Invalid,
        SendVerificationCodeResult.Blocked,
        is SendVerificationCodeResult.Pending -> {}
    }

    private fun navigateToAccountError() {
        // Uses the argument-less action, so the error screen receives no signup data.
        findNavController().navigate(
            CreateAccountEnterMailCodeFragmentDirections.actionWithoutArguments()
        )
    }

    private fun showButtonProgress() {
        showLoading()
        with(binding.nextButton) {
            // The button shows progress text in white and is disabled, which blocks a second
            // submit while a request runs.
            showProgress {
                buttonTextRes = StringResources.progress_text
                progressColor = Color.WHITE
            }
            isEnabled = false
        }
    }

    private fun hideButtonProgress() {
        hideLoading()
        with(binding.nextButton) {
            hideProgress(StringResources.next_button_text)
            // Applies the same non-empty rule as the text watcher, so after a result the button is
            // enabled only if the field still has text.
            isEnabled = binding.enterCode.getTextOrEmpty().isNotEmpty()
        }
    }
}

// The binding's views by their roles, as in CreateAccountEnterTheCodeFragment.
private val FragmentCreateAccountEnterMailCodeBinding.enterCode get() = codeInputLayout
/**
 * The button that submits the code for verification.
 */
private val FragmentCreateAccountEnterMailCodeBinding.nextButton get() = verifyButton
/**
 * The link that switches verification to the phone number.
 */
private val FragmentCreateAccountEnterMailCodeBinding.verifyPhone get() = fourthTextView
private val FragmentCreateAccountEnterMailCodeBinding.divider get() = imageView
/**
 * The toolbar icon acts as the up button and pops the back stack.
 */
private val YaanitoolbarBinding.upButton get() = icon
