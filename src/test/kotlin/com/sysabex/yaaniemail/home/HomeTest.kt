package com.sysabex.yaaniemail.home

import android.accounts.AccountManager as AndroidAccounts
import android.content.Intent
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.entities.MailEntity
import androidx.activity.ComponentActivity
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.appwidget.inbox.InboxAppWidget
import com.sysabex.yaaniemail.appwidget.inbox.InboxAppWidgetService
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.email.messages.activities.MailListActivity
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailListViewModel
import com.sysabex.yaaniemail.utils.extensions.putStringPreference
import gateway.GatewayMail
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * Issue 5: with an account stored, the start lands on the home screen's inbox (J11); the drawer's folder
 * switch shows another folder (J12); list actions reach the gateway (J14); the inbox widget lists the
 * inbox and deletes from it (J39); a mail delivered at the gateway reaches the open inbox through the
 * account's event stream (J11).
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

    @After
    fun tearDown() {
        val accounts = GlobalContext.get().get<AccountManager>()
        AndroidAccounts.get(start.app).accounts.forEach { accounts.removeAccount(start.app, it.name) }
        start.close()
    }

    private fun launchWithMail(): GatewayMail {
        gateway.state.login.addAccount(email, "secret-1")
        val mail = box.deliver(2, "Quarterly numbers", "Grace Hopper", "grace@example.test")
        box.deliver(5, "Sent minutes", "Home", email)
        start.storeAccount(email, "secret-1")
        start.launch()
        return mail
    }

    @Test
    fun aStoredAccountLandsOnTheInboxWhoseActionsReachTheGateway() {
        val mail = launchWithMail()
        assertTrue(start.describe(), start.current is MailListActivity)
        start.waitFor("the inbox lists its mail") { "Quarterly numbers" in start.visibleTexts() }
        assertFalse("Sent minutes" in start.visibleTexts())

        val viewModel = (start.current as ComponentActivity).getViewModel<MailListViewModel>()
        viewModel.markItemsAsRead(listOf(mail.id.toString()))
        start.waitFor("read at the gateway") { !mail.unread }
        viewModel.flagItems(listOf(mail.id.toString()))
        start.waitFor("flagged at the gateway") { mail.flagged }

        // J12: the drawer's folder list shows the folder picked (MailListDrawerMenuFragment.showFolder).
        viewModel.showFolder("5")
        start.waitFor("the Sent folder listed") { listed("Sent minutes") && !listed("Quarterly numbers") }
        viewModel.showInbox()
        start.waitFor("the inbox listed again") { listed("Quarterly numbers") }

        viewModel.archiveItems(listOf(mail.id.toString()))
        start.waitFor("moved to the trash at the gateway") { mail.folderId == 3 }
    }

    @Test
    fun aNewMailReachesTheOpenInboxThroughTheEventStream() {
        email = "live@example.test"
        launchWithMail()
        assertTrue(start.describe(), "Quarterly numbers" in start.visibleTexts())
        // Delivery publishes the ADD event on the account's event stream; no refresh follows.
        synchronized(box) { box.deliver(2, "Fresh arrival", "Ada Lovelace", "ada@example.test") }
        start.waitFor("the new mail listed without a refresh", 30_000) { listed("Fresh arrival") }
    }

    // The list's paging adapter is checked rather than its rows: when two generations of the list follow each
    // other within a diff, Paging may leave the RecyclerView's ConcatAdapter behind under a loaded machine.
    private fun listed(subject: String): Boolean {
        val list = start.current!!.findViewById<RecyclerView>(R.id.mailRecyclerView)!!
        val adapter = (list.adapter as ConcatAdapter).adapters[0] as PagingDataAdapter<*, *>
        return adapter.snapshot().items.any { (it as MailEntity).subject == subject }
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

    private fun texts(view: android.view.View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
