package com.sysabex.yaaniemail.contacts

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import app.network.api.Result2
import app.result.LoginState
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.contacts.details.screens.ContactDetailsFragment
import com.sysabex.yaaniemail.contacts.list.screens.list.ContactListAdapter
import com.sysabex.yaaniemail.contacts.list.screens.list.ContactListFragment
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.login.activities.LoginActivity
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper

/**
 * Issue 9, J24/J25: the contact list (the contacts tab's screen) shows the contacts the gateway holds for
 * the logged-in account and its search narrows them; a contact's details show its organisation.
 * The screens are hosted in a plain activity: the home screen that hosts the tab does not open yet.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A sandbox of their own (the push and contacts tests: its key differs by this instrumentation setting only), so the
// account they log in stays out of LoginTest's sandbox.
@Config(instrumentedPackages = ["com.sysabex.yaaniemail.tests.loggedin"])
@LooperMode(LooperMode.Mode.PAUSED)
class ContactsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startGateway() {
            StartGateway.gateway
        }
    }

    private val gateway = StartGateway.gateway
    private val email = "cem@example.test"
    private val controllers = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val accounts = GlobalContext.get().get<AccountManager>()
        android.accounts.AccountManager.get(app).accounts.forEach { accounts.removeAccount(app, it.name) }
        controllers.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
    }

    @Test
    fun theListShowsTheGatewaysContactsSearchesAndOpensAContactsOrganisation() {
        gateway.state.contacts.addContact(email, "Ada Lovelace", "ada@example.test", company = "Analytical Engines")
        gateway.state.contacts.addContact(email, "Bob Stone", "bob@example.test")
        logIn()
        val host = show(ContactListFragment())
        waitForTexts(host, "Ada Lovelace", "Bob Stone")
        // No item animations, so a row the search removes leaves the screen at the next layout.
        val list = find(host.window.decorView, RecyclerView::class.java)!!
        list.itemAnimator = null

        find(host.window.decorView, SearchView::class.java)!!.setQuery("ada", true)
        try {
            val adapter = (list.adapter as ConcatAdapter).adapters[0] as ContactListAdapter
            waitFor { adapter.snapshot().items.map { it.toString() }.takeIf { items -> items.size == 1 && "Ada Lovelace" in items[0] } }
        } catch (e: AssertionError) {
            throw AssertionError("search did not narrow the list, shown: ${texts(host)}; calls: ${gateway.calls.filter { it.path.startsWith("contacts/") }.map { it.path + it.query }}")
        }
        assertTrue(gateway.calls.any { it.path == "contacts/list" && it.query["search"] == "ada" })

        // A tap on the row navigates to the details with the row's contact.
        val contact = ((list.adapter as ConcatAdapter).adapters[0] as ContactListAdapter).snapshot().items.single()
        val details = show(ContactDetailsFragment().apply { arguments = Bundle().apply { putParcelable("contact", contact) } })
        waitForTexts(details, "Analytical Engines")
    }

    @Test
    fun aSearchWithoutMatchesSaysSo() {
        gateway.state.contacts.addContact(email, "Ada Lovelace", "ada@example.test")
        logIn()
        val host = show(ContactListFragment())
        waitForTexts(host, "Ada Lovelace")
        find(host.window.decorView, SearchView::class.java)!!.setQuery("zzz", true)
        waitForTexts(host, host.getString(R.string.no_search_results))
    }

    private fun show(fragment: Fragment): FragmentActivity {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controllers += controller
        val activity = controller.get()
        activity.setTheme(R.style.Theme_YaaniEmail)
        controller.setup()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    private fun texts(activity: FragmentActivity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && !view.text.isNullOrBlank()) texts += view.text.toString()
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }

    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view) && view.isShown) return type.cast(view)
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    private fun waitForTexts(activity: FragmentActivity, vararg expected: String) {
        try {
            waitFor { texts(activity).takeIf { it.containsAll(expected.toList()) } }
        } catch (e: AssertionError) {
            throw AssertionError("expected ${expected.toList()} on screen, shown: ${texts(activity)}")
        }
    }

    /** Logs in on the login screen's view model as LoginTest does; the home screen it opens next is not needed. */
    private fun logIn() {
        gateway.state.login.addAccount(email, "secret-7")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        controllers += login
        val viewModel = login.get().getViewModel<LoginViewModel>()
        val before = viewModel.loginRequestEvent.value
        viewModel.sendLoginRequest(email, "secret-7", null, null)
        val result = waitFor { viewModel.loginRequestEvent.value.takeIf { it !== before && (it is Result2.Success || it is Result2.Failure) } }
        viewModel.addAccount(((result as Result2.Success<*>).data as LoginState.Success).loginSuccessData)
        ShadowLooper.idleMainLooper()
    }

    private fun <T : Any> waitFor(read: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            read()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}
