/*
 * Drives the login, sign-up, password-reset, SSO and fast-login flows through the real
 * LoginActivity screens under Robolectric, with a paused main looper, against an in-process
 * gateway. The gateway's `login` state holds accounts, codes, captchas and approvals, and the
 * gateway records every call. Each test seeds that state, launches through AppStart, taps or types
 * on the current screen with onScreen (which finds it via shownFragment), then polls with
 * awaitTrue or await until the gateway, the account store or the screen shows the outcome.
 * tearDown clears the stored accounts after each test, but gateway accounts persist between tests,
 * so each sign-up test uses its own mailbox name.
 */
package com.sysabex.yaaniemail.login

import androidx.activity.ComponentActivity
import android.view.View
import android.widget.CheckBox
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.hbb20.CountryCodePicker
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.ui.login.fragments.CreateAccountEnterMailCodeFragment
import com.sysabex.yaaniemail.ui.login.fragments.CreateAccountEnterTheCodeFragment
import com.sysabex.yaaniemail.ui.login.fragments.CreateAccountProfileInfoFragment
import com.sysabex.yaaniemail.ui.login.fragments.CreateAccountSecurityFragment
import com.sysabex.yaaniemail.ui.login.fragments.FastLoginAccountListFragment
import com.sysabex.yaaniemail.ui.login.fragments.TermsAndConditionsDialogFragment
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import com.sysabex.yaaniemail.ui.login.fragments.ForgotPasswordChangePasswordFragment
import com.sysabex.yaaniemail.ui.login.fragments.ForgotPasswordChangedSuccessfulFragment
import com.sysabex.yaaniemail.ui.login.fragments.ForgotPasswordEnterCodeFragment
import com.sysabex.yaaniemail.ui.login.fragments.ForgotPasswordRecoveryOptionsFragment
import com.sysabex.yaaniemail.ui.login.fragments.ForgotPasswordContactUsFragment
import com.sysabex.yaaniemail.ui.login.fragments.ForgotPasswordRequestSubmittedFragment
import com.sysabex.yaaniemail.ui.login.fragments.LoginWithUsernameFragment
import com.sysabex.yaaniemail.login.fragments.CreateAccountLastInfoFragment
import com.sysabex.yaaniemail.data.models.CreateAccountItem
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import androidx.core.os.bundleOf
import com.sysabex.yaaniemail.ui.login.fragments.LoginPasswordFragment
import com.sysabex.yaaniemail.ui.login.fragments.LoginWithOtpFragment
import com.sysabex.yaaniemail.ui.login.fragments.LoginMobileConnectWebViewFragment
import com.sysabex.yaaniemail.ui.login.fragments.LoginWithMobileConnectFragment
import com.sysabex.yaaniemail.ui.login.fragments.SsoMultipleAccountListFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import androidx.lifecycle.LiveData
import androidx.test.platform.app.InstrumentationRegistry
import android.content.Intent
import android.net.Uri
import app.network.api.Result2
import app.result.ExpiredPasswordChangeState
import app.result.LoginState
import app.ui.model.EmailErrorState
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountIds
import com.sysabex.yaaniemail.accounts.isUserLoggedIn
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.login.activities.LoginActivity
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.PasswordExpiredViewModel
import network.Result
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The login screens and their view models against the gateway stand-in. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class LoginJobsTest {

    /**
     * Reading StartGateway.gateway here runs whatever its first access sets up once per class,
     * before any test instance builds its fields or launches an activity.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startGateway() {
            StartGateway.gateway
        }
    }

    /**
     * The same gateway instance for every test, so accounts, codes and flags set on it in one test
     * are still there in later ones.
     */
    private val gateway = StartGateway.gateway
    private val login = gateway.state.login
    private val start = AppStart(gateway)
    /**
     * A getter, not a stored value, so each use reads the Koin container that is current at that
     * moment.
     */
    private val koin get() = GlobalContext.get()
    /**
     * Resolved from Koin on each access, so it always reaches the AccountManager of the running
     * app.
     */
    private val accounts get() = koin.get<AccountManager>()

    /**
     * Removes the union of the app's account ids and the system account names, deduplicated with
     * distinct, so an account known to only one store is still removed, and each one is removed
     * once.
     */
    @After
    fun tearDown() {
        (accounts.accountIds + android.accounts.AccountManager.get(start.app).accounts.map { it.name }).distinct()
            .forEach { accounts.removeAccount(start.app, it) }
        // Closing the start clears `current`, so the next test's launch builds a fresh activity.
        start.close()
    }

    /**
     * Launches only when no activity is current, so the view model is scoped to the same activity
     * as any screens a test has already opened.
     */
    private fun loginViewModel(): LoginViewModel {
        if (start.current == null) start.launch()
        return (start.current as ComponentActivity).getViewModel()
    }

    /**
     * Polls for up to 15 s, idling the main looper each round; with the paused looper, values
     * posted to the LiveData are otherwise never delivered. The default check accepts the first
     * value that is neither kind of Loading: Loading followed by Success returns the Success. A
     * null value keeps it waiting, and a timeout throws with the last value seen.
     */
    private fun <T> await(live: LiveData<T>, done: (T) -> Boolean = { it !is Result.Loading<*> && it !is Result2.Loading<*> }): T {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            live.value?.let { if (done(it)) return it }
            Thread.sleep(50)
        }
        throw AssertionError("no answer, last: ${live.value}")
    }

    /** The data of a successful result, else the failure with the calls the gateway saw. */
    private fun <T> ok(result: Result<T>): T = (result as? Result.Success)?.data
        ?: throw AssertionError("$result ${(result as? Result.Failure)?.throwable}; calls: ${gateway.calls.map { it.method + " " + it.path }}")

    /**
     * Checks the condition before idling, so an already true condition returns at once. Otherwise
     * it idles the looper, sleeps 50 ms and retries, throwing with the message `what` once 15 s
     * have passed.
     */
    private fun awaitTrue(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError(what)
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    /** The password login, as LoginPasswordFragment runs it. */
    private fun passwordLogin(viewModel: LoginViewModel, email: String, password: String): LoginState {
        // The value from before the request is kept so that a result left over from an earlier
        // login is not taken as this one's answer.
        val before = viewModel.loginRequestEvent.value
        viewModel.sendLoginRequest(email, password, null, null)
        // Identity comparison: only a new emission that is not Loading ends the wait.
        val result = await(viewModel.loginRequestEvent) { it !== before && it !is Result2.Loading }
        // A failed login makes this cast throw, which fails the test at this point.
        return (result as Result2.Success).data
    }

    @Test
    fun expiredPasswordIsChangedAndTheAccountAdded() {
        // Seeds an account whose password the gateway reports as expired on login.
        login.addAccount("eve@example.test", "Old-pass-1", passwordExpired = true)
        val state = passwordLogin(loginViewModel(), "eve@example.test", "Old-pass-1")
        assertTrue("state: $state", state is LoginState.PasswordExpired)

        // Taken straight from Koin, not from an activity, so no expired-password screen is
        // involved.
        val viewModel = koin.get<PasswordExpiredViewModel>()
        // The access token from the expired-login data authorizes the password change.
        viewModel.changePassword("New-pass-22", (state as LoginState.PasswordExpired).loginSuccessData.accessToken)
        val result = ok(await(viewModel.changePasswordResult))
        // Storing the account is what makes isUserLoggedIn true below. The first assertion checks
        // the gateway's copy of the password, and the second checks the local login.
        viewModel.saveAccount((result as ExpiredPasswordChangeState.Success).data)

        assertEquals("New-pass-22", login.accounts.getValue("eve@example.test").password)
        assertTrue(accounts.isUserLoggedIn())
    }

    @Test
    fun anEmptyOrUnrepeatedNewPasswordIsRefused() {
        val viewModel = koin.get<PasswordExpiredViewModel>()
        // A blank password combined with a repeat that differs must leave the form invalid.
        viewModel.onPasswordChanged("")
        viewModel.onRepeatPasswordChanged("x")
        // Lets the view model's posted state updates arrive before the assertions read them.
        ShadowLooper.idleMainLooper()
        assertTrue(viewModel.passwordState.value is EmailErrorState.EmailBlankError)
        assertTrue(!viewModel.isFormValid)
    }

    @Test
    fun fastLoginScreensFromPhoneNumberToPickedAccount() {
        // Two gateway accounts share one phone number, so signing in with that number can return
        // both.
        login.addAccount("max@example.test", "pw-1").msisdn = "905551112233"
        login.addAccount("max.work@example.test", "pw-2").msisdn = "905551112233"
        start.launch()
        val activity = start.current as LoginActivity
        // No built screen links to the fast login (LoginViewModel.showFastLogin is read nowhere): opened by its destination.
        activity.findNavController(R.id.container_fragment).navigate(R.id.loginWithMobileConnectFragment)
        val phone = shownFragment(activity) as LoginWithMobileConnectFragment
        // Setting fullNumber on the picker fills the phone without typing into its field.
        phone.requireView().findViewById<CountryCodePicker>(R.id.country_code_picker)!!.fullNumber = "905551112233"
        phone.requireView().findViewById<View>(R.id.fast_login_button)!!.performClick()
        awaitTrue("no web view") { shownFragment(activity) is LoginMobileConnectWebViewFragment }

        // The Mobile Connect page (a stand-in) confirms the phone and redirects to the app's callback.
        val webView = shownFragment(activity)!!.requireView().findViewById<WebView>(R.id.mobileConnectWebView)!!
        // The gateway issues the sign-in code for the number; the callback URL below carries it
        // back with a state value.
        val code = login.mobileConnectSignIn("905551112233")
        // Calls the web view client directly with the callback URL, as if the page had finished
        // loading after redirecting there.
        shadowOf(webView).webViewClient.onPageFinished(webView, "sampleapp://mobconcallback?code=$code&state=login.1")
        awaitTrue("no account list") {
            (shownFragment(activity) as? FastLoginAccountListFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 3
        }
        val list = shownFragment(activity)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // A RecyclerView creates view holders only after measure and layout; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        awaitTrue("fast login added no account") { accounts.accountIds.contains("max.work@example.test") }
    }

    /**
     * Idles the looper first so pending navigation is committed. The nav host sits at
     * container_fragment, and its child manager's primary navigation fragment is the destination
     * on screen. Returns null if the host is not there.
     */
    private fun shownFragment(activity: LoginActivity): Fragment? {
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentById(R.id.container_fragment)?.childFragmentManager?.primaryNavigationFragment
    }

    @Test
    fun ssoRedirectLogsInAndASecondSsoAccountIsPickedFromTheList() {
        // The passwords are never used; these accounts log in only through SSO tokens.
        login.addAccount("ceo@corp.test", "unused-1")
        login.addAccount("cfo@corp.test", "unused-2")
        start.launch()
        val activity = start.current as LoginActivity
        // A sign-in refused on the SSO page redirects back without a token: the SSO error shows.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://auth?resultCode=1&resultName=REFUSED")))
        awaitTrue("no SSO error") { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.sso_connect_error) }
        // Both accounts signed in on the SSO page of this device; it redirects back with the first one's token.
        login.ssoSignIn("cfo@corp.test")
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse("sampleapp://auth?token=${login.ssoSignIn("ceo@corp.test")}&resultCode=0"))
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, redirect)
        // The token redirect alone has to produce a stored account.
        awaitTrue("SSO login added no account") { accounts.isUserLoggedIn() }

        // Settings -> add account opens the login screen again; with an SSO account it starts at the SSO session list.
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Two sessions are expected in the list. Clicking position 0 below must add the account
        // that was not logged in by the redirect.
        awaitTrue("no SSO account list") {
            (shownFragment(again) as? SsoMultipleAccountListFragment)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 2
        }
        val list = shownFragment(again)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        awaitTrue("second SSO account not added") { accounts.accountIds.contains("cfo@corp.test") }
    }

    @Test
    fun signUpThroughItsScreensCreatesTheMailboxAndApprovesTheTerms() {
        // The domain comes from EnvironmentManager so that the address matches the one the sign-up
        // builds from the typed name.
        val email = "neomail@" + koin.get<EnvironmentManager>().selectedDomain
        val activity = signUpToTheSecurityScreenWithTermsAccepted("neomail")
        shownFragment(activity)!!.requireView().findViewById<CountryCodePicker>(R.id.country_code_picker)!!.fullNumber = "905557654321"
        onScreen(activity, R.id.security_submit_button)
        awaitTrue("no code screen") { shownFragment(activity) is CreateAccountEnterTheCodeFragment }
        // Codes are kept under a key of the flow name plus the address; here that is "create:" and
        // the new mailbox.
        onScreen(activity, R.id.codeInput, login.verificationCodes.getValue("create:$email"))
        onScreen(activity, R.id.verifyButton)
        // Waits until the mailbox exists with the chosen password and with a phone set, which
        // proves the security screen's number was sent.
        awaitTrue("mailbox not created") { login.accounts[email]?.let { it.password == "Neo-pass-12" && it.msisdn != null } == true }
        assertEquals("905557654321", login.accounts.getValue(email).msisdn)
        // The terms are approved with the new mailbox's token.
        awaitTrue("terms not approved") { login.eulaApprovals[email] == login.eulaId }
    }

    @Test
    fun signUpWithOnlyARecoveryMailIsVerifiedWithTheCodeSentThere() {
        val email = "neomailbox@" + koin.get<EnvironmentManager>().selectedDomain // the gateway keeps the other test's mailbox
        val activity = signUpToTheSecurityScreenWithTermsAccepted("neomailbox")
        onScreen(activity, R.id.security_second_edit_text, "neo.backup@example.test")
        onScreen(activity, R.id.security_submit_button)
        awaitTrue("no mail code screen") { shownFragment(activity) is CreateAccountEnterMailCodeFragment }
        // The code for this sign-up must have been sent to the recovery mail, recorded as an
        // ("email", address) pair.
        assertEquals("email" to "neo.backup@example.test", login.verificationTargets["create:$email"])
        onScreen(activity, R.id.mailCodeInput, login.verificationCodes.getValue("create:$email"))
        onScreen(activity, R.id.verifyButton)
        // The new mailbox must store the recovery mail that was typed on the security screen.
        awaitTrue("mailbox not created") { login.accounts[email]?.otherEmail == "neo.backup@example.test" }
        awaitTrue("terms not approved") { login.eulaApprovals[email] == login.eulaId }
        // The recovery mail counts as validated, so the sign-up moves on to the mail-verified screen.
        awaitTrue("no mail-verified screen") { activity.getString(R.string.email_verified) in start.visibleTexts(activity) }
    }

    @Test
    fun theMailVerifiedScreenOffersToVerifyThePhoneNotGivenYet() {
        // A separate name, because the gateway keeps mailboxes created by the other tests.
        val email = "neophone@" + koin.get<EnvironmentManager>().selectedDomain
        val activity = signUpToTheSecurityScreenWithTermsAccepted("neophone")
        // Only a recovery mail is given, so the phone is left unverified.
        onScreen(activity, R.id.security_second_edit_text, "neo.phone@example.test")
        onScreen(activity, R.id.security_submit_button)
        awaitTrue("no mail code screen") { shownFragment(activity) is CreateAccountEnterMailCodeFragment }
        onScreen(activity, R.id.mailCodeInput, login.verificationCodes.getValue("create:$email"))
        onScreen(activity, R.id.verifyButton)
        awaitTrue("no mail-verified screen") { activity.getString(R.string.email_verified) in start.visibleTexts(activity) }
        // The phone is still unverified (none was given), so its verify button shows and opens the last-info screen.
        val verifyPhone = shownFragment(activity)!!.requireView().findViewById<View>(R.id.recoveryVerifiedFirstButton)!!
        // isShown is true only if the button and all of its ancestors are visible.
        assertTrue("verify-phone button hidden", verifyPhone.isShown)
        verifyPhone.performClick()
        awaitTrue("no last-info screen") { shownFragment(activity) is CreateAccountLastInfoFragment }
    }

    /** Fills the sign-up profile of the mailbox [name] and accepts the terms on the security screen. */
    private fun signUpToTheSecurityScreenWithTermsAccepted(name: String): LoginActivity {
        // Launches the app and walks from the welcome screen through the profile form. Every step
        // waits for its screen before touching it.
        val activity = start.launch() as LoginActivity
        onScreen(activity, R.id.welcome_create_account_button)
        awaitTrue("no profile screen") { shownFragment(activity) is CreateAccountProfileInfoFragment }
        onScreen(activity, R.id.profile_first_edit_text, "Neo")
        onScreen(activity, R.id.profile_second_edit_text, name)
        // The same value goes into the password field and its repeat, and later tests check the
        // account for this password.
        onScreen(activity, R.id.profile_fourth_edit_text, "Neo-pass-12")
        onScreen(activity, R.id.profile_fifth_edit_text, "Neo-pass-12")
        // Each round advances the looper clock by one second so the fields' delayed checks run.
        // The loop repeats until the continue button is enabled.
        awaitTrue("continue stays off") {
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS) // the fields' 1 s checks
            shownFragment(activity)!!.requireView().findViewById<View>(R.id.profile_action_button)!!.isEnabled
        }
        onScreen(activity, R.id.profile_action_button)
        awaitTrue("no security screen") { shownFragment(activity) is CreateAccountSecurityFragment }

        // On sign-up: the terms link opens the latest terms; accepting them ticks the box.
        onScreen(activity, R.id.security_third_layout)
        // The dialog is searched among the nav host's child fragments rather than through
        // shownFragment. The lambda returns null until the dialog exists.
        val terms = { activity.supportFragmentManager.findFragmentById(R.id.container_fragment)!!.childFragmentManager.fragments
            .filterIsInstance<TermsAndConditionsDialogFragment>().firstOrNull() }
        // A non-null view means the dialog has been created and its accept button can be found.
        awaitTrue("no terms dialog") { terms()?.view != null }
        terms()!!.requireView().findViewById<View>(R.id.btnAccept)!!.performClick()
        // Accepting must tick the terms box; the sign-up tests rely on this before they submit.
        awaitTrue("terms box not ticked") { shownFragment(activity)!!.requireView().findViewById<CheckBox>(R.id.security_check_box)!!.isChecked }
        return activity
    }

    /** Taps the view [id] of the shown login screen, or types [text] into it. */
    private fun onScreen(activity: LoginActivity, id: Int, text: String? = null) {
        // The `!!` makes the test fail here if no screen is shown or the id is not on it.
        val view = shownFragment(activity)!!.requireView().findViewById<View>(id)!!
        // Without text the view is clicked; with text it must be an EditText, or the cast throws.
        if (text == null) view.performClick() else (view as android.widget.EditText).setText(text)
        // Runs the click's or the text change's posted work before the caller checks anything.
        ShadowLooper.idleMainLooper()
    }

    /** From the login screen's "log in with e-mail" to the password screen of [email]. */
    private fun toPasswordScreen(email: String): LoginActivity {
        // Goes from the welcome screen to the e-mail login, types the address, taps next and waits
        // for the password screen.
        val activity = start.launch() as LoginActivity
        onScreen(activity, R.id.tv_welcome_login_with_username)
        onScreen(activity, R.id.regularLoginEmailEditText, email)
        onScreen(activity, R.id.btnRegularLoginNext)
        awaitTrue("no password screen") { shownFragment(activity) is LoginPasswordFragment }
        return activity
    }

    /** The error that the input layout [id] of the shown login screen shows. */
    private fun errorOf(activity: LoginActivity, id: Int): String? =
        shownFragment(activity)?.view?.findViewById<com.google.android.material.textfield.TextInputLayout>(id)?.error?.toString()

    @Test
    fun aWrongPasswordIsMarkedOnThePasswordFieldAndLogsNothingIn() {
        // The password typed below differs from the stored one, so the gateway must refuse it.
        login.addAccount("wes@example.test", "Wes-pass-1")
        val activity = toPasswordScreen("wes@example.test")
        onScreen(activity, R.id.passwordEditText, "Wes-pass-2")
        onScreen(activity, R.id.passwordLoginButton)
        awaitTrue("no wrong-password message") { errorOf(activity, R.id.passwordInputLayout) == activity.getString(R.string.login_error_invalid_credentials) }
        // The refused login must not store any account.
        assertTrue(!accounts.isUserLoggedIn())
    }

    @Test
    fun aCaptchaIsAskedAndAWrongAnswerIsMarkedOnItsField() {
        login.addAccount("cap@example.test", "Cap-pass-1")
        // A flag shared through the gateway: while it is set, logins ask for a captcha. It is
        // cleared in the finally block so a failure here cannot leave it set for other tests.
        login.captchaRequired = true
        try {
            val activity = toPasswordScreen("cap@example.test")
            onScreen(activity, R.id.passwordEditText, "Cap-pass-1")
            // The keyboard's Done sends the login, as the login button does.
            val done = { shownFragment(activity)!!.requireView().findViewById<android.widget.EditText>(R.id.passwordEditText)!!.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE) }
            // The first attempt carries no captcha answer, so the field must report that one is
            // required.
            done()
            // Re-reads the drawable on each call, so the waits see the current picture.
            val picture = { shownFragment(activity)!!.requireView().findViewById<android.widget.ImageView>(R.id.captcha_image)!!.drawable }
            awaitTrue("no captcha asked") {
                picture() != null && errorOf(activity, R.id.captchaAnswerInputLayout) == activity.getString(R.string.captcha_required_error)
            }
            val answer = shownFragment(activity)!!.requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.captchaAnswerInputLayout)!!.editText!!
            // The drawable is kept so that the identity check below can prove a new captcha
            // replaced it.
            val first = picture()
            answer.setText("99999")
            done()
            // A new captcha is shown, and the field says why.
            awaitTrue("no wrong-captcha message with the new captcha") {
                picture() !== first && errorOf(activity, R.id.captchaAnswerInputLayout) == activity.getString(R.string.invalid_captcha_error)
            }
            // single() requires exactly one stored captcha and throws otherwise. The right answer
            // must then log in.
            answer.setText(login.captchas.values.single())
            done()
            awaitTrue("not logged in") { accounts.isUserLoggedIn() }
        } finally {
            login.captchaRequired = false
        }
    }

    @Test
    fun aWrongSecondFactorCodeIsMarkedAndTheRightOneLogsIn() {
        // Seeds an account that needs a second-factor code after the password.
        login.addAccount("ota@example.test", "Ota-pass-1", twoFactor = true)
        val activity = toPasswordScreen("ota@example.test")
        onScreen(activity, R.id.passwordEditText, "Ota-pass-1")
        onScreen(activity, R.id.passwordLoginButton)
        awaitTrue("no code screen") { shownFragment(activity) is LoginWithOtpFragment }
        onScreen(activity, R.id.otpEditText, "000000") // six digits send themselves
        awaitTrue("no wrong-code message") { errorOf(activity, R.id.otpAnswerInput) == activity.getString(R.string.otp_invalid_code) }
        // Uses the code of the most recent session for this account, since the refused attempt may
        // have left an earlier one.
        onScreen(activity, R.id.otpEditText, login.otpSessions.values.last { it.first == "ota@example.test" }.second)
        awaitTrue("not logged in") { accounts.isUserLoggedIn() }
    }

    @Test
    fun forgottenPasswordIsResetThroughItsScreensWithTheCodeSentToThePhone() {
        // The account has a phone and no other e-mail, so the phone must be the only recovery
        // option.
        login.addAccount("lia@example.test", "Old-pass-1").msisdn = "905551234567"
        val activity = toPasswordScreen("lia@example.test")
        onScreen(activity, R.id.passwordSubtitleText) // "forgot password"
        onScreen(activity, R.id.forgot_password_edit_text, "lia@example.test")
        onScreen(activity, R.id.forgot_password_button)
        awaitTrue("no recovery options") { shownFragment(activity) is ForgotPasswordRecoveryOptionsFragment }
        val options = shownFragment(activity)!!.requireView()
        // Only the second option (the phone) may be visible, and the first must be hidden.
        awaitTrue("the account's phone is not the option offered") {
            options.findViewById<View>(R.id.secondRadioButton)!!.isShown && !options.findViewById<View>(R.id.firstRadioButton)!!.isShown
        }
        onScreen(activity, R.id.submitButton) // the phone option is preselected
        awaitTrue("no code screen") { shownFragment(activity) is ForgotPasswordEnterCodeFragment }
        // Reset codes are kept under "lost_password:" plus the address.
        val code = login.verificationCodes.getValue("lost_password:lia@example.test")
        onScreen(activity, R.id.codeInput, code)
        // After the code is typed, resend is tapped. The wait that follows only requires that some
        // verify call's body holds the code.
        onScreen(activity, R.id.resendButton)
        awaitTrue("code not checked") { gateway.calls.any { it.path == "accounts/verification-code/verify" && code in it.body } }
        awaitTrue("no new-password screen") { shownFragment(activity) is ForgotPasswordChangePasswordFragment }
        onScreen(activity, R.id.newPasswordInput, "New-pass-33")
        // A harmless mistake first: a repeat that differs gets the field's message.
        onScreen(activity, R.id.confirmPasswordInput, "New-pass-34")
        // Advances the clock by two seconds so the fields' one-second checks run and set the
        // mismatch error.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS) // the fields' 1 s checks
        val repeat = shownFragment(activity)!!.requireView().findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.confirmPasswordLayout)!!
        assertEquals(activity.getString(R.string.repeatPasswordDifferent), repeat.error.toString())
        // Correcting the repeat must clear the mismatch, which the submit below depends on.
        onScreen(activity, R.id.confirmPasswordInput, "New-pass-33")
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
        onScreen(activity, R.id.submitButton)
        // The gateway's stored password must become the new one before the success screen is
        // checked.
        awaitTrue("password not changed") { login.accounts.getValue("lia@example.test").password == "New-pass-33" }
        awaitTrue("no success screen") { shownFragment(activity) is ForgotPasswordChangedSuccessfulFragment }
    }

    @Test
    fun withoutRecoveryInfoTheRequestGoesToSupportAndIsConfirmed() {
        // With neither a phone nor another e-mail, the reset must go to the contact form instead
        // of a code.
        login.addAccount("ned@example.test", "Ned-pass-1") // no phone, no other e-mail
        val activity = toPasswordScreen("ned@example.test")
        onScreen(activity, R.id.passwordSubtitleText)
        onScreen(activity, R.id.forgot_password_edit_text, "ned@example.test")
        onScreen(activity, R.id.forgot_password_button)
        awaitTrue("no contact screen") { shownFragment(activity) is ForgotPasswordContactUsFragment }
        onScreen(activity, R.id.contactUsEmailEditText, "ned.home@example.test")
        onScreen(activity, R.id.sendButton)
        // The support request must reach the gateway carrying the contact mail that was typed.
        awaitTrue("request not sent") { gateway.calls.any { it.path == "services/contact-us" && "ned.home@example.test" in it.body } }
        awaitTrue("no confirmation") { shownFragment(activity) is ForgotPasswordRequestSubmittedFragment }
        val button = shownFragment(activity)!!.requireView().findViewById<android.widget.TextView>(R.id.forgot_password_submitted_button)!!
        assertEquals(activity.getString(R.string.go_to_login_action), button.text.toString()) // no account stored yet
        onScreen(activity, R.id.forgot_password_submitted_button)
        // The confirmation button must lead back to the e-mail login screen.
        awaitTrue("not back at the e-mail login") { shownFragment(activity) is LoginWithUsernameFragment }
    }

    @Test
    fun signUpLastInfoSendsTheCodeToTheTypedPhoneWithTheNewMailboxToken() {
        // A stored gateway account, so its issued token is one the gateway accepts.
        login.addAccount("kim@example.test", "Kim-pass-1")
        // This token becomes the new-mailbox token that the code request must carry.
        val token = login.issueToken("kim@example.test")
        val activity = start.launch() as LoginActivity
        // Opened by its destination, with the new mailbox's token of a stored account.
        val item = CreateAccountItem(token, "client-1", "kim@example.test", "", "Kim", "", 0)
        activity.findNavController(R.id.container_fragment)
            .navigate(R.id.createAccountLastInfoFragment, bundleOf("createAccountItem" to item, "verifyType" to VerifyType.MSISDN))
        val screen = shownFragment(activity) as CreateAccountLastInfoFragment
        screen.requireView().findViewById<CountryCodePicker>(R.id.countryCodePicker)!!.fullNumber = "905557776655"
        onScreen(activity, R.id.submitButton)
        // The send call must carry the typed number in its body and an Authorization header ending
        // in this token.
        awaitTrue("no code sent") {
            gateway.calls.any { it.path == "accounts/verification-code/send" && "905557776655" in it.body && it.authorization?.endsWith(token) == true }
        }
        // After the code is sent, the flow moves on to the code entry screen.
        awaitTrue("no code screen") { shownFragment(activity) is CreateAccountEnterTheCodeFragment }
    }
}
