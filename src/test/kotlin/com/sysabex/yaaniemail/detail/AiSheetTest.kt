package com.sysabex.yaaniemail.detail

import android.accounts.AccountManager as AndroidAccounts
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.aifeature.fragment.AiAssistantBottomSheetDialogFragment
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailListViewModel
import gateway.ReadRoutes
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper

/**
 * J18: the mail detail's "more" button opens the AI assistant sheet on the open mail; its summary
 * action shows the mail's own telling sentences, made by the gateway from the mail's text.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class AiSheetTest {

    private val gateway = StartGateway.gateway
    private val start = AppStart(gateway)
    private val email = "aisheet@example.test"

    @After
    fun tearDown() {
        start.close()
        ShadowLooper.idleMainLooper()
        val accounts = GlobalContext.get().get<AccountManager>()
        AndroidAccounts.get(start.app).accounts.forEach { accounts.removeAccount(start.app, it.name) }
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("$what\n${start.describe()}\nsheet: ${sheetTexts()}\ngateway: ${gateway.calls.map { it.method + " " + it.path }}")
    }

    private fun sheet(): AiAssistantBottomSheetDialogFragment? =
        (start.current as FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<AiAssistantBottomSheetDialogFragment>().firstOrNull()

    private fun sheetTexts(): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && !view.text.isNullOrBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        sheet()?.view?.let(::walk)
        return texts
    }

    private fun sheetView(text: String): View? {
        fun find(view: View): View? {
            if (view.visibility != View.VISIBLE) return null
            if (view is TextView && view.text.toString() == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        return sheet()?.view?.let(::find)
    }

    @Test
    fun theAiSheetOfAnOpenMailSummarizesItWithItsOwnSentences() {
        gateway.state.login.addAccount(email, "secret-1")
        val mail = gateway.state.read.box(email).deliver(
            gateway.state.mail.mailbox(email), ReadRoutes.INBOX, "Offsite", "Ann", "ann@example.test",
            "<p>Hi all. The offsite moves to the Harbour Hotel on Friday. Bring the budget slides for the offsite review. Lunch is at noon.</p>",
            listOf(email),
        )
        start.storeAccount(email, "secret-1")
        start.launch()
        waitFor("the inbox lists the mail") { "Offsite" in start.visibleTexts() }
        val activity = start.current as FragmentActivity
        activity.getViewModel<MailListViewModel>().openMessage(mail.id.toString(), ReadRoutes.INBOX.toString())
        waitFor("the detail screen shows the mail") { "Ann" in start.visibleTexts() }

        activity.requireViewById<View>(R.id.more_image).performClick()
        waitFor("the sheet offers its actions") { sheetView("Summarize") != null }
        // Nothing typed: the send button stays off.
        assertFalse(sheet()!!.requireView().requireViewById<View>(R.id.ai_input_attach).isEnabled)

        (sheetView("Summarize")!!.parent as View).performClick()
        waitFor("the summary shows") { sheetTexts().any { "The offsite moves to the Harbour Hotel on Friday." in it } }
        val summary = sheetTexts().first { "Harbour Hotel" in it }
        assertFalse(summary, "Hi all." in summary)
        assertTrue(gateway.calls.any { it.method == "POST" && it.path == "ai/chat" && it.body.contains("Harbour Hotel") })
    }
}
