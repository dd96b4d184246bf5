package com.sysabex.yaaniemail.detail

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity
import com.sysabex.yaaniemail.ui.email.messages.fragments.ConversationDetailArgs
import com.sysabex.yaaniemail.ui.email.messages.fragments.ConversationDetailFragment
import com.sysabex.yaaniemail.widgets.bottomsheetdialog.BottomSheetDialogFragment
import gateway.GatewayMessage
import gateway.ReadRoutes
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * Two mails of one conversation at the gateway; the home screen's nav controller opens the
 * conversation screen (nav_graph_mail's conversationDetailFragment), which shows the subject, the
 * count and both senders with their first lines; opening it marks both mails read at the gateway
 * (the conversation's own action path), and the quick-action sheet that a mail's three-dot button
 * opens has a Reply that opens the composer on that mail.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class ConversationTest : DetailStart("thread@example.test") {

    private fun shownTexts() = textViews(shown<ConversationDetailFragment>()?.view).map { it.text.toString() }

    /** Delivers the conversation's two mails, starts on the inbox and opens the conversation screen. */
    private fun openConversation(): List<GatewayMessage> {
        gateway.state.login.addAccount(email, "secret-1")
        val read = gateway.state.read.box(email)
        val list = gateway.state.mail.mailbox(email)
        val first = read.deliver(list, ReadRoutes.INBOX, "Trip plan", "Ann", "ann@example.test", "<p>Shall we go on Friday?</p>", listOf(email))
        val second = read.deliver(list, ReadRoutes.INBOX, "Trip plan", "Bob", "bob@example.test", "<p>Friday suits me.</p>", listOf(email),
            conversationId = first.id)
        start.storeAccount(email, "secret-1")
        start.launch()
        start.waitFor("the inbox") { "Trip plan" in start.visibleTexts() }
        val home = activity.supportFragmentManager.all().filterIsInstance<NavHostFragment>().first().navController
        home.navigate(R.id.conversationDetailFragment, ConversationDetailArgs(first.id, 0).toBundle())
        start.waitFor("the conversation shows both mails") {
            shownTexts().containsAll(listOf("Trip plan", "2", "Ann", "Shall we go on Friday?", "Bob", "Friday suits me."))
        }
        return listOf(first, second)
    }

    @Test
    fun aConversationShowsItsMailsAndOpeningItMarksThemReadAtTheGateway() {
        val mails = openConversation()
        val list = gateway.state.mail.mailbox(email)
        val rows = synchronized(list) { list.mails.filter { row -> mails.any { it.id == row.id } } }
        start.waitFor("both mails read at the gateway") { rows.size == 2 && rows.none { it.unread } }
        assertTrue(gateway.calls.any { it.method == "PUT" && it.path == "emails/messages/read" && it.body.contains("${mails[1].id}") })
    }

    @Test
    fun theQuickActionSheetsReplyOpensTheComposerOnItsMail() {
        val second = openConversation()[1]
        // The sheet opens only on request: the second mail's three-dot button asks for it.
        assertEquals(null, shown<BottomSheetDialogFragment>())
        val bob = textViews(shown<ConversationDetailFragment>()?.view).first { it.text == "Bob" }
        generateSequence<View>(bob) { it.parent as? View }.mapNotNull { it.findViewById<View>(R.id.img_conversation_detail_collapsed_three_dot) }
            .first().performClick()
        start.waitFor("the quick-action sheet") { textViews(shown<BottomSheetDialogFragment>()?.view).any { it.text == "Reply" } }
        val reply = textViews(shown<BottomSheetDialogFragment>()?.view).first { it.text == "Reply" }
        generateSequence<View>(reply) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        lateinit var composer: android.content.Intent
        start.waitFor("the composer started") { shadowOf(activity).nextStartedActivity?.also { composer = it } != null }
        start.waitFor("the sheet closed") { shown<BottomSheetDialogFragment>() == null }
        assertEquals(EmailComposerActivity::class.java.name, composer.component?.className)
        assertEquals("composerActionReply", composer.action)
        assertEquals(second.id.toString(), composer.getStringExtra("composerExistingMessageId"))
    }
}
