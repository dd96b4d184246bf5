/*
 * Exercises the account settings rows against the gateway. Each test reaches them through
 * openAccountSettings, which adds and stores the account, launches the app and opens
 * SettingsActivity's first account row. From there, tests tap rows by visible text and find
 * screens and dialogs by fragment class name. Results are checked in gateway.state.settings and in
 * the recorded gateway calls. Gateway values are set before the screens load them. savePassword
 * first waits for any earlier password dialog to be gone, so a wrong then a right password can
 * follow each other.
 */
package com.sysabex.yaaniemail.settings

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.start.AppTestRunner
import android.webkit.WebView
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Profile, recovery e-mail (its verification mail; a wrong and the right password in the verify-password dialog), policies, through the rows from the start. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsAccountTest : SettingsCase("lee", "mail.example") {

    @Test
    fun editingTheProfileNameReachesTheGateway() {
        val settings = openAccountSettings()
        tapRow(start.app.getString(R.string.profile))
        start.waitFor("the profile opens") { fragment(settings, "SettingsProfileFragment") != null }
        val name = settings.requireViewById<TextInputLayout>(R.id.name_edit).editText!!
        // The edit waits until the loaded name shows, so the text typed next comes after the
        // screen's own load.
        start.waitFor("the profile shows the name") { name.text.toString() == "Test User" }
        name.setText("Lee Renamed")
        settings.requireViewById<View>(R.id.btn_save).performClick()
        // The profile's save is checked by its "name" key in the gateway settings.
        start.waitFor("the name reaches the gateway") { gateway.state.settings.settings["name"] == "Lee Renamed" }
    }

    /** The profile's delete account, confirmed, with the right password in the verify-password dialog closes the account at the gateway. */
    @Test
    fun deletingTheAccountWithItsPasswordClosesIt() {
        // Reset first because the gateway state is read from StartGateway by every test. This way
        // the wait below can only end on this test's close.
        gateway.state.settings.closed = false
        val settings = openAccountSettings()
        tapRow(start.app.getString(R.string.profile))
        start.waitFor("the profile opens") { fragment(settings, "SettingsProfileFragment")?.view != null }
        settings.requireViewById<View>(R.id.title_text_view).performClick()
        // Lets the confirmation dialog show before its positive button is read as the latest
        // dialog.
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        start.waitFor("the password dialog opens") { fragment(settings, "VerifyPasswordDialogFragment")?.view != null }
        val dialog = fragment(settings, "VerifyPasswordDialogFragment")!!.requireView()
        dialog.requireViewById<TextInputLayout>(R.id.verify_password_input).editText!!.setText("pw-1")
        dialog.requireViewById<View>(R.id.verify_password_button).performClick()
        start.waitFor("the account is closed at the gateway") { gateway.state.settings.closed }
        // The close succeeds without any toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast())
    }

    /** The link of a stored, unverified address sends its verification mail; a wrong password stores nothing, the right one the address. */
    @Test
    fun changingTheRecoveryEmailAsksThePasswordAndReachesTheGateway() {
        // A stored address with other_email_validated 0 is the unverified case that shows the
        // send-verification link.
        gateway.state.settings.settings["other_email"] = "old@example.test"
        gateway.state.settings.settings["other_email_validated"] = 0
        val settings = openAccountSettings()
        tapRow(start.app.getString(R.string.settings_security_group_title))
        start.waitFor("the security rows show") { start.app.getString(StringResources.recovery_options) in start.visibleTexts(settings) }
        tapRow(start.app.getString(StringResources.recovery_options))
        start.waitFor("the recovery options open") { fragment(settings, "SettingsRecoveryOptionsFragment") != null }
        val input = settings.requireViewById<EditText>(R.id.recovery_input)
        start.waitFor("the stored recovery mail shows") { input.text.toString() == "old@example.test" }
        // The count before the tap lets drop keep only the mails this tap sent, whatever earlier
        // tests recorded.
        val sentBefore = gateway.state.settings.verificationMails.size
        settings.requireViewById<View>(R.id.recovery_subtitle).performClick()
        start.waitFor("the verification mail is sent") {
            settings.requireViewById<TextView>(R.id.recovery_message).let { it.isShown && it.text.toString() == settings.getString(StringResources.verification_mail_sent) }
        }
        assertEquals(listOf("old@example.test"), gateway.state.settings.verificationMails.drop(sentBefore))
        input.setText("backup@example.test")
        // A new address is neither verified nor waiting for its verification.
        assertFalse(settings.requireViewById<View>(R.id.recovery_note).isShown || settings.requireViewById<View>(R.id.recovery_message).isShown)
        // With the wrong password the wrong-password toast shows and the gateway still holds the
        // old address.
        savePassword(settings, "not-mine")
        start.waitFor("the wrong-password message") { ShadowToast.getTextOfLatestToast() == settings.getString(StringResources.wrong_password) }
        assertEquals("old@example.test", gateway.state.settings.settings["other_email"])
        savePassword(settings, "pw-1")
        start.waitFor("the recovery mail reaches the gateway") { gateway.state.settings.settings["other_email"] == "backup@example.test" }
        // The accounts/update call that saved the address was a PUT.
        assertEquals("PUT", gateway.calls.last { it.path == "accounts/update" }.method)
    }

    /** The send-verification link shows only for a stored address that is not verified: not for none, nor a verified one. */
    @Test
    fun theVerificationLinkShowsOnlyForAnUnverifiedAddress() {
        // The empty string stands for no stored address.
        gateway.state.settings.settings["other_email"] = ""
        gateway.state.settings.settings["other_email_validated"] = 0
        val settings = openAccountSettings()
        tapRow(start.app.getString(R.string.settings_security_group_title))
        start.waitFor("the security rows show") { start.app.getString(StringResources.recovery_options) in start.visibleTexts(settings) }
        // Drawn, the second row looks as the first where no word is: the space between the rows lies on neither.
        val rows = settings.requireViewById<RecyclerView>(R.id.section_list)
        // The whole list is drawn into a bitmap of its own size. Pixels 4 px in from the right
        // edge are compared at a quarter of each row's height, for example y 25 for a first row at
        // top 0 with height 100.
        val drawn = Bitmap.createBitmap(rows.width, rows.height, Bitmap.Config.ARGB_8888).also { rows.draw(Canvas(it)) }
        val (first, second) = rows.getChildAt(0) to rows.getChildAt(1)
        assertEquals(drawn.getPixel(rows.width - 4, first.top + first.height / 4), drawn.getPixel(rows.width - 4, second.top + second.height / 4))
        tapRow(start.app.getString(StringResources.recovery_options))
        start.waitFor("the empty address shows without the link") {
            fragment(settings, "SettingsRecoveryOptionsFragment")?.view?.let { it.requireViewById<View>(R.id.recovery_input).isShown && !it.requireViewById<View>(R.id.recovery_subtitle).isShown } == true
        }
        // Changed at the gateway while the recovery screen is open. Going back and reopening the
        // screen loads these new values.
        gateway.state.settings.settings["other_email"] = "kept@example.test"
        gateway.state.settings.settings["other_email_validated"] = 1
        settings.onBackPressedDispatcher.onBackPressed()
        // Waits until the security list's view exists again, so the tap below finds its row.
        start.waitFor("the security rows show again") { current(settings).javaClass.simpleName == "SettingsSecurityTopLevelFragment" && current(settings).view != null }
        tapRow(start.app.getString(StringResources.recovery_options))
        // recovery_note shows for a verified address.
        start.waitFor("the verified address shows") { fragment(settings, "SettingsRecoveryOptionsFragment")?.view?.findViewById<View>(R.id.recovery_note)?.isShown == true }
        assertFalse(settings.requireViewById<View>(R.id.recovery_subtitle).isShown)
    }

    /** The recovery options' save button, then [password] in the verify-password dialog. */
    private fun savePassword(settings: FragmentActivity, password: String) {
        // Waits until no password dialog remains, so the next wait sees this save's dialog and not
        // the last one.
        start.waitFor("no password dialog") { fragment(settings, "VerifyPasswordDialogFragment") == null }
        settings.requireViewById<View>(R.id.recovery_save_button).performClick()
        start.waitFor("the password dialog opens") { fragment(settings, "VerifyPasswordDialogFragment")?.view != null }
        val dialog = fragment(settings, "VerifyPasswordDialogFragment")!!.requireView()
        dialog.requireViewById<TextInputLayout>(R.id.verify_password_input).editText!!.setText(password)
        dialog.requireViewById<View>(R.id.verify_password_button).performClick()
    }

    /** The policies row (an own-domain account) lists the policies; the licence row shows the terms page. */
    @Test
    fun thePoliciesRowShowsTheTerms() {
        val settings = openAccountSettings()
        tapRow(start.app.getString(R.string.user_settings_agreements_menu_title))
        start.waitFor("the policies show") { start.app.getString(StringResources.end_user_licence_agreement) in start.visibleTexts(settings) }
        tapRow(start.app.getString(StringResources.end_user_licence_agreement))
        // The expected URL is read from the app's EnvironmentManager. The WebView shadow's last
        // loaded URL must equal it.
        val terms = GlobalContext.get().get<EnvironmentManager>().getTermsUrl()
        start.waitFor("the terms page loads") { current(settings).view?.findViewById<WebView>(R.id.web_view)?.let { shadowOf(it).lastLoadedUrl } == terms }
    }
}
