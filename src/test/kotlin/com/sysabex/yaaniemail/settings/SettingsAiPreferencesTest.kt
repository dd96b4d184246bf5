/*
 * Checks the AI preferences screen, opened from the account settings, against the AI usage fields
 * the gateway holds for the account's mailbox. Each test sets those fields before the screen
 * opens. It then waits until the visible texts show one of two states: the usage block, or the
 * disabled message. Finally it checks that the other state is absent.
 */
package com.sysabex.yaaniemail.settings

import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.start.AppTestRunner
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/** AI usage preferences, from the account settings' row. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsAiPreferencesTest : SettingsCase("aipref") {

    private fun openAiPreferences() {
        openAccountSettings()
        tapRow(start.app.getString(R.string.settings_ai_menu_title))
    }

    @Test
    fun theDailyUsageAndLimitOfTheGatewayShow() {
        gateway.state.read.box(email).aiUsage = 12
        openAiPreferences()
        // Tomorrow's date, written as two-digit day, two-digit month and four-digit year joined by
        // dots, is the renewal day the status must show.
        val until = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
        // Limit 50, used 12, left 38; the status shows the share left (used 24%), then the day it renews.
        val shown = listOf(start.app.getString(R.string.limitedUsageHeader), start.app.getString(R.string.limitedTotalLabel) + ":",
            "50", "12", "38", "%76", until)
        // containsAll only needs each string somewhere among the visible texts, so the order in
        // which the numbers appear on screen is not checked.
        start.waitFor("the usage, limit and renewal day show") { start.visibleTexts().containsAll(shown) }
        assertFalse(start.visibleTexts().contains(start.app.getString(R.string.aiFeatureDisabledMessage)))
    }

    @Test
    fun anAccountWithoutAnAllowanceSeesTheFeatureDisabled() {
        // With a daily limit of zero, the screen is expected to show the disabled message in place
        // of the usage header.
        gateway.state.read.box(email).aiDailyLimit = 0
        openAiPreferences()
        val disabled = start.app.getString(R.string.aiFeatureDisabledMessage)
        start.waitFor("the disabled message") { start.visibleTexts().contains(disabled) }
        assertFalse(start.visibleTexts().contains(start.app.getString(R.string.limitedUsageHeader)))
    }
}
