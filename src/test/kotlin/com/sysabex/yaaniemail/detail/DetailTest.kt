package com.sysabex.yaaniemail.detail

import android.app.DownloadManager
import androidx.activity.ComponentActivity
import app.network.api.Result2
import app.result.AttachmentDownloadState
import app.result.LoginState
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountId
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.ui.email.composer.enums.AttachmentActionType
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailDetailViewModel
import com.sysabex.yaaniemail.ui.login.viewmodels.LoginViewModel
import gateway.GatewayAttachment
import gateway.GatewayMessage
import gateway.ReadRoutes
import mail.viewstate.MailDataViewState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.Shadows.shadowOf
import resource.Resource

/**
 * Issue 6, J13/J17: a logged-in account opens a mail the gateway holds through the detail screen's
 * view model (as Koin builds it for the screen, with the message id and folder of its arguments).
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class DetailTest : DetailStart("reader@example.test") {

    @After
    fun logOutAsTheStorageSees() {
        val accounts = GlobalContext.get().get<AccountManager>()
        android.accounts.AccountManager.get(start.app).accounts.forEach { accounts.removeAccount(start.app, it.name) }
        // Koin and its AccountStorage outlive this Application in the sandbox that LoginTest shares: log out as
        // the storage sees it too, and close the account scope while this Application's receivers are registered.
        accounts.accounts.map { it.accountId() }.forEach { accounts.removeAccount(start.app, it); accounts.removeAccountScope(it) }
        accounts.removeAccountScope(email)
    }

    @Test
    fun openingAMailShowsItsSubjectAndBodyAndItsAttachmentDownloadsFromTheGateway() {
        val mail = loginAndDeliver(
            "Quarterly numbers",
            "<p>Hello team. The quarterly numbers are attached.</p>",
            listOf(GatewayAttachment("a1", "numbers.csv", "text/csv", "q1,q2\n4,7\n".toByteArray())),
        )
        val viewModel = detailViewModel(mail)
        val state = await { (viewModel.mailData.value as? Resource.Success<MailDataViewState>)?.data }

        assertEquals("Quarterly numbers", state.mailDetail.subject)
        assertTrue(state.mailDetail.content, state.mailDetail.content.contains("The quarterly numbers are attached."))
        assertEquals("ann@example.test", state.fromEmail)
        // The gateway saw the detail request for this message.
        assertTrue(gateway.calls.any { it.method == "POST" && it.path == "emails/messages/details" && it.body.contains("${mail.id}") })

        val attachment: AttachmentListItem = state.mailDetail.attachments.single()
        assertEquals("numbers.csv", attachment.name)
        viewModel.setPendingAttachment(attachment)
        viewModel.downloadAttachment(start.app, mail.id.toString(), AttachmentActionType.DOWNLOAD)
        val result = await { (viewModel.attachmentUrlEvent.value as? Resource.Success)?.data }
        assertTrue("result: $result", result is AttachmentDownloadState.Success)
        assertTrue(gateway.calls.any { it.method == "GET" && it.path.startsWith("attachments/resolve/${mail.id}/a1") })
        // The screen hands the resolved URL to the system's DownloadManager; fetching it as that service would gets the file.
        val downloads = shadowOf(start.app.getSystemService(DownloadManager::class.java))
        val request = (0L..downloads.requestCount).firstNotNullOf { downloads.getRequest(it) }
        val uri = shadowOf(request).uri
        assertEquals("q1,q2\n4,7\n", java.net.URL(uri.toString()).readText())
        assertTrue(gateway.calls.any { it.method == "GET" && it.path == "attachments/download/${mail.id}/a1" })

        // A message the gateway does not hold ends the load in a failure, not in an empty screen.
        val missing = GlobalContext.get().get<MailDetailViewModel> { parametersOf((mail.id + 999).toString(), ReadRoutes.INBOX.toString()) }
        await { missing.mailData.value as? Resource.Failure }
    }

    private fun detailViewModel(mail: GatewayMessage): MailDetailViewModel =
        GlobalContext.get().get { parametersOf(mail.id.toString(), ReadRoutes.INBOX.toString()) }

    private fun loginAndDeliver(subject: String, body: String, attachments: List<GatewayAttachment> = emptyList()): GatewayMessage {
        gateway.state.login.addAccount(email, "pw-1")
        val message = gateway.state.read.box(email)
            .deliver(gateway.state.mail.mailbox(email), ReadRoutes.INBOX, subject, "Ann", "ann@example.test", body, listOf(email), attachments)
        start.launch()
        val login = (start.current as ComponentActivity).getViewModel<LoginViewModel>()
        login.sendLoginRequest(email, "pw-1", null, null)
        val state = await { (login.loginRequestEvent.value as? Result2.Success)?.data }
        login.addAccount((state as LoginState.Success).loginSuccessData)
        return message
    }

    private fun <T : Any> await(read: () -> T?): T {
        var value: T? = null
        start.waitFor("an answer", 15_000) { read().also { value = it } != null }
        return value!!
    }
}
