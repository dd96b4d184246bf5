package com.sysabex.yaaniemail.compose

import android.accounts.AccountManager as AndroidAccounts
import androidx.appcompat.widget.SearchView
import com.google.android.material.textfield.TextInputLayout
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper

/** Issue 7, J16: from the home screen, the advanced search and the quick search narrow the inbox to the matching mail. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SearchTest {
    private val gateway = StartGateway.gateway
    private val start = AppStart(gateway)
    private val email = "seda@example.test"

    @After
    fun tearDown() {
        val accounts = GlobalContext.get().get<AccountManager>()
        AndroidAccounts.get(start.app).accounts.forEach { accounts.removeAccount(start.app, it.name) }
        start.close()
    }

    private fun launchHome() {
        gateway.state.login.addAccount(email, "secret-1")
        gateway.state.mail.mailbox(email).deliver(2, "Quarterly report", "Alice", "alice@corp.test")
        gateway.state.mail.mailbox(email).deliver(2, "Holiday photos", "Bob", "bob@corp.test")
        start.storeAccount(email, "secret-1")
        start.launch()
        waitFor("the inbox") { "Holiday photos" in start.visibleTexts() && "Quarterly report" in start.visibleTexts() }
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("$what\n${start.describe()}")
    }

    @Test
    fun theAdvancedSearchListsOnlyTheMatchingMail() {
        launchHome()
        // The home toolbar's search field opens the advanced search screen.
        start.current!!.findViewById<SearchView>(R.id.mailSearchView)
            .findViewById<android.view.View>(androidx.appcompat.R.id.search_plate).performClick()
        waitFor("the advanced search screen") { start.current!!.findViewById<TextInputLayout>(R.id.inputLayout) != null }
        start.current!!.findViewById<TextInputLayout>(R.id.inputLayout).editText!!.setText("report")

        waitFor("the matching mail alone") { "Quarterly report" in start.visibleTexts() && "Holiday photos" !in start.visibleTexts() }
    }

    @Test
    fun theQuickSearchNarrowsTheHomeList() {
        launchHome()
        start.current!!.findViewById<SearchView>(R.id.mailSearchView).setQuery("Holiday", true)

        waitFor("the home list narrowed") { "Holiday photos" in start.visibleTexts() && "Quarterly report" !in start.visibleTexts() }
        assertFalse(gateway.calls.none { it.query["search"] == "Holiday" })
    }
}
