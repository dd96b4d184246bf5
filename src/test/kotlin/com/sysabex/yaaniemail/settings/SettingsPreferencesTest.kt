/*
 * Covers three preference flows. Two tests add a safe sender through a dialog that
 * openAddSafeSenderDialog reaches by walking the account settings, the sender management and the
 * safe-senders list, then clicking the add-sender menu item. find searches the dialog's view tree
 * for its text field. The third test walks back to the top level and picks a message-preview
 * option, checking it in the app's storage and then on the top level. It then picks a language and
 * checks the application locales.
 */
package com.sysabex.yaaniemail.settings

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.mailcommon.AppStorage
import com.sysabex.yaaniemail.start.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** Safe senders from the account settings' sender management; language and message preview from the top level. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsPreferencesTest : SettingsCase("pref") {

    @Test
    fun addingASafeSenderReachesTheGateway() {
        val dialog = openAddSafeSenderDialog()
        // The field is found by type through the dialog's window, since only the dialog itself is
        // at hand.
        dialog.findField().setText("friend@good.test")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The wait checks the gateway's stored safe list, not just that a call was made; the next
        // line also requires the call to be a POST.
        start.waitFor("the safe sender reaches the gateway") { "friend@good.test" in gateway.state.mail.mailbox(email).safe }
        assertTrue(gateway.calls.any { it.method == "POST" && it.path == "emails/safe-senders" })
    }

    @Test
    fun aSafeSenderThatIsNoAddressIsMarkedAndNotSent() {
        val dialog = openAddSafeSenderDialog()
        dialog.findField().setText("not an address")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // There is no gateway change to wait on, so idle lets the dialog's validation run before
        // the error is read.
        idle()
        // In Material's text field the edit text sits inside a frame inside the TextInputLayout,
        // so the layout holding the error is two parents up.
        assertEquals(start.app.getString(R.string.error_invalid_email), (dialog.findField().parent.parent as TextInputLayout).error)
        // An address that fails validation must never be POSTed.
        assertTrue(gateway.calls.none { it.method == "POST" && it.path == "emails/safe-senders" })
    }

    @Test
    fun messagePreviewAndLanguagePicksAreSaved() {
        val settings = openAccountSettings()
        settings.onBackPressedDispatcher.onBackPressed()
        // The message preview and language rows are on the top level, so the test first backs out
        // of the account settings.
        start.waitFor("the top level shows") { current(settings).javaClass.simpleName == "SettingsTopLevelFragment" }
        tapRow(start.app.getString(R.string.message_preview))
        start.waitFor("the preview choices show") { current(settings).view?.findViewById<View>(R.id.messagePreviewThirdRadioButton)?.isShown == true }
        settings.requireViewById<RadioButton>(R.id.messagePreviewThirdRadioButton).performClick()
        // Clicking the third radio button stores 2, so the stored choice is counted from zero.
        start.waitFor("the pick is saved") { GlobalContext.get().get<AppStorage>().getMessagePreviewChoiceState.value == 2 }
        settings.onBackPressedDispatcher.onBackPressed()
        start.waitFor("the top level shows the pick") { start.app.getString(R.string.per_preview_2) in start.visibleTexts(settings) }
        tapRow(start.app.getString(R.string.app_language))
        start.waitFor("the languages show") { start.app.getString(R.string.language_german) in start.visibleTexts(settings) }
        // Application locales are process-wide, so the reset in finally runs even when the
        // assertion fails; otherwise German would carry into later tests.
        try {
            tapRow(start.app.getString(R.string.language_german))
            idle()
            // Picking German must leave exactly the language tag de.
            assertEquals("de", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        } finally {
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        }
    }

    private fun openAddSafeSenderDialog(): AlertDialog {
        val settings = openAccountSettings()
        tapRow(start.app.getString(R.string.settings_sender_management_menu_title))
        start.waitFor("the sender management opens") { current(settings).javaClass.simpleName == "SettingsSendersTopLevelFragment" }
        tapRow(start.app.getString(R.string.safeSendersTitle))
        // Waits for the list's GET, then idles so the answer is handled before the menu item is
        // clicked.
        start.waitFor("the safe senders load") { gateway.calls.any { it.method == "GET" && it.path == "emails/safe-senders" } }
        idle()
        shadowOf(settings).clickMenuItem(R.id.addSender)
        idle()
        // The menu item's dialog is the latest one shown; the cast fails if another kind of dialog
        // showed last.
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * Throws if the dialog has no window or its tree holds no TextInputEditText.
     */
    private fun AlertDialog.findField(): TextInputEditText = find(window!!.decorView)!!

    /**
     * Searches depth-first, children in order, and returns the first TextInputEditText found, or
     * null when the tree holds none.
     */
    private fun find(view: View): TextInputEditText? = when (view) {
        is TextInputEditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
}
