package com.sysabex.yaaniemail.login

import app.result.LoginState
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.isUserLoggedIn
import app.network.api.Result2
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import androidx.activity.ComponentActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper

/**
 * The login screen's view model logs in against the gateway stand-in and adds the account,
 * as LoginPasswordFragment does; an account with a second factor is sent to the OTP step instead.
 */
@RunWith(AppTestRunner::class)
// Native graphics: a sandbox of its own, so the app's process-wide stores don't carry this login into StartTest.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class LoginTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startGateway() {
            StartGateway.gateway
        }
    }

    private val gateway = StartGateway.gateway
    private val start = AppStart(gateway)

    /** Logs out what a test logged in (the app's own account removal), so each test starts with no account. */
    @After
    fun tearDown() {
        val accounts = GlobalContext.get().get<AccountManager>()
        android.accounts.AccountManager.get(start.app).accounts.forEach { accounts.removeAccount(start.app, it.name) }
        start.close()
    }

    @Test
    fun aSecondFactorGoesToTheCodeStepAndARightPasswordLogsIn() {
        gateway.state.login.addAccount("bob@example.test", "secret-2", twoFactor = true)
        gateway.state.login.addAccount("ada@example.test", "secret-1")
        start.launch()
        // The login screens share the activity's LoginViewModel (activityViewModel), as Koin creates it.
        val viewModel = (start.current as ComponentActivity).getViewModel<LoginViewModel>()

        val twoFactor = login(viewModel, "bob@example.test", "secret-2")
        assertTrue("state: $twoFactor", twoFactor is LoginState.TwoFactorAuthLogin)

        val state = login(viewModel, "ada@example.test", "secret-1")
        assertTrue("state: $state", state is LoginState.Success)
        // LoginPasswordFragment adds the account on success; LoginActivity then opens the home screen.
        viewModel.addAccount((state as LoginState.Success).loginSuccessData)
        assertTrue(gateway.calls.any { it.method == "POST" && it.path == "accounts/login" })
        assertTrue(GlobalContext.get().get<AccountManager>().isUserLoggedIn())
    }

    private fun login(viewModel: LoginViewModel, email: String, password: String): LoginState {
        val before = viewModel.loginRequestEvent.value
        viewModel.sendLoginRequest(email, password, null, null)
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            val result = viewModel.loginRequestEvent.value.takeIf { it !== before }
            if (result is Result2.Success) return result.data
            if (result is Result2.Failure) throw AssertionError("login failed", result.throwable)
            Thread.sleep(50)
        }
        throw AssertionError("no login answer")
    }
}
