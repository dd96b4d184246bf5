package com.sysabex.yaaniemail.settings

import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputLayout
import com.hbb20.CountryCodePicker
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.start.AppTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** Settings from the app's start: the home screen's drawer opens SettingsActivity, whose account row opens the account settings. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsFromHomeTest : SettingsCase("ada") {

    /** The quota row of the account settings shows the quota that the gateway's emails/info holds. */
    @Test
    fun theAccountSettingsShowTheGatewaysQuota() {
        gateway.state.settings.usedQuota = 268_435_456L
        gateway.state.settings.totalQuota = 1_073_741_824L
        openAccountSettings()
        start.waitFor("the quota row shows 25%") { start.visibleTexts().any { "(25%)" in it } }
    }

    /** Security, phone number, Mobile Connect's confirmation, the password: the new number reaches the gateway. */
    @Test
    fun aChangedPhoneNumberReachesTheGateway() {
        openAccountSettings()
        tapRow(start.app.getString(R.string.settings_security_group_title))
        start.waitFor("the security settings open") { start.app.getString(StringResources.change_phone_number) in start.visibleTexts() }
        tapRow(start.app.getString(StringResources.change_phone_number))
        // The settings' answer sets the stored number on the picker and dismisses the progress dialog: the number is typed after it.
        start.waitFor("the phone number screen shows the settings") {
            fragment("SettingsPhoneNumberFragment")?.view != null && gateway.calls.any { it.path == "emails/settings" } &&
                ShadowDialog.getLatestDialog()?.isShowing == false
        }
        val screen = fragment("SettingsPhoneNumberFragment")!!.requireView()
        screen.requireViewById<CountryCodePicker>(R.id.phone_number_change_country_code_picker).fullNumber = "905551234567"
        start.waitFor("the continue button is on") { screen.requireViewById<View>(R.id.phone_number_change_submit_button).isEnabled }
        screen.requireViewById<View>(R.id.phone_number_change_submit_button).performClick()
        start.waitFor("the Mobile Connect page opens") { fragment("SettingsPhoneNumberWebViewFragment")?.view != null }

        // The Mobile Connect page (a stand-in) confirms the phone and redirects to the app's callback.
        val webView = fragment("SettingsPhoneNumberWebViewFragment")!!.requireView().requireViewById<WebView>(R.id.mobileConnectWebView)
        val code = gateway.state.login.mobileConnectSignIn("905551234567")
        shadowOf(webView).webViewClient.onPageFinished(webView, "sampleapp://mobconcallback?code=$code&state=change.1")
        start.waitFor("the password dialog opens") { fragment("VerifyPasswordDialogFragment")?.view != null }
        val dialog = fragment("VerifyPasswordDialogFragment")!!.requireView()
        dialog.requireViewById<TextInputLayout>(R.id.verify_password_input).editText!!.setText("pw-1")
        dialog.requireViewById<View>(R.id.verify_password_button).performClick()
        start.waitFor("the gateway holds the new number") { gateway.state.settings.settings["mobile"] == "905551234567" }
        assertTrue(gateway.calls.any { it.method == "PUT" && it.path == "accounts/update" && "905551234567" in it.body })
    }

    private fun fragment(name: String): Fragment? = fragment(start.current as FragmentActivity, name)
}
