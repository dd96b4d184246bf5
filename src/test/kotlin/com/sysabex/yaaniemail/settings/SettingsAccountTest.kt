package com.sysabex.yaaniemail.settings

import android.view.View
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.start.AppTestRunner
import android.webkit.WebView
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/** J27 profile, J28 recovery e-mail (after the verify-password dialog), J36 policies, through the rows from the start. */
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
        start.waitFor("the profile shows the name") { name.text.toString() == "Test User" }
        name.setText("Lee Renamed")
        settings.requireViewById<View>(R.id.btn_save).performClick()
        start.waitFor("the name reaches the gateway") { gateway.state.settings.settings["name"] == "Lee Renamed" }
    }

    @Test
    fun changingTheRecoveryEmailAsksThePasswordAndReachesTheGateway() {
        gateway.state.settings.settings["other_email"] = "old@example.test"
        val settings = openAccountSettings()
        tapRow(start.app.getString(R.string.settings_security_group_title))
        start.waitFor("the security rows show") { start.app.getString(StringResources.recovery_options) in start.visibleTexts(settings) }
        tapRow(start.app.getString(StringResources.recovery_options))
        start.waitFor("the recovery options open") { fragment(settings, "SettingsRecoveryOptionsFragment") != null }
        val input = settings.requireViewById<EditText>(R.id.recovery_input)
        start.waitFor("the stored recovery mail shows") { input.text.toString() == "old@example.test" }
        input.setText("backup@example.test")
        settings.requireViewById<View>(R.id.recovery_save_button).performClick()
        start.waitFor("the password dialog opens") { fragment(settings, "VerifyPasswordDialogFragment") != null }
        val dialog = fragment(settings, "VerifyPasswordDialogFragment")!!.requireView()
        dialog.requireViewById<TextInputLayout>(R.id.verify_password_input).editText!!.setText("pw-1")
        dialog.requireViewById<View>(R.id.verify_password_button).performClick()
        start.waitFor("the recovery mail reaches the gateway") { gateway.state.settings.settings["other_email"] == "backup@example.test" }
        assertEquals("PUT", gateway.calls.last { it.path == "accounts/update" }.method)
    }

    /** J36: the policies row (an own-domain account) lists the policies; the licence row shows the terms page. */
    @Test
    fun thePoliciesRowShowsTheTerms() {
        val settings = openAccountSettings()
        tapRow(start.app.getString(R.string.user_settings_agreements_menu_title))
        start.waitFor("the policies show") { start.app.getString(StringResources.end_user_licence_agreement) in start.visibleTexts(settings) }
        tapRow(start.app.getString(StringResources.end_user_licence_agreement))
        val terms = GlobalContext.get().get<EnvironmentManager>().getTermsUrl()
        start.waitFor("the terms page loads") { current(settings).view?.findViewById<WebView>(R.id.web_view)?.let { shadowOf(it).lastLoadedUrl } == terms }
    }
}
