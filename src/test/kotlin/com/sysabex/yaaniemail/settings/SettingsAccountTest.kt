package com.sysabex.yaaniemail.settings

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import app.network.api.Result2
import app.result.LoginState
import com.google.android.material.textfield.TextInputLayout
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountId
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import com.sysabex.yaaniemail.ui.settings.activity.SettingsActivity
import com.sysabex.yaaniemail.ui.settings.fragments.account.models.MainSettingsItem
import com.sysabex.yaaniemail.ui.settings.fragments.accountlist.AccountClickListener
import com.sysabex.yaaniemail.ui.settings.fragments.security.SecuritySettingsItem
import com.sysabex.yaaniemail.ui.settings.fragments.security.SecurityTolLevelMenuAdapter
import listeners.MainSettingsItemClickListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper

/** J27 profile, J28 recovery e-mail (after the verify-password dialog), from SettingsActivity as SettingsTest opens it. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsAccountTest {

    private val gateway = StartGateway.gateway
    private val start = AppStart(gateway)
    private val email = "lee${++count}@example.test"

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
    fun editingTheProfileNameReachesTheGateway() {
        val settings = openAccountSettings()
        (current(settings) as MainSettingsItemClickListener).onActiveSettingsItemClick(MainSettingsItem.PROFILE)
        waitFor { find(settings, "SettingsProfileFragment") != null }
        val name = settings.requireViewById<TextInputLayout>(R.id.name_edit).editText!!
        waitFor { name.text.toString() == "Test User" }
        name.setText("Lee Renamed")
        settings.requireViewById<View>(R.id.btn_save).performClick()
        waitFor { gateway.state.settings.settings["name"] == "Lee Renamed" }
    }

    @Test
    fun changingTheRecoveryEmailAsksThePasswordAndReachesTheGateway() {
        val settings = openAccountSettings()
        navHost(settings).navController.navigate(R.id.settingsSecurityTopLevelFragment)
        idle()
        (current(settings) as SecurityTolLevelMenuAdapter.OnItemClickListener).onItemClick(SecuritySettingsItem.RecoveryOptions)
        waitFor { find(settings, "SettingsRecoveryOptionsFragment") != null }
        waitFor { gateway.calls.any { it.path == "emails/settings" } }
        idle()
        settings.requireViewById<EditText>(R.id.recovery_input).setText("backup@example.test")
        settings.requireViewById<View>(R.id.recovery_save_button).performClick()
        waitFor { find(settings, "VerifyPasswordDialogFragment") != null }
        val dialog = find(settings, "VerifyPasswordDialogFragment")!!.requireView()
        dialog.requireViewById<TextInputLayout>(R.id.verify_password_input).editText!!.setText("pw-1")
        dialog.requireViewById<View>(R.id.verify_password_button).performClick()
        waitFor { gateway.state.settings.settings["other_email"] == "backup@example.test" }
        assertEquals("PUT", gateway.calls.last { it.path == "accounts/update" }.method)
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

    private fun find(activity: FragmentActivity, name: String): Fragment? =
        navHost(activity).childFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == name }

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
