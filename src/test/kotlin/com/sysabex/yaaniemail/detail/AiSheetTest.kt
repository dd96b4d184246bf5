package com.sysabex.yaaniemail.detail

import android.view.View
import android.widget.EditText
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.aifeature.fragment.AiAssistantBottomSheetDialogFragment
import com.sysabex.yaaniemail.start.AppTestRunner
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * The mail detail's "more" button opens the AI assistant sheet on the open mail; its summary
 * action shows the mail's own telling sentences, made by the gateway from the mail's text; a question
 * typed after it is answered from the mail.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class AiSheetTest : DetailStart("aisheet@example.test") {

    private fun sheet() = shown<AiAssistantBottomSheetDialogFragment>()
    private fun sheetTexts() = textViews(sheet()?.view).map { it.text.toString() }
    private fun sheetView(text: String) = textViews(sheet()?.view).firstOrNull { it.text.toString() == text }

    private fun waitFor(what: String, condition: () -> Boolean) = try {
        start.waitFor(what, 15_000, condition)
    } catch (e: AssertionError) {
        throw AssertionError("${e.message}\nsheet: ${sheetTexts()}\ngateway: ${gateway.calls.map { it.method + " " + it.path }}")
    }

    @Test
    fun theAiSheetOfAnOpenMailSummarizesItAndAnswersATypedQuestion() {
        openMail(
            "Offsite", "Ann", "ann@example.test",
            "<p>Hi all. The offsite moves to the Harbour Hotel on Friday. Bring the budget slides for the offsite review. Lunch is at noon.</p>",
        )
        activity.requireViewById<View>(R.id.more_image).performClick()
        waitFor("the sheet offers its actions") { sheetView("Summarize") != null }
        // Nothing typed: the send button stays off.
        assertFalse(sheet()!!.requireView().requireViewById<View>(R.id.ai_input_attach).isEnabled)

        (sheetView("Summarize")!!.parent as View).performClick()
        waitFor("the summary shows") { sheetTexts().any { "The offsite moves to the Harbour Hotel on Friday." in it } }
        val summary = sheetTexts().first { "Harbour Hotel" in it }
        assertFalse(summary, "Hi all." in summary)
        assertTrue(gateway.calls.any { it.method == "POST" && it.path == "ai/chat" && it.body.contains("Harbour Hotel") })

        // A typed question after the summary: its answer shows as the chat's answer.
        sheet()!!.requireView().requireViewById<EditText>(R.id.ai_input_field).setText("When is lunch?")
        sheet()!!.requireView().requireViewById<View>(R.id.ai_input_attach).performClick()
        waitFor("the answer shows") { "Lunch is at noon." in sheetTexts() }
        assertTrue(gateway.calls.any { it.path == "ai/chat" && it.body.contains("When is lunch?") })
    }

    /** After an answer, Clear all brings back the menu, and the next action's answer shows. */
    @Test
    fun anActionPickedAfterClearAllShowsItsAnswer() {
        openMail(
            "Offsite", "Ann", "ann@example.test",
            "<p>Hi all. The offsite moves to the Harbour Hotel on Friday. Bring the budget slides for the offsite review. Lunch is at noon.</p>",
        )
        activity.requireViewById<View>(R.id.more_image).performClick()
        waitFor("the sheet offers its actions") { sheetView("Translate") != null }
        (sheetView("Translate")!!.parent as View).performClick()
        waitFor("the language picker") { sheetView("Turkish") != null }
        (sheetView("Turkish")!!.parent as View).performClick()
        waitFor("the translation shows") { sheetTexts().any { "Merhaba all." in it } && sheetView("Clear all") != null }
        sheetView("Clear all")!!.performClick()
        waitFor("the menu again") { sheetView("Summarize") != null && sheetTexts().none { "Merhaba" in it } }
        (sheetView("Summarize")!!.parent as View).performClick()
        waitFor("the summary shows") { sheetTexts().any { it.startsWith("The offsite moves to the Harbour Hotel on Friday.") } }
    }

    @Test
    fun theFraudAnalysisRatesAMailWithRiskSignalsAsHighRisk() {
        openMail(
            "Account notice", "Service Desk", "desk@service.example.test",
            "<p>Urgent: your account is suspended. Verify your account with your password at https://desk.example.test/login.</p>",
        )
        activity.requireViewById<View>(R.id.more_image).performClick()
        waitFor("the sheet offers its actions") { sheetView("Fraud analysis") != null }
        (sheetView("Fraud analysis")!!.parent as View).performClick()
        // Four of the gateway's risk signals in the mail's text: urgency, credentials, a link, a locked account.
        waitFor("the high-risk card") { "High risk email: %77" in sheetTexts() }
        assertTrue(gateway.calls.any { it.method == "POST" && it.path == "ai/security-scan" && it.body.contains("suspended") })
    }
}
