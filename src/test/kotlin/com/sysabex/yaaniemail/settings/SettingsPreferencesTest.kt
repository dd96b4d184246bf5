package com.sysabex.yaaniemail.settings

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.network.api.Result2
import app.result.LoginState
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountId
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import com.sysabex.yaaniemail.ui.settings.activity.SettingsActivity
import com.sysabex.yaaniemail.ui.settings.fragments.accountlist.AccountClickListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Safe senders of the settings (J31), from SettingsActivity. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsPreferencesTest {

    private val gateway = StartGateway.gateway
    private val start = AppStart(gateway)
    private val email = "pref${++count}@example.test"
    private var shown: FragmentActivity? = null

    companion object {
        private var count = 0
    }

    @After
    fun tearDown() {
        val accounts = GlobalContext.get().get<AccountManager>()
        accounts.accounts.map { it.accountId() }.forEach {
            accounts.removeAccountScope(it)
            accounts.removeAccount(start.app, it)
        }
        start.close()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
    }

    @Test
    fun addingASafeSenderReachesTheGateway() {
        val dialog = openAddSafeSenderDialog()
        dialog.findField().setText("friend@good.test")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { "friend@good.test" in gateway.state.mail.mailbox(email).safe }
        assertTrue(gateway.calls.any { it.method == "POST" && it.path == "emails/safe-senders" })
    }

    @Test
    fun aSafeSenderThatIsNoAddressIsMarkedAndNotSent() {
        val dialog = openAddSafeSenderDialog()
        dialog.findField().setText("not an address")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(start.app.getString(R.string.error_invalid_email), (dialog.findField().parent.parent as TextInputLayout).error)
        assertTrue(gateway.calls.none { it.method == "POST" && it.path == "emails/safe-senders" })
    }

    private fun openAddSafeSenderDialog(): AlertDialog {
        val settings = openAccountSettings()
        navHost(settings).navController.navigate(R.id.settingsSafeSenderFragment)
        waitFor { gateway.calls.any { it.method == "GET" && it.path == "emails/safe-senders" } }
        idle()
        shadowOf(settings).clickMenuItem(R.id.addSender)
        idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun AlertDialog.findField(): TextInputEditText = find(window!!.decorView)!!

    private fun find(view: View): TextInputEditText? = when (view) {
        is TextInputEditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }

    private fun login(): String {
        gateway.state.login.addAccount(email, "pw-1")
        val viewModel = GlobalContext.get().get<LoginViewModel> { parametersOf(androidx.lifecycle.SavedStateHandle()) }
        val before = viewModel.loginRequestEvent.value
        viewModel.sendLoginRequest(email, "pw-1", null, null)
        var result: Any? = null
        waitFor { result = viewModel.loginRequestEvent.value.takeIf { it !== before }; result is Result2.Success<*> }
        viewModel.addAccount(((result as Result2.Success<*>).data as LoginState.Success).loginSuccessData)
        return email
    }

    private fun openAccountSettings(): FragmentActivity {
        val account = login()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        shown = settings
        idle()
        (current(settings) as AccountClickListener).onAccountClick(account)
        waitFor { current(settings).javaClass.simpleName == "SettingsAccountFragment" }
        return settings
    }

    private fun navHost(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment

    private fun current(activity: FragmentActivity): Fragment =
        navHost(activity).childFragmentManager.primaryNavigationFragment
            ?: navHost(activity).childFragmentManager.fragments.last()

    private fun idle() = ShadowLooper.idleMainLooper()

    private fun waitFor(timeoutMillis: Long = 15_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out; calls: ${gateway.calls.map { "${it.method} ${it.path}" }}; texts: ${start.visibleTexts(shown)}")
    }
}
