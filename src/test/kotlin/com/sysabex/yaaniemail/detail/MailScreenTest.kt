package com.sysabex.yaaniemail.detail

import android.accounts.AccountManager as AndroidAccounts
import androidx.fragment.app.FragmentActivity
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailListViewModel
import com.sysabex.yaaniemail.widgets.messageview.MessageWebView
import gateway.GatewayAttachment
import gateway.ReadRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper

/**
 * Issue 6, J13: tapping a mail on the home list opens the detail screen, which shows its subject,
 * sender, body and attachments; reply opens the composer on that mail.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class MailScreenTest {

    private val gateway = StartGateway.gateway
    private val start = AppStart(gateway)
    private val email = "screen@example.test"

    @After
    fun tearDown() {
        // The screens go first, so nothing of theirs registers account listeners while the accounts go.
        start.close()
        ShadowLooper.idleMainLooper()
        val accounts = GlobalContext.get().get<AccountManager>()
        AndroidAccounts.get(start.app).accounts.forEach { accounts.removeAccount(start.app, it.name) }
    }

    @Test
    fun openingAMailFromTheInboxShowsItAndReplyOpensTheComposer() {
        gateway.state.login.addAccount(email, "secret-1")
        val mail = gateway.state.read.box(email).deliver(
            gateway.state.mail.mailbox(email), ReadRoutes.INBOX, "Budget review", "Grace Hopper", "grace@example.test",
            "<p>The budget review moves to Friday.</p>", listOf(email),
            listOf(GatewayAttachment("a1", "budget.csv", "text/csv", "x,y\n".toByteArray())),
        )
        start.storeAccount(email, "secret-1")
        start.launch()
        start.waitFor("the inbox lists the mail") { "Budget review" in start.visibleTexts() }

        val activity = start.current as FragmentActivity
        activity.getViewModel<MailListViewModel>().openMessage(mail.id.toString(), ReadRoutes.INBOX.toString())
        start.waitFor("the detail screen shows the mail") { "Grace Hopper" in start.visibleTexts() }
        assertTrue(start.describe(), "Budget review" in start.visibleTexts())
        assertTrue(start.describe(), "budget.csv" in start.visibleTexts())
        val web = activity.requireViewById<MessageWebView>(R.id.mailDetailWebView)
        assertTrue(shadowOf(web).lastLoadDataWithBaseURL.data.contains("The budget review moves to Friday."))

        // J17 from the screen: the attachment row's download button resolves it at the gateway.
        activity.requireViewById<android.view.View>(R.id.attachment_action_button).performClick()
        start.waitFor("the attachment resolved") { gateway.calls.any { it.method == "GET" && it.path.startsWith("attachments/resolve/${mail.id}/a1") } }

        activity.requireViewById<android.view.View>(R.id.reply_button).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(EmailComposerActivity::class.java.name, intent.component?.className)
        assertEquals(EmailComposerActivity.ACTION_REPLY, intent.action)
        assertEquals(mail.id.toString(), intent.getStringExtra(EmailComposerActivity.EXTRA_EXISTING_MESSAGE_ID))
    }
}
