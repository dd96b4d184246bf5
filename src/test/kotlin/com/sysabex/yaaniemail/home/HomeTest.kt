package com.sysabex.yaaniemail.home

import android.accounts.AccountManager as AndroidAccounts
import android.content.Intent
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.daimajia.swipe.SwipeLayout
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.appwidget.inbox.InboxAppWidget
import com.sysabex.yaaniemail.appwidget.inbox.InboxAppWidgetService
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.email.messages.activities.MailListActivity
import com.sysabex.yaaniemail.ui.email.messages.adapters.FolderListAdapter
import com.sysabex.yaaniemail.ui.email.messages.adapters.MailListAdapter
import com.sysabex.yaaniemail.ui.email.messages.fragments.AddFolderDialogFragment
import com.sysabex.yaaniemail.ui.email.messages.fragments.MailDetailFragment
import com.sysabex.yaaniemail.ui.email.messages.fragments.MoreActionsBottomSheetDialogFragment
import com.sysabex.yaaniemail.utils.extensions.putStringPreference
import app.network.api.EventStream
import com.sysabex.yaaniemail.data.models.SyncAction
import gateway.GatewayFolder
import gateway.GatewayMail
import io.reactivex.Flowable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

/**
 * Through the home screen's rows, menus, sheets and drawer: the drawn inbox; the drawer's
 * folder rows and add-folder row; the selection menu's delete and More sheet, the swipe row's delete;
 * the inbox widget; new mail through the event stream and through pull-to-refresh.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class HomeTest {

    private val gateway = StartGateway.gateway
    private val start = AppStart(gateway)
    // One account per test: the gateway keeps its mailboxes for the whole sandbox.
    private var email = "home@example.test"
    private val box get() = gateway.state.mail.mailbox(email)
    private val activity get() = start.current as FragmentActivity
    private val list get() = activity.findViewById<RecyclerView>(R.id.mailRecyclerView)!!

    @After
    fun tearDown() {
        // The screens go first, so nothing of theirs registers account listeners while the accounts go.
        start.close()
        ShadowLooper.idleMainLooper()
        val accounts = GlobalContext.get().get<AccountManager>()
        AndroidAccounts.get(start.app).accounts.forEach { accounts.removeAccount(start.app, it.name) }
    }

    private fun launchWithMail(): GatewayMail {
        gateway.state.login.addAccount(email, "secret-1")
        val mail = box.deliver(2, "Quarterly numbers", "Grace Hopper", "grace@example.test")
        box.deliver(5, "Sent minutes", "Home", email)
        start.storeAccount(email, "secret-1")
        start.launch()
        assertTrue(start.describe(), start.current is MailListActivity)
        start.waitFor("the inbox draws its mail") { "Quarterly numbers" in drawn() }
        // The start clears the expired cache and lists the inbox again (new local ids and rows); a row is taken once they stay for 2 s.
        var ids = localIds()
        var since = System.currentTimeMillis()
        start.waitFor("the start's listings end") {
            localIds().let { if (it != ids) { ids = it; since = System.currentTimeMillis() } }
            System.currentTimeMillis() - since > 2_000
        }
        return mail
    }

    @Test
    fun theDrawnInboxShowsThreeMailsSendersAndSubjects() {
        email = "drawn@example.test"
        box.deliver(2, "Lunch plans", "Ada Lovelace", "ada@example.test")
        box.deliver(2, "Build report", "Alan Turing", "alan@example.test")
        launchWithMail()
        start.waitFor("three rows drawn with senders and subjects") {
            drawn().containsAll(listOf("Grace Hopper", "Quarterly numbers", "Ada Lovelace", "Lunch plans", "Alan Turing", "Build report"))
        }
        assertFalse("Sent minutes" in drawn())
    }

    @Test
    fun aMailWithoutSenderIsDrawnInTheInbox() {
        email = "nosender@example.test"
        box.deliver(2, "No sender here", "", "")
        launchWithMail()
        start.waitFor("the mail without sender drawn") { "No sender here" in drawn() }
    }

    @Test
    fun aSelectionEndedWithBackLeavesATapToOpenTheMail() {
        launchWithMail()
        row("Quarterly numbers").binding.swipeLayout.surfaceView.performLongClick()
        val toolbar = activity.findViewById<Toolbar>(R.id.mailListToolbar)!!
        start.waitFor("the selection menu") { toolbar.menu.findItem(R.id.action_multiselection_delete)?.isVisible == true }

        // The system's back ends the selection: a tap on a row opens its mail.
        activity.onBackPressedDispatcher.onBackPressed()
        start.waitFor("the selection ended") { toolbar.menu.findItem(R.id.action_multiselection_delete)?.isVisible != true }
        row("Quarterly numbers").binding.swipeLayout.surfaceView.performClick()
        start.waitFor("the mail opens") { shown<MailDetailFragment>() != null }
    }

    @Test
    fun theSelectionMenusDeleteMovesTheMailToTheTrash() {
        email = "select@example.test"
        val mail = launchWithMail()
        row("Quarterly numbers").binding.swipeLayout.surfaceView.performLongClick()
        val toolbar = activity.findViewById<Toolbar>(R.id.mailListToolbar)!!
        start.waitFor("the selection menu") { toolbar.menu.findItem(R.id.action_multiselection_delete)?.isVisible == true }
        // The toolbar's menu button lists the selection's options; the user taps Delete.
        tapOption(toolbar, "Delete")
        start.waitFor("moved to the trash at the gateway") { mail.folderId == 3 }
    }

    @Test
    fun theMoreSheetOfAWholeSelectionOffersDeselectAll() {
        email = "whole@example.test"
        launchWithMail()
        // The inbox's one mail selected is the whole list: the More sheet offers Deselect all, not Select all.
        row("Quarterly numbers").binding.swipeLayout.surfaceView.performLongClick()
        val toolbar = activity.findViewById<Toolbar>(R.id.mailListToolbar)!!
        start.waitFor("the selection menu") { toolbar.menu.findItem(R.id.action_multiselection_delete)?.isVisible == true }
        tapOption(toolbar, "More")
        val shows = { id: Int -> shown<MoreActionsBottomSheetDialogFragment>()?.view?.findViewById<View>(id)?.isShown == true }
        start.waitFor("the More sheet's select row") { shows(R.id.moreActionsTwelfthOption) || shows(R.id.moreActionsThirteenthOption) }
        assertTrue("Deselect all offered", shows(R.id.moreActionsThirteenthOption))
        assertFalse("Select all offered", shows(R.id.moreActionsTwelfthOption))
    }

    /** Opens the toolbar's menu of options and taps the one titled [title]. */
    private fun tapOption(toolbar: Toolbar, title: String) {
        toolbar.showOverflowMenu()
        val options = { shadowOf(start.app).latestPopupWindow?.takeIf { it.isShowing }?.contentView as? ListView }
        val index = { options()?.let { l -> (0 until l.childCount).firstOrNull { title in texts(l.getChildAt(it)) } } }
        start.waitFor("the menu's $title option") { index() != null }
        options()!!.run { performItemClick(getChildAt(index()!!), index()!!, adapter.getItemId(index()!!)) }
    }

    @Test
    fun theSwipeRowsDeleteMovesTheMailToTheTrash() {
        email = "swipe@example.test"
        val mail = launchWithMail()
        val holder = row("Quarterly numbers")
        start.tapSwipeButton(holder.binding.swipeLayout, holder.binding.conversationSwipeDeleteLayout)
        start.waitFor("moved to the trash at the gateway") { mail.folderId == 3 }
    }

    @Test
    fun theDrawersFolderRowsSwitchFoldersAndItsAddFolderRowCreatesAFolder() {
        email = "drawer@example.test"
        launchWithMail()
        drawerRow("5").performClick()
        start.waitFor("the Sent folder listed") { listed("Sent minutes") && !listed("Quarterly numbers") }
        drawerRow("2").performClick()
        start.waitFor("the inbox listed again") { listed("Quarterly numbers") }

        drawerRow("").performClick()
        start.waitFor("the add-folder dialog") { shown<AddFolderDialogFragment>() != null }
        val dialog = shown<AddFolderDialogFragment>()!!.requireView()
        val name = dialog.findViewById<EditText>(R.id.input_text)!!
        val create = dialog.findViewById<View>(R.id.done_button)!!
        name.setText("   ")
        start.waitFor("a blank name is refused") { !create.isEnabled }
        name.setText("Projects")
        start.waitFor("a name is taken") { create.isEnabled }
        create.performClick()
        start.waitFor("the folder created at the gateway") { box.folders.any { it.name == "Projects" } }
    }

    @Test
    fun aFolderDeletedAtTheGatewayLeavesTheDrawerThroughTheDiff() {
        email = "folderdiff@example.test"
        val folder = GatewayFolder(box.newFolderId(), "Projects").also { box.folders += it }
        launchWithMail()
        drawerRow(folder.id.toString())
        start.waitFor("the start's sync asked its diff") { gateway.calls.any { it.path == "emails/diff" && gateway.accountOf(it) == email } }
        // Deleted by another client: only the inbox's next diff tells the app.
        synchronized(box) { box.folders -= folder; box.log("delete", mapOf("id" to folder.id), "folders") }
        drawerRow("5").performClick()
        start.waitFor("the Sent folder listed") { listed("Sent minutes") }
        drawerRow("2").performClick()
        val drawer = activity.findViewById<RecyclerView>(R.id.drawerMenuRecycler)!!
        start.waitFor("the folder gone from the drawer") { (drawer.adapter as FolderListAdapter).currentList.none { it.id == folder.id.toString() } }
    }

    @Test
    fun aMailDeliveredAtTheGatewayShowsAfterPullToRefresh() {
        email = "refresh@example.test"
        // The account's event stream stays silent (a test stand-in), so only the refresh's diff can bring the mail.
        loadKoinModules(module {
            scope(named("ACCOUNT")) {
                scoped<EventStream> { object : EventStream { override val events = Flowable.never<SyncAction>(); override fun close() {} } }
            }
        })
        launchWithMail()
        // A folder's first sync asks its diff from the time it starts; the new mail comes after it.
        start.waitFor("the start's sync asked its diff") { gateway.calls.any { it.path == "emails/diff" && gateway.accountOf(it) == email } }
        box.deliver(2, "Fresh arrival", "Ada Lovelace", "ada@example.test")
        // The pull gesture's end: SwipeRefreshLayout hands it to its listener.
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.mailListSwipeRefresh)!!
        ReflectionHelpers.getField<SwipeRefreshLayout.OnRefreshListener>(refresh, "mListener").onRefresh()
        start.waitFor("the new mail listed") { listed("Fresh arrival") }
    }

    @Test
    fun aNewMailReachesTheOpenInboxThroughTheEventStream() {
        email = "live@example.test"
        launchWithMail()
        // Delivery publishes the ADD event on the account's event stream; no refresh follows.
        synchronized(box) { box.deliver(2, "Fresh arrival", "Ada Lovelace", "ada@example.test") }
        start.waitFor("the new mail listed without a refresh", 30_000) { listed("Fresh arrival") }
    }

    @Test
    fun theInboxWidgetListsTheInboxAndDeletesFromIt() {
        email = "widget@example.test"
        val mail = launchWithMail()
        start.app.putStringPreference("inboxWidgetPrefsAccountId", email)
        val factory = InboxAppWidgetService.WidgetItemFactory(start.app)
        factory.onDataSetChanged()
        start.waitFor("the widget lists the inbox") { factory.count == 2 }
        val row = factory.getViewAt(0).apply(start.app, null)
        assertTrue(texts(row).toString(), "Quarterly numbers" in texts(row))

        // The row's delete fill-in intent, sent as the widget's click template would.
        InboxAppWidget().onReceive(start.app, Intent("UPDATE_ITEM").putExtra("widgetInboxItemMailIdDel", mail.id.toString()))
        start.waitFor("deleted to the trash at the gateway") { mail.folderId == 3 }
        assertEquals(3, mail.folderId)
    }

    /** The senders and subjects of the rows that the list draws inside its bounds. */
    private fun drawn(): List<String> = (0 until list.childCount).mapNotNull { list.getChildViewHolder(list.getChildAt(it)) as? MailListAdapter.ContentViewHolder }
        .flatMap { listOf(it.binding.content.conversationListItemFrom, it.binding.content.conversationListItemSubject) }
        .filter { it.isShown && it.getGlobalVisibleRect(Rect()) }.map { it.text.toString() }

    private fun row(subject: String): MailListAdapter.ContentViewHolder {
        val find = {
            (0 until list.childCount).mapNotNull { list.getChildViewHolder(list.getChildAt(it)) as? MailListAdapter.ContentViewHolder }
                .firstOrNull { it.binding.content.conversationListItemSubject.text == subject }
        }
        start.waitFor("the row of '$subject'") { find() != null }
        return find()!!
    }

    /** Opens the drawer with the toolbar's menu icon and returns the row of the folder [id] ("" is the add-folder row). */
    private fun drawerRow(id: String): View {
        activity.findViewById<View>(R.id.mailListMenuIcon)!!.performClick()
        val drawer = activity.findViewById<RecyclerView>(R.id.drawerMenuRecycler)!!
        val index = { (drawer.adapter as FolderListAdapter).currentList.indexOfFirst { it.id == id } }
        start.waitFor("the drawer's row of folder '$id'") { index() >= 0 && drawer.findViewHolderForAdapterPosition(index()) != null }
        return drawer.findViewHolderForAdapterPosition(index())!!.itemView
    }

    private inline fun <reified T : Fragment> shown(): T? =
        activity.supportFragmentManager.all().filterIsInstance<T>().firstOrNull()?.takeIf { it.view != null }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun localIds() = ((list.adapter as ConcatAdapter).adapters[0] as PagingDataAdapter<*, *>).snapshot().items.map { (it as MailEntity).localId }

    // The list's paging adapter is checked rather than its rows: when two generations of the list follow each
    // other within a diff, Paging may leave the RecyclerView's ConcatAdapter behind under a loaded machine.
    private fun listed(subject: String): Boolean {
        val adapter = (list.adapter as ConcatAdapter).adapters[0] as PagingDataAdapter<*, *>
        return adapter.snapshot().items.any { (it as MailEntity).subject == subject }
    }

    private fun texts(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/**
 * Drags a mail row's surface to the left, as a finger would, taps [button] among the actions it reveals, and runs
 * the row's closing slide (Robolectric draws no frames, so the test runs the slide step); the row acts once closed.
 */
fun AppStart.tapSwipeButton(swipe: SwipeLayout, button: View) {
    val y = swipe.height / 2f
    val x = swipe.width - 10f
    val t = SystemClock.uptimeMillis()
    swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
    for (i in 1..10) swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * swipe.width / 10f, y, 0))
    swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10f, y, 0))
    waitFor("the row's actions revealed") { swipe.openStatus == SwipeLayout.Status.Open && button.isShown && button.width > 0 }
    button.performClick()
    waitFor("the row closed") { swipe.computeScroll(); swipe.openStatus == SwipeLayout.Status.Close }
}
