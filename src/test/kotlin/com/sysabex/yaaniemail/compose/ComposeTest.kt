package com.sysabex.yaaniemail.compose

import android.content.Intent
import androidx.activity.ComponentActivity
import app.network.api.Result2
import app.result.LoginState
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountId
import com.sysabex.yaaniemail.model.Person
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.database.YaaniMailDb
import gateway.MailRoutes
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.ui.MailItemViewItem
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchDateFilterType
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchQueryStateArgs
import com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation.AdvancedSearchResultViewModel
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.parametersOf
import io.reactivex.schedulers.Schedulers
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.robolectric.shadows.ShadowToast

/** Issue 7, J15 and J16: a logged-in account writes and sends a mail, and searches its mails, against the gateway. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class ComposeTest {
    private val gateway = StartGateway.gateway
    private val start = AppStart(gateway)

    @After
    fun tearDown() {
        val accounts = GlobalContext.get().get<AccountManager>()
        android.accounts.AccountManager.get(start.app).accounts.forEach { accounts.removeAccount(start.app, it.name) }
        start.close()
    }

    /** Logs in as LoginTest does: the login screen's view model, then the account is added. */
    private fun login(email: String) {
        gateway.state.login.addAccount(email, "secret-1")
        start.launch()
        val viewModel = (start.current as ComponentActivity).getViewModel<LoginViewModel>()
        viewModel.sendLoginRequest(email, "secret-1", null, null)
        val state = waitFor("login") { (viewModel.loginRequestEvent.value as? Result2.Success)?.data }
        viewModel.addAccount((state as LoginState.Success).loginSuccessData)
    }

    private fun <T> waitFor(what: String, millis: Long = 20_000, value: () -> T?): T {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            value()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no $what; toast: ${ShadowToast.getTextOfLatestToast()}; gateway calls: ${gateway.calls.map { it.method + " " + it.path }}")
    }

    /**
     * Taps send. The send work waits behind a network constraint, which Robolectric's connectivity
     * never reports; WorkManager's test driver reports it met, as a connected device would.
     */
    private fun send(composer: EmailComposerActivity) {
        WorkManagerTestInitHelper.initializeTestWorkManager(start.app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        composer.getBindingOf().composerImage.performClick()
        val queued = waitFor("queued send work") {
            WorkManager.getInstance(start.app).getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get().takeIf { it.isNotEmpty() }
        }
        queued.forEach { WorkManagerTestInitHelper.getTestDriver(start.app)!!.setAllConstraintsMet(it.id) }
    }

    @Test
    fun aComposedMailIsSentAndShowsInSent() {
        login("ada@example.test")
        val composer = Robolectric.buildActivity(EmailComposerActivity::class.java, Intent()).setup().get()
        val content = composer.getBindingOf().composerContent
        content.firstRecipients.addObject(Person(name = "Bob", email = "bob@example.test"))
        content.editText.setText("Lunch on Friday")
        content.eolEditText.setText("See you at noon.")
        send(composer)

        val sent = waitFor("sent mail") { gateway.state.mail.mailbox("ada@example.test").mails.filter { it.folderId == MailRoutes.SENT }.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Lunch on Friday"), sent.map { it.subject })
        val send = gateway.calls.last { it.method == "POST" && it.path == "emails/messages/send" }
        assertTrue(send.body, send.body.contains("bob@example.test"))
        assertTrue(composer.isFinishing)
    }

    @Test
    fun aReplyGoesToTheOriginalSenderWithReSubject() {
        val account = "dan@example.test"
        login(account)
        val original = gateway.state.read.box(account).deliver(gateway.state.mail.mailbox(account), MailRoutes.INBOX,
            "Budget", "Erin", "erin@corp.test", "<p>Is the budget ready?</p>", to = listOf(account))
        val folders = GlobalContext.get().getScope(account).get<FoldersRepository>()
        folders.fetchFolders().subscribeOn(Schedulers.io()).blockingAwait()
        val inbox = folders.getAllFolders().subscribeOn(Schedulers.io()).blockingGet().first { it.name == "Inbox" }.id

        // Mail detail's reply button: the composer with the reply action and the original's ids.
        val intent = Intent(EmailComposerActivity.ACTION_REPLY)
            .putExtra(EmailComposerActivity.EXTRA_EXISTING_MESSAGE_ID, original.id.toString())
            .putExtra(EmailComposerActivity.EXTRA_EXISTING_FOLDER_ID, inbox)
        val composer = Robolectric.buildActivity(EmailComposerActivity::class.java, intent).setup().get()
        val content = composer.getBindingOf().composerContent
        waitFor("the original's details") { content.firstRecipients.objects.takeIf { it.isNotEmpty() } }
        assertEquals("Re: Budget", content.editText.text.toString())
        send(composer)

        val sent = waitFor("sent reply") { gateway.state.read.box(account).messages.firstOrNull { it.folderId == MailRoutes.SENT } }
        assertEquals("Re: Budget" to listOf("erin@corp.test"), sent.subject to sent.to)
    }

    @Test
    fun leavingAWrittenComposerKeepsItAsADraft() {
        val account = "eda@example.test"
        login(account)
        val composer = Robolectric.buildActivity(EmailComposerActivity::class.java, Intent()).setup().get()
        composer.getBindingOf().composerContent.editText.setText("Plans for May")
        composer.onBackPressedDispatcher.onBackPressed()

        waitFor("composer closed") { composer.isFinishing.takeIf { it } }
        val db = GlobalContext.get().getScope(account).get<YaaniMailDb>()
        val drafts = db.mailDao().observeMailsByFolder(MailFolder.getFolderId(MailFolder.DRAFTS)).subscribeOn(Schedulers.io()).blockingGet()
        assertEquals(listOf("Plans for May"), drafts.map { it.subject })
    }

    @Test
    fun anAdvancedSearchWithASenderFilterListsOnlyTheMatchingMail() {
        val account = "cem@example.test"
        login(account)
        val list = gateway.state.mail.mailbox(account)
        val store = gateway.state.read.box(account)
        store.deliver(list, MailRoutes.INBOX, "Quarterly report", "Alice", "alice@corp.test", "<p>Numbers for Q3.</p>")
        store.deliver(list, MailRoutes.INBOX, "Travel report", "Bob", "bob@corp.test", "<p>Trip to Izmir.</p>")
        store.deliver(list, MailRoutes.INBOX, "Holiday photos", "Alice", "alice@corp.test", "<p>From the beach.</p>")
        val scope = GlobalContext.get().getScope(account)
        val folders = scope.get<FoldersRepository>()
        folders.fetchFolders().subscribeOn(Schedulers.io()).blockingAwait()
        val inbox = folders.getAllFolders().subscribeOn(Schedulers.io()).blockingGet().first { it.name == "Inbox" }.id

        // The results screen's view model, as the search screen opens it: text "report", sender Alice.
        val args = AdvancedSearchQueryStateArgs("report", inbox, false, false, false,
            listOf(Person("Alice", "alice@corp.test")), emptyList(), AdvancedSearchDateFilterType.Anytime)
        val viewModel = GlobalContext.get().get<AdvancedSearchResultViewModel> { parametersOf(args) }
        val shown = AsyncPagingDataDiffer(SameItem, NoUpdates, Dispatchers.Main, Dispatchers.Main)
        viewModel.getPagingData().observeForever { shown.submitData(ProcessLifecycleOwner.get().lifecycle, it) }

        val subjects = waitFor("search results") { shown.snapshot().items.map { it.subjectText }.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("Quarterly report"), subjects)
        val search = gateway.calls.last { it.method == "POST" && it.path == "emails/messages/search" }
        assertTrue(search.body, search.body.contains("alice@corp.test"))
    }

    private object SameItem : DiffUtil.ItemCallback<MailItemViewItem>() {
        override fun areItemsTheSame(a: MailItemViewItem, b: MailItemViewItem) = a.remoteId == b.remoteId
        override fun areContentsTheSame(a: MailItemViewItem, b: MailItemViewItem) = a.remoteId == b.remoteId
    }

    private object NoUpdates : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) = Unit
        override fun onRemoved(position: Int, count: Int) = Unit
        override fun onMoved(fromPosition: Int, toPosition: Int) = Unit
        override fun onChanged(position: Int, count: Int, payload: Any?) = Unit
    }
}
