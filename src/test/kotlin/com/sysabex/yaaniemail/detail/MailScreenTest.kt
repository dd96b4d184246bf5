package com.sysabex.yaaniemail.detail

import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity
import com.sysabex.yaaniemail.widgets.messageview.MessageWebView
import gateway.GatewayAttachment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * Issue 6, J13: tapping a mail on the home list opens the detail screen, which shows its subject,
 * sender, body and attachments; reply opens the composer on that mail.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class MailScreenTest : DetailStart("screen@example.test") {

    @Test
    fun openingAMailFromTheInboxShowsItAndReplyOpensTheComposer() {
        val mail = openMail(
            "Budget review", "Grace Hopper", "grace@example.test", "<p>The budget review moves to Friday.</p>",
            listOf(GatewayAttachment("a1", "budget.csv", "text/csv", "x,y\n".toByteArray())),
        )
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
