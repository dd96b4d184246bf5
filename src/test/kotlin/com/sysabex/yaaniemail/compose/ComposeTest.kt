/*
 * Exercises the mail composer end to end, from writing to sending, against the shared start
 * gateway, and in one test against a local GreenMail SMTP and IMAP server. startOn seeds a gateway
 * login, stores the account and launches it on its inbox. composerFrom taps a view and returns the
 * composer on top, and typeRecipient enters an address through the field's input connection. send
 * swaps in a test WorkManager with a synchronous executor, taps send and marks every enqueued
 * work's constraints met. sentBy polls the gateway for a message in Sent. waitFor idles the main
 * looper between polls and fails with the latest toast and the gateway calls it saw.
 */
package com.sysabex.yaaniemail.compose

import android.content.Intent
import android.view.inputmethod.EditorInfo
import com.sysabex.yaaniemail.R
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.app.Activity
import androidx.core.content.FileProvider
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.ServerSetup
import com.sysabex.yaaniemail.accounts.accountIds
import com.sysabex.yaaniemail.data.types.ConnectionType
import com.sysabex.yaaniemail.ui.calendar.adapters.PersonAdapter
import com.sysabex.yaaniemail.ui.login.viewmodels.ImapAccountSetupViewModel
import gateway.GatewayAttachment
import gateway.GatewayMessage
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountId
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.database.YaaniMailDb
import gateway.MailRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import io.reactivex.schedulers.Schedulers
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.robolectric.shadows.ShadowToast
import com.sysabex.yaaniemail.ui.email.composer.work.SaveDraftWork

/** A logged-in account writes and sends a mail, and searches its mails, against the gateway. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class ComposeTest {
    private val gateway = StartGateway.gateway
    private val start = AppStart(gateway)

    @After
    fun tearDown() {
        // The screens go first (as DetailStart's), so nothing of theirs registers account listeners while the accounts go.
        start.close()
        // Runs what closing the screens posted to the main looper before the accounts are removed.
        ShadowLooper.idleMainLooper()
        val accounts = GlobalContext.get().get<AccountManager>()
        android.accounts.AccountManager.get(start.app).accounts.forEach { accounts.removeAccount(start.app, it.name) }
    }

    /** A stored account (as the login stores it) starts the app from the launcher, on its inbox. */
    private fun startOn(account: String) {
        // The gateway must accept the login before the account is stored, or the launch has no
        // account to open.
        gateway.state.login.addAccount(account, "secret-1")
        start.storeAccount(account, "secret-1")
        start.launch()
    }

    /** Taps the shown view [id] of the screen on top and gives the composer that the tap starts. */
    private fun composerFrom(id: Int): EmailComposerActivity {
        // A lambda rather than a value, so each poll looks the view up again in whatever activity
        // is on top at that moment.
        val button = { start.current!!.findViewById<View>(id) }
        // isShown is true only when the view and all its ancestors are visible; the resource entry
        // name makes the failure message readable.
        start.waitFor("the ${start.app.resources.getResourceEntryName(id)} button") { button()?.isShown == true }
        button()!!.performClick()
        start.settle()
        // Throws ClassCastException if the tap did not bring up a composer.
        return start.current as EmailComposerActivity
    }

    /** The composer that the home screen's compose button opens for [account]. */
    private fun composerFromHome(account: String): EmailComposerActivity {
        startOn(account)
        return composerFrom(R.id.composeButton)
    }

    /** Opens [subject]'s mail from its inbox row and taps the detail screen's [button]: the composer it starts. */
    private fun composerFromDetail(account: String, subject: String, button: Int): EmailComposerActivity {
        startOn(account)
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        // A row is found by a TextView whose text equals the subject exactly.
        val row = { start.current!!.findViewById<View>(R.id.mailRecyclerView)?.let(::all).orEmpty().firstOrNull { (it as? TextView)?.text?.toString() == subject } }
        start.waitFor("the inbox lists the mail") { row() != null }
        // Walks up from the subject text through its parents and clicks the first view that has a
        // click listener, which is the row.
        generateSequence<View>(row()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        return composerFrom(button)
    }

    /** Types [address] into the To field and ends it with a comma, as the user does. */
    private fun typeRecipient(composer: EmailComposerActivity, address: String) {
        // Focus comes first so the field takes the committed text; a null input connection fails
        // here through !!.
        val typing = composer.getBindingOf().composerContent.firstRecipients.apply { requestFocus() }.onCreateInputConnection(EditorInfo())!!
        typing.commitText(address, 1)
        // The comma ends the token, and only then is the text turned into a recipient object.
        typing.commitText(",", 1)
        // Waits until the recipient objects hold the parsed address, so a later send sees it.
        waitFor("the typed recipient") { composer.getBindingOf().composerContent.firstRecipients.objects.takeIf { o -> o.any { it.email == address } } }
    }

    /**
     * Polls value every 50 ms for up to millis ms. Only a null counts as not yet, so callers turn
     * a false Boolean into null with takeIf { it }.
     */
    private fun <T> waitFor(what: String, millis: Long = 20_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            // Posted work such as list updates and debounced callbacks runs only when the paused
            // main looper is idled.
            ShadowLooper.idleMainLooper()
            value()?.let { return it }
            Thread.sleep(50)
        }
        // The latest toast and the gateway's calls usually show why the expected state never came.
        throw AssertionError("no $what; toast: ${ShadowToast.getTextOfLatestToast()}; gateway calls: ${gateway.calls.map { it.method + " " + it.path }}")
    }

    /**
     * Taps send. The send work waits behind a network constraint, which Robolectric's connectivity
     * never reports; WorkManager's test driver reports it met, as a connected device would.
     */
    private fun send(composer: EmailComposerActivity) {
        // Set up before the tap, so the send work is enqueued in the test WorkManager and runs
        // synchronously there.
        WorkManagerTestInitHelper.initializeTestWorkManager(start.app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        composer.getBindingOf().composerImage.performClick()
        val queued = waitFor("queued send work") {
            // Polls until the send work is enqueued; the tap stores the mail and enqueues it
            // asynchronously.
            WorkManager.getInstance(start.app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get().takeIf { it.isNotEmpty() }
        }
        // With the synchronous executor, marking the constraints met runs the work within this
        // call.
        queued.forEach { WorkManagerTestInitHelper.getTestDriver(start.app)!!.setAllConstraintsMet(it.id) }
    }

    /**
     * From the home screen's compose button: one recipient picked from the suggestions offered for the typed
     * "kaa" (the pick replaces it), one typed and ended with a comma; both reach the send.
     */
    @Test
    fun aMailWrittenFromTheHomeScreenGoesToAPickedAndATypedRecipient() {
        val account = "ada@example.test"
        gateway.state.login.addAccount(account, "secret-1")
        // The sender of this inbox mail is the contact later offered for the typed prefix.
        gateway.state.mail.mailbox(account).deliver(MailRoutes.INBOX, "Hello", "Kaan Demir", "kaan.demir@corp.test")
        start.storeAccount(account, "secret-1")
        start.launch()
        start.waitFor("the inbox lists the mail") { "Hello" in start.visibleTexts() }
        start.current!!.findViewById<android.view.View>(R.id.composeButton)!!.performClick()
        start.settle()
        val composer = start.current as EmailComposerActivity
        val content = composer.getBindingOf().composerContent
        val to = content.firstRecipients.apply { requestFocus() }
        val typing = to.onCreateInputConnection(EditorInfo())!!
        typing.commitText("kaa", 1)

        // The suggestion list under the field, after the typing pause (its clock moves in start.waitFor).
        val offered = { (content.firstList.adapter as PersonAdapter).currentList.indexOfFirst { it.email == "kaan.demir@corp.test" } }
        // The suggestion must be in the adapter's list and bound to a view holder on screen, or
        // there is no view to click.
        start.waitFor("kaan offered") { offered() >= 0 && content.firstList.findViewHolderForAdapterPosition(offered()) != null }
        // The last autocomplete request to the gateway carried the typed prefix as its search
        // parameter.
        assertEquals("kaa", gateway.calls.last { it.path == "emails/messages/autocomplete" }.query["search"])
        content.firstList.findViewHolderForAdapterPosition(offered())!!.itemView.performClick()
        // The pick replaces the typed prefix, and the chip text ends with a comma and a space.
        start.waitFor("the pick in place of the typed kaa") { to.text.toString() == "kaan.demir@corp.test, " }
        typing.commitText("zeynep.ok@atelier.test", 1)
        typing.commitText(",", 1)
        // editText is the subject field, as the subject assertion below shows.
        content.editText.setText("Lunch on Friday")
        send(composer)

        val sent = sentBy(account, "sent mail")
        // Comparing the pairs reports both the subject and the recipient order in a single
        // failure.
        assertEquals("Lunch on Friday" to listOf("kaan.demir@corp.test", "zeynep.ok@atelier.test"), sent.subject to sent.to)
    }

    /** The reply-all action with the original's ids (the detail screen has no reply-all button). */
    private fun composerOn(action: String, account: String, original: GatewayMessage): EmailComposerActivity {
        val folders = GlobalContext.get().getScope(account).get<FoldersRepository>()
        // Folders are fetched from the gateway first, so the local store has an Inbox whose id can
        // be looked up.
        folders.fetchFolders().subscribeOn(Schedulers.io()).blockingAwait()
        // first throws if no folder is named exactly Inbox.
        val inbox = folders.getAllFolders().subscribeOn(Schedulers.io()).blockingGet().first { it.name == "Inbox" }.id
        // The composer opens on the original message from its id as text and its folder id, both
        // passed as extras.
        val intent = Intent(action)
            .putExtra(EmailComposerActivity.EXTRA_EXISTING_MESSAGE_ID, original.id.toString())
            .putExtra(EmailComposerActivity.EXTRA_EXISTING_FOLDER_ID, inbox)
        return Robolectric.buildActivity(EmailComposerActivity::class.java, intent).setup().get()
    }

    private fun sentBy(account: String, what: String) =
        waitFor(what) { gateway.state.read.box(account).messages.firstOrNull { it.folderId == MailRoutes.SENT } }

    @Test
    fun aReplyGoesToTheOriginalSenderWithReSubject() {
        val account = "dan@example.test"
        // The account is among the original's To recipients, so a reply must not address the
        // account itself.
        gateway.state.read.box(account).deliver(gateway.state.mail.mailbox(account), MailRoutes.INBOX,
            "Budget", "Erin", "erin@corp.test", "<p>Is the budget ready?</p>", to = listOf(account))

        val composer = composerFromDetail(account, "Budget", R.id.reply_button)
        val content = composer.getBindingOf().composerContent
        // Waits for both the prefilled sender and the Re: subject, which load asynchronously from
        // the original.
        waitFor("the original's sender and Re: subject") {
            (content.firstRecipients.objects.isNotEmpty() && content.editText.text.toString() == "Re: Budget").takeIf { it }
        }
        send(composer)

        val sent = sentBy(account, "sent reply")
        assertEquals("Re: Budget" to listOf("erin@corp.test"), sent.subject to sent.to)
    }

    @Test
    fun aReplyToAllGoesToEveryRecipientButTheAccount() {
        val account = "gil@example.test"
        // The account is launched first, so its scope exists when composerOn fetches its folders.
        startOn(account)
        val original = gateway.state.read.box(account).deliver(gateway.state.mail.mailbox(account), MailRoutes.INBOX,
            "Offsite", "Erin", "erin@corp.test", "<p>Who comes?</p>", to = listOf(account, "hal@corp.test"), cc = listOf("ivy@corp.test"))

        val composer = composerOn(EmailComposerActivity.ACTION_REPLY_ALL, account, original)
        // A filled Cc shows that the composer has loaded the original's recipients.
        waitFor("the original's cc") { composer.getBindingOf().composerContent.secondRecipients.objects.takeIf { it.isNotEmpty() } }
        send(composer)

        val sent = sentBy(account, "sent reply to all")
        // The sender and the other To recipient make up To, the account is dropped, and the
        // original Cc stays in Cc.
        assertEquals(listOf("erin@corp.test", "hal@corp.test") to listOf("ivy@corp.test"), sent.to to sent.cc)
    }

    @Test
    fun aForwardCarriesTheOriginalsAttachment() {
        val account = "fay@example.test"
        gateway.state.read.box(account).deliver(gateway.state.mail.mailbox(account), MailRoutes.INBOX,
            "Invoice", "Erin", "erin@corp.test", "<p>Attached.</p>",
            attachments = listOf(GatewayAttachment("1", "invoice.pdf", "application/pdf", "%PDF-1.4".toByteArray())))

        val composer = composerFromDetail(account, "Invoice", R.id.forward_image)
        val content = composer.getBindingOf().composerContent
        // One attachment row and the Fwd: subject show that the forward has loaded the original.
        waitFor("the original's attachment row and Fwd: subject") {
            (content.secondList.adapter?.itemCount == 1 && content.editText.text.toString() == "Fwd: Invoice").takeIf { it }
        }
        typeRecipient(composer, "gus@example.test")
        send(composer)

        val sent = sentBy(account, "sent forward")
        assertEquals(listOf("gus@example.test") to listOf("invoice.pdf"), sent.to to sent.attachments.map { it.name })
        // The attachment bytes reach the gateway unchanged.
        assertEquals("%PDF-1.4", String(sent.attachments.single().bytes))
    }

    @Test
    fun aFilePickedInTheComposerIsSentAsAnAttachment() {
        val account = "ida@example.test"
        val file = java.io.File(start.app.cacheDir, "agenda.txt").apply { writeText("1. Budget") }
        // Gives a content URI for the cache file, the kind a system picker hands back; the
        // authority must match the app's FileProvider.
        val picked = FileProvider.getUriForFile(start.app, "com.sysabex.yaaniemail.fileprovider", file)
        val composer = composerFromHome(account)
        val content = composer.getBindingOf().composerContent
        typeRecipient(composer, "bob@example.test")
        content.editText.setText("Agenda")

        // The attach button opens the system picker; the picker hands back the chosen file.
        content.secondIcon.performClick()
        // The attach tap starts the picker for a result; that request is captured here and
        // answered with the chosen file.
        val request = shadowOf(composer).nextStartedActivityForResult
        shadowOf(composer).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        waitFor("the attachment row") { content.secondList.adapter?.itemCount?.takeIf { it == 1 } }
        send(composer)

        val sent = sentBy(account, "sent mail")
        assertEquals(listOf("agenda.txt"), sent.attachments.map { it.name })
        assertEquals("1. Budget", String(sent.attachments.single().bytes))
        // The send request to the gateway names the attachment in its body.
        assertTrue(gateway.calls.last { it.path == "emails/messages/send" }.body.contains("filename=\"agenda.txt\""))
    }

    /** A picked file's row button (its delete icon) takes the attachment off the composer. */
    @Test
    fun aPickedFileRemovedWithItsRowButtonLeavesTheList() {
        val file = java.io.File(start.app.cacheDir, "notes.txt").apply { writeText("Draft notes") }
        val picked = FileProvider.getUriForFile(start.app, "com.sysabex.yaaniemail.fileprovider", file)
        val composer = composerFromHome("jon@example.test")
        val content = composer.getBindingOf().composerContent
        content.secondIcon.performClick()
        val request = shadowOf(composer).nextStartedActivityForResult
        shadowOf(composer).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picked))
        // The attachment row's view, once it is bound at position 0.
        val row = waitFor("the attachment row") { content.secondList.findViewHolderForAdapterPosition(0)?.itemView }

        row.findViewById<View>(R.id.attachment_action_button)!!.performClick()
        // Nothing else changes, so an empty adapter is the only sign that the row button worked.
        waitFor("the attachment removed") { (content.secondList.adapter?.itemCount == 0).takeIf { it } }
    }

    @Test
    fun sendingWithNoRecipientKeepsTheComposerOpenAndSendsNothing() {
        val composer = composerFromHome("kai@example.test")
        val content = composer.getBindingOf().composerContent
        content.editText.setText("No one to send to")
        // Text that is not an address yields no recipient object.
        content.firstRecipients.setText("not-an-address")
        composer.getBindingOf().composerImage.performClick()
        // A single idle is enough, since no send work is expected to start.
        ShadowLooper.idleMainLooper()

        // The typed text is no address, so no recipient: the To field takes the focus and the outbox stays empty.
        assertTrue(content.firstRecipients.hasFocus())
        assertFalse(composer.isFinishing)
        val db = GlobalContext.get().getScope("kai@example.test").get<YaaniMailDb>()
        // An empty Outbox shows that nothing was queued for sending.
        assertTrue(db.mailDao().observeMailsByFolder(MailFolder.getFolderId(MailFolder.OUTBOX)).subscribeOn(Schedulers.io()).blockingGet().isEmpty())
    }

    /** Also guards a password with '@' and '/' in the stored SMTP address. */
    @Test
    fun anImapAccountSendsThroughItsSmtpServer() {
        val host = java.net.InetAddress.getLoopbackAddress().hostAddress
        // Port 0 lets GreenMail take free ports, which are read back from mail.imap.port and
        // mail.smtp.port below.
        val mail = GreenMail(arrayOf(ServerSetup(0, host, "smtp"), ServerSetup(0, host, "imap")))
        mail.start()
        try {
            // The password contains '@' and '/', characters that the stored SMTP address has to
            // carry unchanged.
            mail.setUser("kim@mail.test", "kim@mail.test", "imap/p@ss")
            // Stored as the manual settings screen stores it (login/AccountScreensTest adds one through the screens).
            val setup = GlobalContext.get().get<ImapAccountSetupViewModel>()
            // The GreenMail servers are set up without encryption, so both connections use the
            // unencrypted type.
            val plain = ConnectionType.NON_ENCRYPTED.title
            // Incoming server settings come first, then outgoing ones, then the display name.
            setup.saveAccount(host, mail.imap.port.toString(), "kim@mail.test", "imap/p@ss", plain,
                host, mail.smtp.port.toString(), "kim@mail.test", "imap/p@ss", plain, "Kim")
            // Saving is asynchronous; the account counts as stored once its id is listed.
            waitFor("the IMAP account") { GlobalContext.get().get<AccountManager>().accountIds().takeIf { "kim@mail.test" in it } }

            // The account is stored already, so the launch opens it directly rather than through
            // startOn.
            start.launch()
            val composer = composerFrom(R.id.composeButton)
            typeRecipient(composer, "lea@mail.test")
            composer.getBindingOf().composerContent.editText.setText("Over SMTP")
            send(composer)

            val received = waitFor("the mail at the SMTP server") { mail.receivedMessages.takeIf { it.isNotEmpty() } }
            // The message reached the SMTP server with the subject and exactly one recipient.
            assertEquals("Over SMTP" to "lea@mail.test", received.single().subject to received.single().allRecipients.single().toString())
        } finally {
            mail.stop()
        }
    }

    @Test
    fun leavingAWrittenComposerKeepsItAsADraft() {
        val account = "eda@example.test"
        leaveDraft(account, "Plans for May")
        val db = GlobalContext.get().getScope(account).get<YaaniMailDb>()
        waitFor("the stored draft Plans for May") {
            // The Drafts folder must hold exactly one draft, the one with this subject.
            db.mailDao().observeMailsByFolder(MailFolder.getFolderId(MailFolder.DRAFTS)).subscribeOn(Schedulers.io()).blockingGet()
                .takeIf { drafts -> drafts.map { it.subject } == listOf("Plans for May") }
        }
    }

    /** Writes [subject] (and [to], if given) in the composer opened from the home screen, and leaves it with the system's back. */
    private fun leaveDraft(account: String, subject: String, to: String? = null) {
        val composer = composerFromHome(account)
        to?.let { typeRecipient(composer, it) }
        composer.getBindingOf().composerContent.editText.setText(subject)
        // Leaving through the system back is what stores the written composer as a draft.
        composer.onBackPressedDispatcher.onBackPressed()
    }

    /**
     * SaveDraftWork (nothing in the app enqueues it): the draft the composer stored is scheduled through its
     * companion and run by WorkManager once the network is there; the draft reaches the gateway's Drafts and
     * the local row takes the gateway's id.
     */
    @Test
    fun theSaveDraftWorkUploadsAStoredDraft() {
        val account = "ela@example.test"
        leaveDraft(account, "Notes for June", "bob@example.test")
        val db = GlobalContext.get().getScope(account).get<YaaniMailDb>()
        val drafts = MailFolder.getFolderId(MailFolder.DRAFTS)
        val localId = waitFor("the stored draft") {
            // singleOrNull yields null while there is no draft or more than one, so polling goes
            // on until exactly one is stored.
            db.mailDao().observeMailsByFolder(drafts).subscribeOn(Schedulers.io()).blockingGet().singleOrNull()?.localId
        }
        // The draft's row is stored before its details.
        val details = waitFor("the stored draft's details") {
            // The query fails until the details row exists, so a failure counts as not stored yet.
            runCatching { db.messageDetailsDao().getDetailInFolder(localId, drafts).subscribeOn(Schedulers.io()).blockingGet() }.getOrNull()
        }

        WorkManagerTestInitHelper.initializeTestWorkManager(start.app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The work is tagged with the draft's local id, which is how it is found on the next line.
        SaveDraftWork.schedule(start.app, account, details)
        WorkManager.getInstance(start.app).getWorkInfosByTag(localId).get()
            .forEach { WorkManagerTestInitHelper.getTestDriver(start.app)!!.setAllConstraintsMet(it.id) }

        val uploaded = waitFor("the draft at the gateway") {
            gateway.state.read.box(account).messages.firstOrNull { it.folderId == MailRoutes.DRAFTS } }
        assertEquals("Notes for June" to listOf("bob@example.test"), uploaded.subject to uploaded.to)
        // Waits until the work reaches a finished state, then checks that state is SUCCEEDED.
        val state = waitFor("the work's end") { WorkManager.getInstance(start.app).getWorkInfosByTag(localId).get().single().state.takeIf { it.isFinished } }
        assertEquals(WorkInfo.State.SUCCEEDED, state)
        val row = db.mailDao().getMailByLocalId(localId).subscribeOn(Schedulers.io()).blockingGet()!!
        // After the upload the local row's remote id equals the id the gateway gave the draft.
        assertEquals(uploaded.id.toString(), row.remoteId)
    }

    /** A draft that is gone before its save work runs (sent or deleted meanwhile): the work ends well and uploads nothing. */
    @Test
    fun theSaveDraftWorkOfADraftNoLongerStoredUploadsNothing() {
        val account = "emre@example.test"
        startOn(account)
        // A compose id for which no draft is stored.
        val input = androidx.work.Data.Builder().putString("composeId", "gone-1").putString("accountId", account).build()
        // Runs the worker directly with this input, with no enqueueing or constraints.
        val result = androidx.work.testing.TestListenableWorkerBuilder<SaveDraftWork>(start.app).setInputData(input).build().startWork().get()
        assertEquals(androidx.work.ListenableWorker.Result.success(), result)
        // No savedrafts request was sent to the gateway for this account.
        assertTrue(gateway.calls.none { it.path == "emails/messages/savedrafts" && gateway.accountOf(it) == account })
    }
}
