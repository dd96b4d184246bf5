package com.sysabex.yaaniemail.detail

import android.app.DownloadManager
import android.content.Intent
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
 * Tapping a mail on the home list opens the detail screen, which shows its subject,
 * sender, body and attachments; the attachment downloads from the gateway; reply opens the composer on that mail.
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

        // From the screen: the attachment row's download button resolves it at the gateway and hands the
        // resolved address to the system's DownloadManager, which fetches the file from the gateway.
        activity.requireViewById<android.view.View>(R.id.attachment_action_button).performClick()
        val downloads = shadowOf(start.app.getSystemService(DownloadManager::class.java))
        start.waitFor("the download handed to the DownloadManager") { (0L..downloads.requestCount).any { downloads.getRequest(it) != null } }
        val uri = shadowOf((0L..downloads.requestCount).firstNotNullOf { downloads.getRequest(it) }).uri
        assertEquals("x,y\n", java.net.URL(uri.toString()).readText())
        assertTrue(gateway.calls.any { it.method == "GET" && it.path.startsWith("attachments/resolve/${mail.id}/a1") })

        activity.requireViewById<android.view.View>(R.id.reply_button).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(EmailComposerActivity::class.java.name, intent.component?.className)
        assertEquals(EmailComposerActivity.ACTION_REPLY, intent.action)
        assertEquals(mail.id.toString(), intent.getStringExtra(EmailComposerActivity.EXTRA_EXISTING_MESSAGE_ID))
    }

    @Test
    fun tappingAnAttachmentOpensItsDownloadedCopyThroughTheFileProvider() {
        val mail = openMail(
            "Figures", "Grace Hopper", "grace@example.test", "<p>The figures.</p>",
            listOf(GatewayAttachment("a1", "figures.csv", "text/csv", "q1,q2\n4,7\n".toByteArray())),
        )
        // The row (not its download button) previews the attachment.
        (activity.requireViewById<android.view.View>(R.id.attachment_action_button).parent as android.view.View).performClick()
        lateinit var opened: Intent
        start.waitFor("a viewer is started") { shadowOf(start.app).nextStartedActivity?.also { opened = it } != null }

        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("text/csv", opened.type)
        assertEquals("content", opened.data!!.scheme)
        assertEquals("com.sysabex.yaaniemail.fileprovider", opened.data!!.authority)
        assertTrue(opened.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The viewer reads the file the app fetched from the part's link at the gateway.
        assertEquals("q1,q2\n4,7\n", start.app.contentResolver.openInputStream(opened.data!!)!!.reader().readText())
        assertTrue(gateway.calls.any { it.method == "GET" && it.path == "attachments/resolve/${mail.id}/a1" })
    }
}
