/*
 * Runs the email-code step of sign-up: the user types the code for the recovery address shown in
 * the description, and Next asks CreateAccountCodeViewModel to verify it against the signup email.
 * Results come back through LiveData registered in observeViewModel. Their Loading, Success and
 * Error states switch the Next button's progress display and lead to either a message or
 * navigation. A verified code goes straight to the completion screen for an existing account that
 * already carries a CreateAccountItem. Otherwise it calls createAccount, whose success approves
 * the EULA; the emailVerificationRequest stream then opens the completion screen.
 */
package com.sysabex.yaaniemail.login.fragments

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.sysabex.yaaniemail.data.models.CreateAccountItem
import com.sysabex.yaaniemail.data.results.CreateAccountResult
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.VerifyCodeResult
import com.sysabex.yaaniemail.databinding.FragmentCreateAccountEnterMailCodeBinding
import com.sysabex.yaaniemail.extensions.clearInput
import com.sysabex.yaaniemail.extensions.enteredText
import com.sysabex.yaaniemail.extensions.makeGone
import com.sysabex.yaaniemail.extensions.onClick
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.extensions.toMessageRes
import com.sysabex.yaaniemail.login.viewmodels.CreateAccountCodeViewModel
import com.sysabex.yaaniemail.login.viewmodels.CreateAccountViewModel
import com.sysabex.yaaniemail.ui.base.BaseFragment
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import com.sysabex.yaaniemail.utils.extensions.hasText
import com.sysabex.yaaniemail.utils.extensions.toSpanned
import resource.Resource
import java.lang.ref.WeakReference
import logging.AppLogger
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.LayoutRes
import resources.StringRes

class CreateAccountEnterMailCodeFragment : BaseFragment(LayoutRes.fragment_create_account_enter_mail_code) {

    /**
     * Owns the code calls: verifying the typed code, sending or resending codes, and holding the
     * access token and the "code entered" flag.
     */
    private val codeViewModel: CreateAccountCodeViewModel by viewModel()
    /**
     * Owns account creation, EULA approval, the verify type and the isLastVerificationStep flag
     * read when navigating to the completion screen.
     */
    private val accountViewModel: CreateAccountViewModel by viewModel()
    private val binding: FragmentCreateAccountEnterMailCodeBinding by viewBinding()
    /**
     * Carries the signup form data, the optional CreateAccountItem and isExistingAccount, which
     * together choose every branch below.
     */
    private val navArgs: CreateAccountFlowArgs by navArgs()

    override fun onFragmentViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentViewCreated(view, savedInstanceState)

        // Registers Next with the progress-button library so that the later showProgress and
        // hideProgress calls can redraw it.
        bindProgressButton(binding.nextButton)

        accountViewModel.setVerifyType(VerifyType.EMAIL)

        bindTexts()
        setupListeners()

        // An access token is handed to the code view model only when an account item came with the
        // navigation; a fresh sign-up has none yet.
        navArgs.createAccountItem?.let {
            codeViewModel.setAccessToken(it.accessToken)
        }

        // Text input change listener
        binding.enterCode.editText?.let { editText ->
            val reference = WeakReference<Fragment>(this)
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    val fragment = reference.get() ?: return
                    if (fragment.view == null) {
                        AppLogger.debug("Fragment $fragment is null, skipping.")
                        return
                    }
                    if (fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                        // Any non-empty text counts as complete. Typing a single "1" sets the flag
                        // and enables Next, and deleting back to empty disables it again.
                        val isComplete = s.toString().isNotEmpty()
                        codeViewModel.setCodeSent(isComplete)
                        binding.nextButton.isEnabled = isComplete
                        return
                    }
                    AppLogger.debug("Fragment $fragment is not started, skipping.")
                }
            })
        }
    }

    private fun bindTexts() = with(binding) {
        toolbar.titleText.setText(getString(StringRes.verify_email_title))
        // The recovery email is wrapped in bold tags before toSpanned, so the description shows it
        // as bold HTML text.
        description.text = getString(StringRes.verify_email_description)
            .format("<b>${navArgs.signupData.recoveryEmail}</b>").toSpanned()

        // The phone option is hidden only for a new account whose form already has both a recovery
        // email and a phone number. Existing accounts always keep it visible.
        if (navArgs.signupData.recoveryEmail.hasText() && navArgs.signupData.phoneNumber.isNotEmpty() && !navArgs.isExistingAccount) {
            divider.makeGone()
            verifyPhone.makeGone()
        }
    }

    private fun setupListeners() = with(binding) {
        nextButton.onClick { onNextButtonClicked() }
        toolbar.upButton.onClick { onUpClicked() }
        resendCode.setOnClickListener { onResendClicked() }
        verifyPhone.onClick { onVerifyPhoneClicked() }
    }

    /**
     * Every observer is tied to viewLifecycleOwner, so results stop arriving when the view is
     * destroyed and re-register with a new view.
     */
    override fun observeViewModel() {
        with(codeViewModel) {
            verifyCodeResult.observe(viewLifecycleOwner, ::onVerifyCodeResource)
            sendCodeResult.observe(viewLifecycleOwner, ::onSendCodeResource)
        }

        with(accountViewModel) {
            createAccountResultEvent.observe(
                viewLifecycleOwner,
                ::onCreateAccountResource
            )
            emailVerificationRequest.observe(
                viewLifecycleOwner,
                ::onAccountItemVerified
            )
        }
    }

    private fun onNextButtonClicked() {
        // Verifies against the signup email, not the recovery email, and reads the code from the
        // field at click time. The answer arrives in onVerifyCodeResource.
        codeViewModel.verifyCode(
            navArgs.signupData.email,
            binding.enterCode.enteredText(),
            VerifyType.EMAIL.type
        )
    }

    private fun onVerifyPhoneClicked() {
        // For an existing account the request is flagged as email, otherwise as phone. Navigation
        // follows at once without waiting for sendCodeResult, so any send result arrives after
        // this screen is left.
        codeViewModel.sendVerificationCode(
            isEmail = navArgs.isExistingAccount,
            phoneNumber = navArgs.signupData.phoneNumber,
            email = navArgs.signupData.email,
            isForLogin = true
        )


        hideLoading()
        findNavController().navigate(
            CreateAccountDirections.actionToAddPhoneNumber(navArgs.signupData)
        )
    }

    private fun onUpClicked() {
        findNavController().popBackStack()
    }

    private fun onResendClicked() {
        // The field is cleared first, so an old code cannot be submitted against the new one.
        binding.enterCode.clearInput()

        // Nothing is sent when the form has no recovery email; only the clearing above takes
        // effect.
        navArgs.signupData.recoveryEmail?.let { recoveryEmail ->
            codeViewModel.sendVerificationCode(
                isEmail = navArgs.isExistingAccount,
                email = navArgs.signupData.email,
                recoveryEmail = recoveryEmail
            )
        }
    }

    private fun onVerifyCodeResource(resource: Resource<VerifyCodeResult>) {
        when (resource) {
            is Resource.Loading -> showLoading()
            is Resource.Success -> {
                hideLoading()
                // A Verified result continues the flow. Every other result, including
                // phone-verification-required, goes to handleVerifyCodeFailure.
                when (resource.data) {
                    is VerifyCodeResult.Verified -> onCodeVerified()
                    else -> handleVerifyCodeFailure(resource.data)
                }
            }

            is Resource.Error -> {
                hideLoading()
                showMessage(StringRes.error_general)
            }
        }
    }

    private fun onSendCodeResource(resource: Resource<SendVerificationCodeResult>) {
        when (resource) {
            is Resource.Loading -> showLoading()
            is Resource.Success -> {
                // hideLoading runs before the Sent branch disables Next. The button therefore
                // stays off after a resend even if old text remains, until the watcher sees the
                // field change.
                hideLoading()
                when (resource.data) {
                    is SendVerificationCodeResult.Sent -> {
                        showMessage(StringRes.verification_code_sent)
                        binding.nextButton.isEnabled = false
                    }

                    else -> handleSendCodeFailure(resource.data)
                }
            }

            is Resource.Error -> {
                hideLoading()
                showMessage(StringRes.error_general)
            }
        }
    }

    private fun handleSendCodeFailure(data: SendVerificationCodeResult) {
        when (data) {
            // An invalid request and a service error share one message. AlreadySent, Cancelled,
            // Skipped and Sent show nothing here.
            SendVerificationCodeResult.InvalidRequest,
            SendVerificationCodeResult.ServiceError -> showMessage(StringRes.error_code_request_failed)

            SendVerificationCodeResult.InvalidEmail -> showMessage(StringRes.error_invalid_email)
            SendVerificationCodeResult.InvalidPhoneNumber -> showMessage(StringRes.error_invalid_phone_number)
            SendVerificationCodeResult.TooManyRequests -> showMessage(StringRes.error_too_many_requests)
            SendVerificationCodeResult.AttemptLimitReached -> showMessage(StringRes.error_attempt_limit_reached)
            SendVerificationCodeResult.AlreadySent,
            SendVerificationCodeResult.Cancelled,
            SendVerificationCodeResult.Skipped,
            is SendVerificationCodeResult.Sent -> {
            }
        }
    }

    private fun onCreateAccountResource(resource: Resource<CreateAccountResult>) {
        when (resource) {
            is Resource.Loading -> showLoading()
            is Resource.Success -> {
                hideLoading()
                when (val result = resource.data) {
                    is CreateAccountResult.Success -> handleAccountCreationSuccess(result)
                    else -> handleCreateAccountError(result)
                }
            }

            is Resource.Error -> {
                // A transport error is logged and then treated exactly like
                // CreateAccountResult.GeneralError, so the user sees the same message for both.
                hideLoading()
                AppLogger.error(resource.error)
                handleCreateAccountError(CreateAccountResult.GeneralError)
            }
        }
    }

    private fun handleAccountCreationSuccess(result: CreateAccountResult.Success) {
        AppLogger.debug("account created")
        // Hands the new account item to the view model's verification routing first, then approves
        // the EULA with that item's fresh access token.
        accountViewModel.routeVerification(result.createAccountItem)
        accountViewModel.approveEula(
            navArgs.signupData.contractId?.toInt() ?: 0,
            result.createAccountItem.accessToken
        )
    }

    private fun handleCreateAccountError(result: CreateAccountResult) {
        // Logs the result's class name, for example "Account creation failed Failure", before any
        // message is chosen, even for results that show nothing.
        AppLogger.error(ErrorLogException("Account creation failed ${result::class.java.simpleName}"))
        when (result) {
            is CreateAccountResult.Success,
            is CreateAccountResult.Cancelled -> {}

            is CreateAccountResult.GeneralError -> showMessage(result.toMessageRes())
            is CreateAccountResult.Failure -> showMessage(result.toMessageRes())
            is CreateAccountResult.RestartRequired -> {
                // The message is shown before leaving for the start screen, because
                // RestartRequired discards the current flow.
                showMessage(result.toMessageRes())
                navigateToStart()
            }
        }
    }

    private fun handleVerifyCodeFailure(data: VerifyCodeResult) {
        when (data) {
            // A wrong code and a service error show the same generic message, so the user cannot
            // tell them apart.
            VerifyCodeResult.InvalidCode,
            VerifyCodeResult.ServiceError -> showMessage(StringRes.error_code_request_failed)

            VerifyCodeResult.ExpiredCode -> showMessage(StringRes.error_code_expired)
            VerifyCodeResult.AttemptLimitReached -> showMessage(StringRes.error_attempt_limit_reached)
            VerifyCodeResult.Cancelled -> {}
            VerifyCodeResult.PhoneVerificationRequired -> navigateToPhoneVerification()
            is VerifyCodeResult.Verified -> {}
        }
    }

    private fun navigateToPhoneVerification() {
        // An existing account with an item goes straight to entering the SMS code for that item.
        // Any other case starts by entering a phone number.
        if (navArgs.isExistingAccount && navArgs.createAccountItem != null) {
            findNavController().navigate(
                CreateAccountDirections.actionToPhoneCodeVerification(
                    VerifyType.MSISDN,
                    navArgs.createAccountItem as CreateAccountItem
                )
            )
            return
        }
        findNavController().navigate(
            CreateAccountDirections.actionToEnterPhone(VerifyType.MSISDN)
        )
    }

    private fun navigateToStart() {
        findNavController().navigate(
            CreateAccountDirections.actionToCreateAccountStart()
        )
    }

    private fun onCodeVerified() {
        val args = navArgs
        // An existing account needs no creation call. The completion screen opens with the
        // last-step flag fixed to true.
        if (args.isExistingAccount && args.createAccountItem != null) {
            AppLogger.debug("navigation last step verification")
            findNavController().navigate(
                CreateAccountDirections.actionToVerificationComplete(
                    args.createAccountItem,
                    VerifyType.EMAIL,
                    navArgs.signupData,
                    true
                )
            )
        } else {
            requestAccountCreation()
        }
    }

    /**
     * Reached through emailVerificationRequest. Unlike onCodeVerified, the last-step flag comes
     * from the view model.
     */
    private fun onAccountItemVerified(event: CreateAccountItem) {
        AppLogger.debug("navigation mail code verified")
        findNavController().navigate(
            CreateAccountDirections.actionToVerificationComplete(
                event,
                VerifyType.EMAIL,
                navArgs.signupData,
                accountViewModel.isLastVerificationStep
            )
        )
    }

    private fun requestAccountCreation() {
        // Sends the whole signup form together with the code currently in the field, so the server
        // sees the same code that was just verified.
        navArgs.signupData.let { data ->
            accountViewModel.createAccount(
                mail = data.email,
                password = data.password,
                name = data.name,
                msisdn = data.phoneNumber,
                recoveryEmail = data.recoveryEmail,
                birthday = data.birthDate,
                code = binding.enterCode.enteredText(),
                verifyType = VerifyType.EMAIL.type
            )
        }
    }

    /**
     * Disables Next while a request runs, so repeated clicks cannot start a second verify or
     * create call.
     */
    private fun showLoading() {
        startLoading()
        binding.nextButton.apply {
            showProgress {
                buttonTextRes = StringRes.please_wait
                progressColor = Color.WHITE
            }
            isEnabled = false
        }
    }

    private fun hideLoading() {
        stopLoading()
        binding.nextButton.apply {
            hideProgress(StringRes.next)
            // Re-enabled only when the field has text, matching the text watcher's rule.
            isEnabled = !binding.enterCode.editText?.text.isNullOrEmpty()
        }
    }
}
