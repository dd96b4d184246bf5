/*
 * Checks that the home screen's two search paths narrow a seeded inbox, using the same gateway,
 * AppStart and tearDown pattern as the results tests. Here the account address is fixed. listed()
 * reads mail subjects from a list's paging snapshots, whether it has a ConcatAdapter or a single
 * adapter. Each test waits for the matching subjects, and the quick search also for the gateway
 * call.
 */
package com.sysabex.yaaniemail.compose

import android.accounts.AccountManager as AndroidAccounts
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.sysabex.yaaniemail.ui.email.messages.adapters.ListAdapterBase
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/** From the home screen, the advanced search and the quick search narrow the inbox to the matching mail. */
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
        // Waits on the exact subject set rather than a row count, so both seeded mails must be
        // listed.
        start.waitFor("the inbox") { listed(R.id.mailRecyclerView) == setOf("Quarterly report", "Holiday photos") }
    }

    /** The subjects the list with this id holds (its mail rows, after any header rows). */
    private fun listed(id: Int): Set<String> {
        val list = start.current!!.findViewById<RecyclerView>(id) ?: return emptySet()
        // Falls back to the list's single adapter when it is not a ConcatAdapter; it yields an
        // empty list when there is no adapter.
        val adapters = (list.adapter as? ConcatAdapter)?.adapters ?: listOfNotNull(list.adapter)
        return adapters.filterIsInstance<ListAdapterBase>().flatMap { it.snapshot().items }.map { it.subject }.toSet()
    }

    @Test
    fun theAdvancedSearchListsOnlyTheMatchingMail() {
        launchHome()
        // The home toolbar's search field opens the advanced search screen.
        start.current!!.findViewById<SearchView>(R.id.mailSearchView)!!
            .findViewById<android.view.View>(androidx.appcompat.R.id.search_plate)!!.performClick()
        start.waitFor("the advanced search screen") { start.current!!.findViewById<TextInputLayout>(R.id.inputLayout) != null }
        // No Done is pressed here; the wait relies on the advanced screen filtering from the typed
        // text alone.
        start.current!!.findViewById<TextInputLayout>(R.id.inputLayout)!!.editText!!.setText("report")

        start.waitFor("the matching mail alone") { listed(R.id.firstRecyclerView) == setOf("Quarterly report") }
    }

    @Test
    fun theQuickSearchNarrowsTheHomeList() {
        launchHome()
        // The second argument, true, submits the query as well as setting its text.
        start.current!!.findViewById<SearchView>(R.id.mailSearchView)!!.setQuery("Holiday", true)

        start.waitFor("the home list narrowed") { listed(R.id.mailRecyclerView) == setOf("Holiday photos") }
        // Confirms the query reached the gateway as its "search" parameter, not only as a local
        // narrowing.
        start.waitFor("the search at the gateway") { gateway.calls.any { it.query["search"] == "Holiday" } }
    }
}
