/*
 * Opens a mail from the inbox through openMail, then checks the gateway's side: the mail's stored
 * row loses its unread flag, and a PUT to emails/messages/read names the mail's id.
 */
package com.sysabex.yaaniemail.detail

import com.sysabex.yaaniemail.start.AppTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/** A mail opened from its inbox row is marked read at the gateway. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class DetailTest : DetailStart("reader@example.test") {

    @Test
    fun openingAMailFromTheInboxMarksItReadAtTheGateway() {
        val mail = openMail("Quarterly numbers", "Ann", "ann@example.test", "<p>Hello team. The numbers are in.</p>")
        val list = gateway.state.mail.mailbox(email)
        // The row is fetched under the mailbox's lock, but the wait below polls this same object,
        // so it sees the flag flip once the app's read call lands.
        val row = synchronized(list) { list.mails.first { it.id == mail.id } }
        start.waitFor("the mail read at the gateway") { !row.unread }
        assertTrue(gateway.calls.any { it.method == "PUT" && it.path == "emails/messages/read" && it.body.contains("${mail.id}") })
    }
}
