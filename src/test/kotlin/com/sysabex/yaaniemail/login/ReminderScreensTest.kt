package com.sysabex.yaaniemail.login

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountIds
import com.sysabex.yaaniemail.accounts.isUserLoggedIn
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.email.messages.activities.MailListActivity
import com.sysabex.yaaniemail.ui.login.activities.LoginActivity
import com.sysabex.yaaniemail.ui.login.fragments.RemindAddRecoveryDialogFragment
import com.hbb20.CountryCodePicker
import com.sysabex.yaaniemail.recovery.fragments.ReminderServiceEnterLastInfo
import com.sysabex.yaaniemail.ui.reminderservice.fragments.ReminderServiceEnterCodeFragment
import com.sysabex.yaaniemail.ui.reminderservice.fragments.ReminderServiceEnterMailCodeFragment
import com.sysabex.yaaniemail.ui.reminderservice.fragments.ReminderServiceInfoFragment
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper

/** The recovery reminder through its screens: after a login on the login screens, the home screen's reminder dialog opens the info screen, a recovery mail typed there is verified by its code and leads on to the last-info screen for a phone, then to its code screen, and the code verifies the phone. */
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

    private fun shown(activity: FragmentActivity): Fragment? {
        ShadowLooper.idleMainLooper()
        return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_mail)?.childFragmentManager?.primaryNavigationFragment
    }

    /** Logs ria in through the login screens and opens the info screen from the home screen's reminder dialog. */
    private fun openInfoScreen(): MailListActivity {
        login.addAccount("ria@example.test", "Ria-pass-1")
        // The login through its screens; the gateway's accounts/reminder asks for recovery info (none is stored).
        val screens = start.launch() as LoginActivity
        fun type(id: Int, text: String? = null) = start.waitFor("no view $id") {
            val view = screens.findViewById<TextView>(id) ?: return@waitFor false
            if (text == null) view.performClick() else view.text = text
            true
        }
        type(R.id.tv_welcome_login_with_username)
        type(R.id.regularLoginEmailEditText, "ria@example.test")
        type(R.id.btnRegularLoginNext)
        type(R.id.passwordEditText, "Ria-pass-1")
        type(R.id.passwordLoginButton)
        start.waitFor("not logged in") { accounts.isUserLoggedIn() }
        start.settle()
        val home = start.current as MailListActivity

        // The home screen opens the reminder dialog; its first button opens the info screen.
        val dialog = { home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_mail)!!.childFragmentManager.fragments
            .filterIsInstance<RemindAddRecoveryDialogFragment>().firstOrNull()?.view }
        start.waitFor("no reminder dialog") { dialog() != null }
        dialog()!!.findViewById<TextView>(R.id.firstButton)!!.performClick()
        start.waitFor("no info screen") { shown(home) is ReminderServiceInfoFragment }
        return home
    }

    @Test
    fun verifiedMailAsksForAPhoneWhoseCodeVerifiesIt() {
        val home = openInfoScreen()
        // A recovery mail typed on the info screen gets a code.
        shown(home)!!.requireView().findViewById<EditText>(R.id.security_second_edit_text)!!.setText("ria@other.test")
        shown(home)!!.requireView().findViewById<TextView>(R.id.security_submit_button)!!.performClick()
        start.waitFor("no mail code screen") { shown(home) is ReminderServiceEnterMailCodeFragment }
        shown(home)!!.requireView().findViewById<EditText>(R.id.mailCodeInput)!!.setText(login.verificationCodes.getValue("create:ria@example.test"))
        shown(home)!!.requireView().findViewById<TextView>(R.id.verifyButton)!!.performClick()
        start.waitFor("mail not verified") { login.accounts.getValue("ria@example.test").otherEmail == "ria@other.test" }
        start.waitFor("no mail-verified screen") { shown(home)?.view?.findViewById<TextView>(R.id.recoveryVerifiedFirstButton) != null }
        shown(home)!!.requireView().findViewById<TextView>(R.id.recoveryVerifiedFirstButton)!!.performClick()
        // No phone known yet: the last-info screen asks for one.
        start.waitFor("no last-info screen") { shown(home) is ReminderServiceEnterLastInfo }
        shown(home)!!.requireView().findViewById<CountryCodePicker>(R.id.countryCodePicker)!!.fullNumber = "905551234567"
        shown(home)!!.requireView().findViewById<TextView>(R.id.submitButton)!!.performClick()
        start.waitFor("no code screen") { shown(home) is ReminderServiceEnterCodeFragment && login.verificationTargets["create:ria@example.test"]?.second == "905551234567" }

        val code = login.verificationCodes.getValue("create:ria@example.test")
        shown(home)!!.requireView().findViewById<EditText>(R.id.codeInput)!!.setText(code)
        shown(home)!!.requireView().findViewById<TextView>(R.id.verifyButton)!!.performClick()
        // The gateway keeps the verified phone on the account.
        start.waitFor("phone not verified") { login.accounts.getValue("ria@example.test").msisdn == "905551234567" }
        start.waitFor("the code screen stays") { shown(home) !is ReminderServiceEnterCodeFragment }
        // The last step's verified screen offers only its inbox button.
        start.waitFor("a button without a word on the verified screen") {
            val view = shown(home)?.view
            view?.findViewById<TextView>(R.id.recoveryVerifiedSecondButton)?.isShown == true && !view.requireViewById<TextView>(R.id.recoveryVerifiedFirstButton).isShown
        }
    }

    @Test
    fun aValidPhoneOnTheInfoScreenShowsNoPhoneError() {
        val home = openInfoScreen()
        shown(home)!!.requireView().findViewById<CountryCodePicker>(R.id.country_code_picker)!!.fullNumber = "905551234567"
        assertFalse(shown(home)!!.requireView().findViewById<TextView>(R.id.picker_text_view)!!.isShown)
        assertTrue(shown(home)!!.requireView().findViewById<TextView>(R.id.security_submit_button)!!.isEnabled)
    }
}
