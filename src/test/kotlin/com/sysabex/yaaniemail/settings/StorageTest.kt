/*
 * Checks the storage screen reached from the account settings' quota row. Each test puts mails of
 * set sizes into the gateway's mailbox and opens the screen through openStorageInformation. It
 * then either reads the texts on screen or clicks into one of the screen's two cleanup paths. The
 * trash card leads to StorageCleanupActivity listing trash mails, and a folder row leads to
 * StorageCleanupActivity hosting AdvancedSearchFragment. Every test delivers its mails before
 * opening the screen, and the opener waits for a 3.0 MB inbox, so each test needs a 3 MiB inbox
 * mail.
 */
package com.sysabex.yaaniemail.settings

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.FragmentActivity
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.mails.ui.email.messages.activities.StorageCleanupActivity
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchQueryStateArgs
import com.sysabex.yaaniemail.ui.email.advancedsearch.FilterItem
import com.sysabex.yaaniemail.ui.email.advancedsearch.search.presentation.AdvancedSearchFragment
import com.sysabex.yaaniemail.ui.email.advancedsearch.search.presentation.filterAdapter
import gateway.GatewayMail
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/** Storage information and cleanup, from the account settings' quota row. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class StorageTest : SettingsCase("store") {

    /** Delivers a mail of [size] bytes with an attachment (or without) into the account's folder [folderId]. */
    private fun deliver(folderId: Int, subject: String, size: Long, attachment: Boolean = true) {
        val box = gateway.state.mail.mailbox(email)
        // The mailbox is locked so that taking the new id and appending the mail happen as one
        // step against any other code that locks the same box.
        synchronized(box) { box.mails += GatewayMail(box.newMailId(), folderId, subject, "Sender", "sender@example.test", attachment = attachment, size = size) }
    }

    private fun openStorageInformation(): FragmentActivity {
        // 5,242,880 used of 104,857,600 bytes is 5%, the figure that both the quota row and the
        // storage screen are awaited with.
        gateway.state.settings.usedQuota = 5_242_880L
        gateway.state.settings.totalQuota = 104_857_600L
        val settings = openAccountSettings()
        // Waits for the quota text before tapping, so the tap lands on a loaded settings screen.
        start.waitFor("the quota row shows the quota") { start.visibleTexts().any { it.endsWith("used (5%)") } }
        tapRow(start.app.getString(R.string.user_settings_quota_menu_title))
        start.waitFor("the storage information opens") { current(settings).javaClass.simpleName == "SettingsStorageInformationFragment" }
        // Callers must have delivered a 3 MiB inbox mail first; without it this wait fails with
        // the screen's texts in the error.
        start.waitFor("the inbox size and the quota line show") { start.visibleTexts().let { t -> "3.0 MB" in t && t.any { it.endsWith("used (5%)") } } }
        return settings
    }

    @Test
    fun theFoldersShowTheirSizesAndTheQuota() {
        deliver(INBOX, "Holiday photos", 3_145_728L)
        deliver(TRASH, "Old video", 1_048_576L)
        openStorageInformation()
        // The opener waits only for the inbox size, so the trash card's 1.0 MB is awaited here
        // before the texts are read once.
        start.waitFor("the trash card shows its size") { "1.0 MB" in start.visibleTexts() }
        val texts = start.visibleTexts()
        // The inbox row with its size, the trash card with its size, the quota line; no spam card (no spam mail).
        assertTrue(texts.toString(), texts.containsAll(listOf(start.app.getString(R.string.drawer_menu_inbox), "3.0 MB", "1.0 MB")))
        assertTrue(texts.toString(), texts.any { it.endsWith("used (5%)") })
        // No mail went into a spam folder, so no spam card may show.
        assertFalse(texts.toString(), start.app.getString(R.string.folder_Spam) in texts)
    }

    @Test
    fun theTrashCardStartsTheCleanupWithTheTrashMailsLargestFirst() {
        deliver(INBOX, "Holiday photos", 3_145_728L)
        deliver(TRASH, "Scan", 1_048_576L)
        deliver(TRASH, "Old video", 2_097_152L)
        deliver(TRASH, "Note", 4_096L, attachment = false)
        val settings = openStorageInformation()
        // In this test storage_second_action is the trash card's button; the click starts a new
        // activity that settle then launches.
        current(settings).requireView().requireViewById<View>(R.id.storage_second_action).performClick()
        start.settle()
        assertTrue(start.current is StorageCleanupActivity)
        start.waitFor("the trash mails show") { "Scan" in start.visibleTexts() }
        val texts = start.visibleTexts()
        // Only the tracked texts are kept, in screen order: Old video (2 MiB) before Scan (1 MiB)
        // proves largest first, and Note, a mail without attachment, must not show.
        assertEquals(listOf("Old video", "2.0 MB", "Scan", "1.0 MB"), texts.filter { it in setOf("Old video", "2.0 MB", "Scan", "1.0 MB", "Note") })
    }

    /** The other cleanup branch: a folder row opens the built advanced search in that folder with the attachment filter on. */
    @Test
    fun aFolderRowStartsTheSizeSearchWithTheAttachmentFilterOn() {
        deliver(INBOX, "Holiday photos", 3_145_728L)
        val settings = openStorageInformation()
        // The first row is the inbox, the only folder given mail here, which the folder id "2"
        // below confirms.
        current(settings).requireView().requireViewById<RecyclerView>(R.id.storage_recycler_view).getChildAt(0).performClick()
        start.settle()
        val cleanup = start.current as StorageCleanupActivity
        start.waitFor("the search shows its filters") { start.app.getString(R.string.fromLabel) in start.visibleTexts() }
        // The search lives in the NavHostFragment of fragmentContainer; single() fails the test
        // unless that host holds exactly one fragment.
        val search = (cleanup.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as NavHostFragment).childFragmentManager.fragments.single() as AdvancedSearchFragment
        // "2" is INBOX, carried as a string in the query state.
        assertEquals("2", search.arguments!!.getParcelable<AdvancedSearchQueryStateArgs>("queryState")!!.folderId)
        assertTrue(search.filterAdapter()!!.currentList.single { it is FilterItem.AttachmentItem }.isEnabled)
    }

    private companion object {
        /**
         * The folder id check on the search relies on INBOX being 2.
         */
        const val INBOX = 2
        const val TRASH = 3
    }
}
