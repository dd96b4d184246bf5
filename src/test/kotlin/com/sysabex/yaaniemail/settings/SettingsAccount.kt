package com.sysabex.yaaniemail.settings

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.network.api.Result2
import app.result.LoginState
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountId
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import com.sysabex.yaaniemail.settings.activity.SettingsActivity
import org.junit.After
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/** What the settings tests share: the gateway, the app's start, one account name per test, and the cleanup. */
abstract class SettingsCase(prefix: String, domain: String = "example.test") {
    val gateway = StartGateway.gateway
    val start = AppStart(gateway)
    /** One account per test: the account scopes of Koin outlive a test, so a name is used once. */
    val email = "$prefix${++count}@$domain"

    @After
    fun removeAccounts() {
        // The app's AccountManager (a Koin single) outlives the test; its accounts and scopes go with it.
        val accounts = GlobalContext.get().get<AccountManager>()
        accounts.accounts.map { it.accountId() }.forEach {
            accounts.removeAccountScope(it)
            accounts.removeAccount(start.app, it)
        }
        start.close()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED)
    }

    /** Logs in through the login screen's view model, as LoginTest does. */
    fun login() {
        gateway.state.login.addAccount(email, "pw-1")
        val viewModel = GlobalContext.get().get<LoginViewModel> { parametersOf(SavedStateHandle()) }
        val before = viewModel.loginRequestEvent.value
        viewModel.sendLoginRequest(email, "pw-1", null, null)
        var result: Any? = null
        start.waitFor("login") { result = viewModel.loginRequestEvent.value.takeIf { it !== before }; result is Result2.Success<*> }
        viewModel.addAccount(((result as Result2.Success<*>).data as LoginState.Success).loginSuccessData)
    }

    /** Starts [activity] as the app does (the home screen's avatar starts SettingsActivity) and gives it once it shows. */
    fun open(activity: Class<out FragmentActivity>): FragmentActivity {
        start.app.startActivity(Intent(start.app, activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        start.settle()
        return start.current as FragmentActivity
    }

    /** From a stored account's start: the home drawer's Settings opens SettingsActivity, whose account row opens the account settings. */
    fun openAccountSettings(): FragmentActivity {
        gateway.state.login.addAccount(email, "pw-1")
        start.storeAccount(email, "pw-1")
        start.launch()
        start.current!!.requireViewById<View>(R.id.tv_settings_menu).performClick()
        start.settle()
        val settings = start.current as SettingsActivity
        val accounts = settings.requireViewById<RecyclerView>(R.id.section_list1)
        start.waitFor("the account list shows the account") { accounts.childCount > 0 }
        accounts.getChildAt(0).performClick()
        start.waitFor("the account settings open") { current(settings).javaClass.simpleName == "SettingsAccountFragment" && email in start.visibleTexts(settings) }
        return settings
    }

    /** The active network reaches the internet (the about and help rows open only online). */
    fun online() {
        val connectivity = start.app.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) }
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
    }

    /** Taps the list row that shows [text], on the screen or in [root] (a sheet's view). */
    fun tapRow(text: String, root: View = start.current!!.window.decorView) {
        fun find(view: View): View? = when {
            view is TextView && view.isShown && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        var row = find(root) ?: throw AssertionError("no row \"$text\"\n${start.describe()}")
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
    }

    companion object {
        private var count = 0
    }
}

fun navHost(activity: FragmentActivity) =
    activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment

/** The settings screen on top of the navigation. */
fun current(activity: FragmentActivity): Fragment =
    navHost(activity).childFragmentManager.primaryNavigationFragment ?: navHost(activity).childFragmentManager.fragments.last()

/** The screen or dialog of that class name among the navigation's fragments. */
fun fragment(activity: FragmentActivity, name: String): Fragment? =
    navHost(activity).childFragmentManager.fragments.firstOrNull { it.javaClass.simpleName == name }

fun idle() = ShadowLooper.idleMainLooper()
