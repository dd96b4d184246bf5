package com.sysabex.yaaniemail.settings

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.network.api.Result2
import app.result.LoginState
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountId
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import com.sysabex.yaaniemail.ui.settings.activity.SettingsActivity
import com.sysabex.yaaniemail.ui.settings.fragments.accountlist.AccountClickListener
import com.sysabex.yaaniemail.ui.settings.fragments.security.SecuritySettingsItem
import com.sysabex.yaaniemail.ui.settings.fragments.security.SecurityTolLevelMenuAdapter
import com.sysabex.yaaniemail.widgets.YaaniEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Issue 10, the rest: security, profile and the other account settings, from SettingsActivity as SettingsTest opens it. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsPasswordTest {

    private val gateway = StartGateway.gateway
    private val start = AppStart(gateway)
    private val email = "kim${++count}@example.test"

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
    fun changingThePasswordReachesTheGateway() {
        val settings = openChangePassword()
        typePasswords(settings, "pw-1", "NewPass12", "NewPass12")
        waitFor { settings.requireViewById<View>(R.id.submitButton).isEnabled }
        settings.requireViewById<View>(R.id.submitButton).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == settings.getString(StringResources.password_changed) }
        assertEquals("NewPass12", gateway.state.login.accounts[email]?.password)
    }

    @Test
    fun aWrongCurrentPasswordKeepsTheOldOne() {
        val settings = openChangePassword()
        typePasswords(settings, "not-mine", "NewPass12", "NewPass12")
        waitFor { settings.requireViewById<View>(R.id.submitButton).isEnabled }
        settings.requireViewById<View>(R.id.submitButton).performClick()
        waitFor {
            settings.requireViewById<com.google.android.material.textfield.TextInputLayout>(R.id.currentPasswordLayout).error ==
                settings.getString(StringResources.wrong_current_password)
        }
        assertEquals("pw-1", gateway.state.login.accounts[email]?.password)
    }

    @Test
    fun aPasswordWithoutDigitsCannotBeSent() {
        val settings = openChangePassword()
        typePasswords(settings, "pw-1", "NewPassword", "NewPassword")
        assertFalse(settings.requireViewById<View>(R.id.submitButton).isEnabled)
    }

    private fun openChangePassword(): FragmentActivity {
        val settings = openAccountSettings()
        navHost(settings).navController.navigate(R.id.settingsSecurityTopLevelFragment)
        idle()
        (current(settings) as SecurityTolLevelMenuAdapter.OnItemClickListener).onItemClick(SecuritySettingsItem.ChangePassword)
        waitFor { current(settings).javaClass.simpleName == "SettingsChangePasswordFragment" }
        return settings
    }

    /** Types into the three fields; each field checks its text one second after the typing stops. */
    private fun typePasswords(settings: FragmentActivity, current: String, new: String, again: String) {
        settings.requireViewById<YaaniEditText>(R.id.currentPasswordInput).setText(current)
        settings.requireViewById<YaaniEditText>(R.id.newPasswordInput).setText(new)
        settings.requireViewById<YaaniEditText>(R.id.confirmPasswordInput).setText(again)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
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
        throw AssertionError("timed out; calls: ${gateway.calls.map { "${it.method} ${it.path}" }}")
    }
}
