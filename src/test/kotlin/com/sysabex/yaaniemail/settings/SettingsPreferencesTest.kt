package com.sysabex.yaaniemail.settings

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.start.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog

/** Safe senders of the settings (J31), from SettingsActivity. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsPreferencesTest : SettingsCase("pref") {

    @Test
    fun addingASafeSenderReachesTheGateway() {
        val dialog = openAddSafeSenderDialog()
        dialog.findField().setText("friend@good.test")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        start.waitFor("the safe sender reaches the gateway") { "friend@good.test" in gateway.state.mail.mailbox(email).safe }
        assertTrue(gateway.calls.any { it.method == "POST" && it.path == "emails/safe-senders" })
    }

    @Test
    fun aSafeSenderThatIsNoAddressIsMarkedAndNotSent() {
        val dialog = openAddSafeSenderDialog()
        dialog.findField().setText("not an address")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(start.app.getString(R.string.error_invalid_email), (dialog.findField().parent.parent as TextInputLayout).error)
        assertTrue(gateway.calls.none { it.method == "POST" && it.path == "emails/safe-senders" })
    }

    private fun openAddSafeSenderDialog(): AlertDialog {
        val settings = openAccountSettings()
        navHost(settings).navController.navigate(R.id.settingsSafeSenderFragment)
        start.waitFor("the safe senders load") { gateway.calls.any { it.method == "GET" && it.path == "emails/safe-senders" } }
        idle()
        shadowOf(settings).clickMenuItem(R.id.addSender)
        idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun AlertDialog.findField(): TextInputEditText = find(window!!.decorView)!!

    private fun find(view: View): TextInputEditText? = when (view) {
        is TextInputEditText -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
        else -> null
    }
}
