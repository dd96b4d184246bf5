/*
 * Opens a mail whose body holds one image and acts out a long press on it in the message web view.
 * The fake hit-test result tells the app that an image lies under the press, and the web view's
 * long-click listener opens the inline-image sheet. The sheet's Save row is then clicked. The test
 * checks that the system DownloadManager received a request for the image's address, that a toast
 * reports the start, and that the sheet closes.
 */
package com.sysabex.yaaniemail.detail

import android.Manifest
import android.app.DownloadManager
import android.webkit.WebView
import android.widget.TextView
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.widgets.inlineimagedownloadbottomsheet.InlineImageDownloadBottomSheetFragment
import com.sysabex.yaaniemail.widgets.messageview.MessageWebView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers

/**
 * A long press on an inline image of the open mail opens the inline-image sheet, and
 * its row hands the image to the system's DownloadManager.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class InlineImageTest : DetailStart("inline@example.test") {

    private fun sheet() = shown<InlineImageDownloadBottomSheetFragment>()

    @Test
    fun longPressingAnInlineImageOffersItsDownload() {
        val image = "https://images.example.test/team/photo.png"
        shadowOf(start.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        openMail("Team photo", "Ada Lovelace", "ada@example.test", "<p>Our team:</p><img src=\"$image\">")

        val web = activity.requireViewById<MessageWebView>(R.id.mailDetailWebView)
        // The shadow's hit-test result makes the web view report an image at this address, as a
        // real press on the image would.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image))
        // WebView.performLongClick goes to the Chromium provider, which ends in View's own long click: the listener.
        ReflectionHelpers.getField<android.view.View.OnLongClickListener>(ReflectionHelpers.getField<Any>(web, "mListenerInfo"), "mOnLongClickListener").onLongClick(web)
        start.waitFor("the inline-image sheet") { sheet() != null }

        val row = sheet()!!.requireView().findViewById<TextView>(R.id.action_title)!!
        assertEquals("Save", row.text.toString())
        (row.parent as android.view.View).performClick()
        val downloads = shadowOf(start.app.getSystemService(DownloadManager::class.java))
        // Request ids are probed from 0 through requestCount inclusive, so the first id's value
        // need not be known; with one request enqueued, ids 0 and 1 are checked.
        start.waitFor("the image handed to the DownloadManager") { (0L..downloads.requestCount).any { downloads.getRequest(it) != null } }
        // Takes the first request found in that range; the wait above ensures there is one.
        val request = (0L..downloads.requestCount).firstNotNullOf { downloads.getRequest(it) }
        assertEquals(image, shadowOf(request).uri.toString())
        assertEquals("Download started", ShadowToast.getTextOfLatestToast())
        // The sheet closes on its own after the hand-off; shown() returns null once its view is
        // gone.
        start.waitFor("the sheet closed") { sheet() == null }
    }
}
