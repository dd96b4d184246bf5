package com.sysabex.yaaniemail.detail

import androidx.navigation.fragment.NavHostFragment
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.ui.email.messages.fragments.ConversationDetailArgs
import com.sysabex.yaaniemail.ui.email.messages.fragments.ConversationDetailFragment
import gateway.ReadRoutes
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * J13: two mails of one conversation at the gateway; the home screen's nav controller opens the
 * conversation screen, which shows the subject, the count and both senders with their first lines,
 * and opening it marks both mails read at the gateway (the conversation's own action path).
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class ConversationTest : DetailStart("thread@example.test") {

    @Test
    fun aConversationShowsItsMailsAndOpeningItMarksThemReadAtTheGateway() {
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
        fun shownTexts() = textViews(shown<ConversationDetailFragment>()?.view).map { it.text.toString() }
        start.waitFor("the conversation shows both mails") {
            shownTexts().containsAll(listOf("Trip plan", "2", "Ann", "Shall we go on Friday?", "Bob", "Friday suits me."))
        }

        val rows = synchronized(list) { list.mails.filter { it.id == first.id || it.id == second.id } }
        start.waitFor("both mails read at the gateway") { rows.none { it.unread } }
        assertTrue(gateway.calls.any { it.method == "PUT" && it.path == "emails/messages/read" && it.body.contains("${second.id}") })
    }
}
