/*
 * Drives the change-password screen, reached through the security group of the account settings.
 * It checks what the gateway stores and what the screen shows for a correct input, a wrong current
 * password and two inputs that break a rule. openChangePassword returns the settings activity once
 * that screen is current. typePasswords then fills the three fields and advances the paused main
 * looper past the fields' check delay, so every assertion after it sees the checked state. Tests
 * that submit then wait for a toast or a field error and compare the password the gateway keeps
 * for the account.
 */
package com.sysabex.yaaniemail.settings

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.widgets.YaaniEditText
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast

/** The rest of the settings: security, profile and the other account settings, through the rows from the start (an own-domain account: the business flag hides change password). */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsPasswordTest : SettingsCase("kim", "mail.example") {

    @Test
    fun changingThePasswordReachesTheGateway() {
        val settings = openChangePassword()
        // pw-1 is the password the account starts with, as the wrong-password test's last check
        // shows.
        typePasswords(settings, "pw-1", "NewPass12", "NewPass12")
        start.waitFor("submit is on") { settings.requireViewById<View>(R.id.submitButton).isEnabled }
        settings.requireViewById<View>(R.id.submitButton).performClick()
        // The toast only shows the app's side; the next line confirms the gateway stored the new
        // password.
        start.waitFor("the changed-password toast") { ShadowToast.getTextOfLatestToast() == settings.getString(StringResources.password_changed) }
        assertEquals("NewPass12", gateway.state.login.accounts[email]?.password)
    }

    @Test
    fun aWrongCurrentPasswordKeepsTheOldOne() {
        val settings = openChangePassword()
        typePasswords(settings, "not-mine", "NewPass12", "NewPass12")
        start.waitFor("submit is on") { settings.requireViewById<View>(R.id.submitButton).isEnabled }
        settings.requireViewById<View>(R.id.submitButton).performClick()
        start.waitFor("the wrong-password message") {
            settings.requireViewById<com.google.android.material.textfield.TextInputLayout>(R.id.currentPasswordLayout).error ==
                settings.getString(StringResources.wrong_current_password)
        }
        // After the refused change, the gateway still holds the starting password.
        assertEquals("pw-1", gateway.state.login.accounts[email]?.password)
    }

    @Test
    fun aPasswordWithoutDigitsCannotBeSent() {
        val settings = openChangePassword()
        typePasswords(settings, "pw-1", "NewPassword", "NewPassword")
        // No wait is needed here: typePasswords already ran the delayed checks, so the button's
        // state is settled for this input.
        assertFalse(settings.requireViewById<View>(R.id.submitButton).isEnabled)
    }

    @Test
    fun aCharacterThreeTimesInARowShowsItsRule() {
        val settings = openChangePassword()
        typePasswords(settings, "pw-1", "NewPaaa12", "NewPaaa12")
        // The test expects the view fourthText, read from the current fragment, to become visible
        // when a new password contains aaa.
        assertEquals(View.VISIBLE, current(settings).requireView().requireViewById<View>(R.id.fourthText).visibility)
    }

    private fun openChangePassword(): FragmentActivity {
        val settings = openAccountSettings()
        tapRow(start.app.getString(R.string.settings_security_group_title))
        start.waitFor("the security rows show") { start.app.getString(StringResources.change_password) in start.visibleTexts(settings) }
        tapRow(start.app.getString(StringResources.change_password))
        // The fields belong to this fragment's view, so the test waits until it is current before
        // the caller looks them up.
        start.waitFor("the change password screen opens") { current(settings).javaClass.simpleName == "SettingsChangePasswordFragment" }
        return settings
    }

    /** Types into the three fields; each field checks its text one second after the typing stops. */
    private fun typePasswords(settings: FragmentActivity, current: String, new: String, again: String) {
        settings.requireViewById<YaaniEditText>(R.id.currentPasswordInput).setText(current)
        settings.requireViewById<YaaniEditText>(R.id.newPasswordInput).setText(new)
        settings.requireViewById<YaaniEditText>(R.id.confirmPasswordInput).setText(again)
        // 1100 ms is the one-second delay plus 100 ms, so the checks posted by all three setText
        // calls have run. With the looper paused, none of them would run without this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
    }
}
