/*
 * Drives the mail app under Robolectric against the shared test gateway, with the main looper
 * paused. Each test seeds an account and mailbox at the gateway, launches the home screen through
 * AppStart and waits for the inbox. It then works the search or move screens by clicking views and
 * polling waitFor until the results adapter or the gateway's state matches. The `email` field must
 * be set before launchHome, because both launchHome and `box` read it on each call. tearDown
 * removes the stored accounts and closes the app after each test.
 */
package com.sysabex.yaaniemail.compose

import android.accounts.AccountManager as AndroidAccounts
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchDateFilterFragment
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchFilterAdapter
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchPersonFilterFragment
import com.sysabex.yaaniemail.ui.email.advancedsearch.FilterItem
import com.sysabex.yaaniemail.ui.calendar.adapters.PersonAdapter
import com.sysabex.yaaniemail.widgets.ContactsCompletionView
import gateway.GatewayMail
import com.sysabex.yaaniemail.ui.email.messages.adapters.FolderListAdapter
import com.sysabex.yaaniemail.ui.email.messages.adapters.ListAdapterBase
import com.sysabex.yaaniemail.ui.email.messages.adapters.MailListAdapter
import com.sysabex.yaaniemail.ui.email.messages.adapters.search.MailListPagingAdapter
import com.sysabex.yaaniemail.ui.email.messages.fragments.MoveFoldersBottomSheetDialogFragment
import com.sysabex.yaaniemail.ui.email.messages.fragments.MoreActionsBottomSheetDialogFragment
import com.sysabex.yaaniemail.home.tapSwipeButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * Done on the advanced search screen opens the results screen with the matching mail; its date
 * and From chips narrow the results.
 * The home list's move sheet, from a row's swipe "more" button and "Move to", moves a mail to the
 * folder picked, at the gateway.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SearchResultsTest {
    private val gateway = StartGateway.gateway
    private val start = AppStart(gateway)
    /**
     * Reassigned at the top of most tests so each of them seeds its own mailbox; the first test
     * keeps this address.
     */
    private var email = "results@example.test"
    /**
     * A getter rather than a stored value, so it resolves the mailbox of whatever `email` holds at
     * the moment of each read.
     */
    private val box get() = gateway.state.mail.mailbox(email)

    @After
    fun tearDown() {
        val accounts = GlobalContext.get().get<AccountManager>()
        // Removes each account the Android account store holds through the app's own manager, so a
        // stored account does not carry into the next test.
        AndroidAccounts.get(start.app).accounts.forEach { accounts.removeAccount(start.app, it.name) }
        start.close()
    }

    /**
     * Both delivered mails share the same first argument 2, the value the later tests also use for
     * mail they add straight to the box.
     */
    private fun launchHome() {
        gateway.state.login.addAccount(email, "secret-1")
        box.deliver(2, "Quarterly report", "Alice", "alice@corp.test")
        box.deliver(2, "Holiday photos", "Bob", "bob@corp.test")
        start.storeAccount(email, "secret-1")
        start.launch()
        start.waitFor("the inbox") {
            // Sums item counts over the ListAdapterBase parts of the ConcatAdapter only, so header
            // adapters are not counted; the total reaches 2 once both delivered mails are listed.
            val list = start.current!!.findViewById<RecyclerView>(R.id.mailRecyclerView)
            ((list?.adapter as? ConcatAdapter)?.adapters.orEmpty()).filterIsInstance<ListAdapterBase>().sumOf { it.itemCount } == 2
        }
    }

    /** The subjects of the results screen's rows. */
    private fun results(): Set<String> {
        // Returns an empty set while the results screen or its adapter is not there yet, so
        // waitFor keeps polling instead of throwing.
        val list = start.current!!.findViewById<RecyclerView>(R.id.searchResultsFirstRecyclerView) ?: return emptySet()
        val adapters = (list.adapter as? ConcatAdapter)?.adapters ?: return emptySet()
        // Reads the paging snapshot, which holds every loaded item rather than only the rows laid
        // out on screen.
        return adapters.filterIsInstance<MailListPagingAdapter>().flatMap { it.snapshot().items }.map { it.subjectText.toString() }.toSet()
    }

    /**
     * Depth-first: each fragment, then everything in its child manager, so a sheet is found
     * whether the activity hosts it or another fragment does.
     */
    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    @Test
    fun doneOnTheSearchScreenListsOnlyTheMatchingMail() {
        launchHome()
        doneOnTheSearchScreenWith("report")

        // Only "Quarterly report" contains "report"; "Holiday photos" must be left out.
        start.waitFor("the results screen with the matching mail alone") { results() == setOf("Quarterly report") }
    }

    /** The home toolbar's search field opens the search screen; Done there opens the results screen. */
    private fun doneOnTheSearchScreenWith(text: String) {
        // Clicking the SearchView's inner search plate opens the advanced search screen rather
        // than typing into the toolbar field.
        start.current!!.findViewById<SearchView>(R.id.mailSearchView)!!
            .findViewById<android.view.View>(androidx.appcompat.R.id.search_plate)!!.performClick()
        start.waitFor("the advanced search screen") { start.current!!.findViewById<TextInputLayout>(R.id.inputLayout) != null }
        val input = start.current!!.findViewById<TextInputLayout>(R.id.inputLayout)!!.editText!!
        input.setText(text)
        // Calling onEditorAction with IME_ACTION_DONE stands in for pressing Done on the soft
        // keyboard.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE)
    }

    @Test
    fun theDateFilterOlderThanAWeekNarrowsTheResults() {
        email = "dates@example.test"
        launchHome()
        // A report from a month ago, which the inbox has not listed yet; the search finds it at the gateway.
        synchronized(box) { box.mails += GatewayMail(box.newMailId(), 2, "Old report", "Carl", "carl@corp.test", time = System.currentTimeMillis() / 1000 - 30 * 86_400) }
        // The old mail's time is in seconds: the current time / 1000, minus 30 × 86,400 =
        // 2,592,000 seconds, or thirty days back.
        doneOnTheSearchScreenWith("report")
        start.waitFor("both reports") { results() == setOf("Quarterly report", "Old report") }

        // The results screen's first filter chip is the date; its sheet's second choice is "older than a week".
        val chips = start.current!!.findViewById<RecyclerView>(R.id.searchResultsSecondRecyclerView)!!
        // findViewHolderForAdapterPosition returns null until the chip list has been laid out,
        // hence the wait before the click.
        start.waitFor("the date chip") { chips.findViewHolderForAdapterPosition(0) != null }
        chips.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Assigned inside the wait's `also` block and read only after the wait has returned.
        lateinit var sheet: AdvancedSearchDateFilterFragment
        start.waitFor("the date sheet") {
            (start.current as FragmentActivity).supportFragmentManager.all()
                .filterIsInstance<AdvancedSearchDateFilterFragment>().firstOrNull()?.also { sheet = it }?.view != null
        }
        sheet.requireView().findViewById<android.view.View>(R.id.radioTwo)!!.performClick()

        start.waitFor("the old report alone") { results() == setOf("Old report") }
    }

    /**
     * More reports than the first load (three pages of the account's 1000) and the page after it:
     * scrolled past the first load, the list keeps its place when the next page comes in and reloads it.
     */
    @Test
    fun theResultsKeepTheirPlaceWhenAPageComesIn() {
        email = "many@example.test"
        launchHome()
        // 4,500 added mails plus the seeded "Quarterly report" make the 4,501 matches the later
        // wait expects; the appends happen while holding box's monitor.
        synchronized(box) { repeat(4_500) { box.mails += GatewayMail(box.newMailId(), 2, "Weekly report $it", "Dan", "dan@corp.test") } }
        doneOnTheSearchScreenWith("report")
        // The larger second argument gives these waits more time, since thousands of rows are
        // loaded.
        start.waitFor("the first load", 60_000) { results().size >= 3_000 }
        val list = start.current!!.findViewById<RecyclerView>(R.id.searchResultsFirstRecyclerView)!!
        // Position 2,990 lies near the end of the first 3,000-row load, which should bring in the
        // next page.
        list.scrollToPosition(2_990)
        start.waitFor("the second page", 60_000) { results().size >= 4_000 }
        list.scrollToPosition(3_600)
        start.waitFor("every report", 60_000) { results().size == 4_501 }
        // Allows ten rows of slack below the 3,600 target row that the list was scrolled to.
        start.waitFor("the list still at the 3600th row") { (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() >= 3_590 }
    }

    /** The results screen's From chip opens the person filter; a sender picked from its suggestions narrows the results. */
    @Test
    fun theFromChipsPickedSenderNarrowsTheResults() {
        email = "from@example.test"
        launchHome()
        synchronized(box) { box.mails += GatewayMail(box.newMailId(), 2, "Travel report", "Bob", "bob@corp.test") }
        doneOnTheSearchScreenWith("report")
        start.waitFor("both reports") { results() == setOf("Quarterly report", "Travel report") }

        val chips = start.current!!.findViewById<RecyclerView>(R.id.searchResultsSecondRecyclerView)!!
        // The From chip is found by its item type rather than by a fixed position; indexOfFirst
        // would give -1 if there were none.
        val from = (chips.adapter as AdvancedSearchFilterAdapter).currentList.indexOfFirst { it is FilterItem.FromItem }
        start.waitFor("the From chip") { chips.findViewHolderForAdapterPosition(from) != null }
        chips.findViewHolderForAdapterPosition(from)!!.itemView.performClick()
        lateinit var filter: AdvancedSearchPersonFilterFragment
        start.waitFor("the person filter") {
            (start.current as FragmentActivity).supportFragmentManager.all()
                .filterIsInstance<AdvancedSearchPersonFilterFragment>().firstOrNull()?.also { filter = it }?.view != null
        }
        val input = filter.requireView().findViewById<ContactsCompletionView>(R.id.contactsInput)!!.apply { requestFocus() }
        // commitText on the view's input connection types "ali" as a keyboard would, which feeds
        // the suggestions.
        input.onCreateInputConnection(EditorInfo())!!.commitText("ali", 1)
        val people = filter.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        start.waitFor("Alice offered") {
            (people.adapter as? PersonAdapter)?.currentList?.singleOrNull()?.email == "alice@corp.test" && people.findViewHolderForAdapterPosition(0) != null
        }
        people.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // After picking Alice, personFilterSecondTextView is clicked to apply the filter to the
        // results.
        filter.requireView().findViewById<android.view.View>(R.id.personFilterSecondTextView)!!.performClick()

        start.waitFor("Alice's report alone") { results() == setOf("Quarterly report") }
        // The last search request's body naming Alice's address shows the filter reached the
        // gateway rather than only narrowing the local list.
        assertTrue(gateway.calls.last { it.path == "emails/messages/search" }.body.contains("alice@corp.test"))
    }

    @Test
    fun theMoveSheetMovesTheMailToThePickedFolder() {
        email = "move@example.test"
        launchHome()
        // Later checks read this object's folderId, so it must be the gateway's own record of the
        // mail, not a copy.
        val mail = box.mails.first { it.subject == "Holiday photos" }
        val rows = start.current!!.findViewById<RecyclerView>(R.id.mailRecyclerView)!!
        // Only attached children are searched, so `first` throws unless the "Holiday photos" row
        // is on screen.
        val row = (0 until rows.childCount).map { rows.getChildViewHolder(rows.getChildAt(it)) }.filterIsInstance<MailListAdapter.ContentViewHolder>()
            .first { it.binding.content.conversationListItemSubject.text == "Holiday photos" }
        start.tapSwipeButton(row.binding.swipeLayout, row.binding.conversationSwipeMoreLayout)
        lateinit var more: MoreActionsBottomSheetDialogFragment
        // Waits until the move row is actually shown, not only until the sheet's view exists.
        start.waitFor("the more-actions sheet's move row") {
            (start.current as FragmentActivity).supportFragmentManager.all().filterIsInstance<MoreActionsBottomSheetDialogFragment>()
                .firstOrNull()?.also { more = it }?.view?.findViewById<android.view.View>(R.id.moreActionsEighthOption)?.isShown == true
        }
        more.requireView().findViewById<android.view.View>(R.id.moreActionsEighthOption)!!.performClick()
        lateinit var sheet: MoveFoldersBottomSheetDialogFragment
        start.waitFor("the move sheet") {
            (start.current as FragmentActivity).supportFragmentManager.all()
                .filterIsInstance<MoveFoldersBottomSheetDialogFragment>().firstOrNull()?.also { sheet = it }?.view != null
        }
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.moveToFolderList)!!
        // The sheet offers the folders MailFolder supports other than the one shown: the trash here.
        val trash = (list.adapter as FolderListAdapter).currentList.indexOfFirst { it.id == "3" }
        start.waitFor("the Trash row") { list.findViewHolderForAdapterPosition(trash) != null }
        list.findViewHolderForAdapterPosition(trash)!!.itemView.performClick()

        // Waits for both conditions: the mail's folder changed and the last recorded change listed
        // exactly this mail's id.
        start.waitFor("moved to the trash at the gateway") { mail.folderId == 3 && box.diffs.last().fields["id_list"] == listOf(mail.id) }
        assertEquals(listOf(mail.id), box.diffs.last().fields["id_list"])
    }
}
