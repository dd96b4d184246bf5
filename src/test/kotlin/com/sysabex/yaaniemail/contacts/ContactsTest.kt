package com.sysabex.yaaniemail.contacts

import android.view.View
import androidx.activity.ComponentActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.network.api.Result2
import app.result.LoginState
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.email.messages.activities.MailListActivity
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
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

/**
 * Issue 9, J24/J25: the contacts tab of the home screen lists the contacts the gateway holds for the
 * account, its search narrows the list, and a contact's details show its organisation.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
    private val start = AppStart(gateway)
    private val email = "cem@example.test"

    @After
    fun tearDown() {
        val accounts = GlobalContext.get().get<AccountManager>()
        android.accounts.AccountManager.get(start.app).accounts.forEach { accounts.removeAccount(start.app, it.name) }
        start.close()
    }

    @Test
    fun theContactsTabListsSearchesAndOpensAContactsOrganisation() {
        gateway.state.contacts.addContact(email, "Ada Lovelace", "ada@example.test", company = "Analytical Engines")
        gateway.state.contacts.addContact(email, "Bob Stone", "bob@example.test")
        openContactsTab()
        waitForTexts("Ada Lovelace", "Bob Stone")

        search("ada")
        waitFor { texts().takeIf { "Bob Stone" !in it && "Ada Lovelace" in it } }
        assertTrue(gateway.calls.any { it.path == "contacts/list" && it.query["search"] == "ada" })

        rowOf("Ada Lovelace").performClick()
        waitForTexts("Analytical Engines")
    }

    @Test
    fun aSearchWithoutMatchesSaysSo() {
        gateway.state.contacts.addContact(email, "Ada Lovelace", "ada@example.test")
        openContactsTab()
        waitForTexts("Ada Lovelace")
        search("zzz")
        waitForTexts(start.app.getString(R.string.no_search_results))
    }

    private fun openContactsTab() {
        logIn()
        val home = start.current as MailListActivity
        find(home.window.decorView, BottomNavigationView::class.java)!!.selectedItemId = R.id.bottom_nav_menu_contacts
    }

    private fun search(query: String) {
        find(start.current!!.window.decorView, SearchView::class.java)!!.setQuery(query, true)
    }

    /** The list row that shows [text]. */
    private fun rowOf(text: String): View {
        var view: View = findText(start.current!!.window.decorView, text)!!
        while (view.parent !is RecyclerView) view = view.parent as View
        return view
    }

    private fun findText(view: View, text: String): View? {
        if (view is android.widget.TextView && view.text.toString() == text && view.isShown) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view) && view.isShown) return type.cast(view)
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    private fun texts(): List<String> = start.visibleTexts()

    private fun waitForTexts(vararg expected: String) {
        try {
            waitFor { texts().takeIf { it.containsAll(expected.toList()) } }
        } catch (e: AssertionError) {
            throw AssertionError("expected ${expected.toList()} on screen; ${start.describe()}")
        }
    }

    /** Logs in as LoginTest does, then lets the login screen open the home screen. */
    private fun logIn() {
        gateway.state.login.addAccount(email, "secret-7")
        start.launch()
        val viewModel = (start.current as ComponentActivity).getViewModel<LoginViewModel>()
        val before = viewModel.loginRequestEvent.value
        viewModel.sendLoginRequest(email, "secret-7", null, null)
        val result = waitFor { viewModel.loginRequestEvent.value.takeIf { it !== before && (it is Result2.Success || it is Result2.Failure) } }
        viewModel.addAccount(((result as Result2.Success<*>).data as LoginState.Success).loginSuccessData)
        start.settle()
        assertEquals(MailListActivity::class.java, start.current?.javaClass)
    }

    private fun <T : Any> waitFor(read: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            read()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }
}
