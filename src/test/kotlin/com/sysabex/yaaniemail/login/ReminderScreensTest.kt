package com.sysabex.yaaniemail.login

import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.findNavController
import app.network.api.Result2
import app.result.LoginState
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountIds
import com.sysabex.yaaniemail.accounts.isUserLoggedIn
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.email.messages.activities.MailListActivity
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import com.hbb20.CountryCodePicker
import com.sysabex.yaaniemail.recovery.fragments.ReminderServiceEnterLastInfo
import com.sysabex.yaaniemail.ui.reminderservice.fragments.ReminderServiceEnterCodeFragment
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper

/** Issue 4, J29 through its screens: a verified recovery mail leads on to the last-info screen for a phone, then to its code screen, and the code verifies the phone. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class ReminderScreensTest {
    private val gateway = StartGateway.gateway
    private val login = gateway.state.login
    private val start = AppStart(gateway)
    private val accounts get() = GlobalContext.get().get<AccountManager>()

    @After
    fun tearDown() {
        accounts.accountIds.forEach { accounts.removeAccount(start.app, it) }
        start.close()
    }

    private fun awaitTrue(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!check()) {
            if (System.currentTimeMillis() > end) throw AssertionError("$what; calls: ${gateway.calls.map { it.method + " " + it.path }}")
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }

    private fun shown(activity: FragmentActivity): Fragment? {
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_mail)?.childFragmentManager?.primaryNavigationFragment
    }

    @Test
    fun j29VerifiedMailAsksForAPhoneWhoseCodeVerifiesIt() {
        login.addAccount("ria@example.test", "Ria-pass-1")
        val loginViewModel = (start.launch() as FragmentActivity).getViewModel<LoginViewModel>()
        loginViewModel.sendLoginRequest("ria@example.test", "Ria-pass-1", null, null)
        awaitTrue("no login answer") { loginViewModel.loginRequestEvent.value is Result2.Success }
        loginViewModel.addAccount(((loginViewModel.loginRequestEvent.value as Result2.Success).data as LoginState.Success).loginSuccessData)
        awaitTrue("not logged in") { accounts.isUserLoggedIn() }
        val home = start.launch() as MailListActivity

        // The info screen before it (ReminderServiceInfoFragment) is not built: the flow is entered at the mail-verified screen.
        home.findNavController(R.id.nav_host_fragment_mail).navigate(R.id.reminderServiceInfoVerifiedFragment, bundleOf(
            "recoveryEmail" to "ria@other.test", "phoneNumber" to "", "verifyType" to VerifyType.EMAIL,
            "islastStep" to false, "phoneCode" to null, "phoneWithoutCode" to null))
        shown(home)!!.requireView().findViewById<TextView>(R.id.recoveryVerifiedFirstButton)!!.performClick()
        // No phone known yet: the last-info screen asks for one.
        awaitTrue("no last-info screen") { shown(home) is ReminderServiceEnterLastInfo }
        shown(home)!!.requireView().findViewById<CountryCodePicker>(R.id.countryCodePicker)!!.fullNumber = "905551234567"
        shown(home)!!.requireView().findViewById<TextView>(R.id.submitButton)!!.performClick()
        awaitTrue("no code screen") { shown(home) is ReminderServiceEnterCodeFragment }

        val code = login.verificationCodes.getValue("create:ria@example.test")
        shown(home)!!.requireView().findViewById<EditText>(R.id.codeInput)!!.setText(code)
        shown(home)!!.requireView().findViewById<TextView>(R.id.verifyButton)!!.performClick()
        // The gateway keeps the verified phone on the account.
        awaitTrue("phone not verified") { login.accounts.getValue("ria@example.test").msisdn == "905551234567" }
        awaitTrue("the code screen stays") { shown(home) !is ReminderServiceEnterCodeFragment }
    }
}
