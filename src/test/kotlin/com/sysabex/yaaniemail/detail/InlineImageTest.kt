package com.sysabex.yaaniemail.detail

import android.Manifest
import android.accounts.AccountManager as AndroidAccounts
import android.app.DownloadManager
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailListViewModel
import com.sysabex.yaaniemail.widgets.inlineimagedownloadbottomsheet.InlineImageDownloadBottomSheetFragment
import com.sysabex.yaaniemail.widgets.messageview.MessageWebView
import gateway.ReadRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers

/**
 * Issue 6, J13: a long press on an inline image of the open mail opens the inline-image sheet, and
 * its row hands the image to the system's DownloadManager.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class InlineImageTest {

    private val gateway = StartGateway.gateway
    private val start = AppStart(gateway)
    private val email = "inline@example.test"

    @After
    fun tearDown() {
        start.close()
        ShadowLooper.idleMainLooper()
        val accounts = GlobalContext.get().get<AccountManager>()
        AndroidAccounts.get(start.app).accounts.forEach { accounts.removeAccount(start.app, it.name) }
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun sheet() = (start.current as FragmentActivity).supportFragmentManager.all()
        .filterIsInstance<InlineImageDownloadBottomSheetFragment>().firstOrNull()?.takeIf { it.view != null }

    @Test
    fun longPressingAnInlineImageOffersItsDownload() {
        val image = "https://images.example.test/team/photo.png"
        gateway.state.login.addAccount(email, "secret-1")
        val mail = gateway.state.read.box(email).deliver(
            gateway.state.mail.mailbox(email), ReadRoutes.INBOX, "Team photo", "Ada Lovelace", "ada@example.test",
            "<p>Our team:</p><img src=\"$image\">", listOf(email),
        )
        shadowOf(start.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        start.storeAccount(email, "secret-1")
        start.launch()
        start.waitFor("the inbox lists the mail") { "Team photo" in start.visibleTexts() }
        val activity = start.current as FragmentActivity
        activity.getViewModel<MailListViewModel>().openMessage(mail.id.toString(), ReadRoutes.INBOX.toString())
        start.waitFor("the detail screen shows the mail") { "Ada Lovelace" in start.visibleTexts() }

        val web = activity.requireViewById<MessageWebView>(R.id.mailDetailWebView)
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image))
        // WebView.performLongClick goes to the Chromium provider, which ends in View's own long click: the listener.
        ReflectionHelpers.getField<android.view.View.OnLongClickListener>(ReflectionHelpers.getField<Any>(web, "mListenerInfo"), "mOnLongClickListener").onLongClick(web)
        start.waitFor("the inline-image sheet") { sheet() != null }

        val row = sheet()!!.requireView().findViewById<TextView>(R.id.action_title)!!
        assertEquals("Save", row.text.toString())
        (row.parent as android.view.View).performClick()
        start.waitFor("the sheet closed") { sheet() == null }
        assertEquals("Download started", ShadowToast.getTextOfLatestToast())
        val downloads = shadowOf(start.app.getSystemService(DownloadManager::class.java))
        val request = (0L..downloads.requestCount).firstNotNullOf { downloads.getRequest(it) }
        assertEquals(image, shadowOf(request).uri.toString())
    }
}
