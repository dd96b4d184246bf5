/*
 * openWarnings drives each test. It sets the gateway's used quota against a 1 GiB total, adds the
 * account to the gateway's logins and stores it in the app, and launches to the mail list. It then
 * navigates the mail nav host straight to the warnings destination and returns the texts on screen
 * once a quota line appears. tearDown resets the used quota and removes every account held by the
 * AccountManager from Koin, so the next test starts without one.
 */
package com.sysabex.yaaniemail.warnings

import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountId
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.email.messages.activities.MailListActivity
import com.sysabex.yaaniemail.settings.activity.SettingsActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * The warnings screen (DynamicWarningFragment, opened by its id in the home screen's mail graph:
 * no built screen has a warnings icon) shows the quota warning once the mailbox that the gateway's
 * emails/info reports is used over the app config's threshold (95 %); a full mailbox shows the
 * critical warning instead of it. The quota row opens the settings at the storage information.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class WarningsTest {

    private val gateway = StartGateway.gateway
    private val start = AppStart(gateway)
    private val email = "warn${++count}@example.test"
    /**
     * 2^30 bytes, the total quota in every test.
     */
    private val gib = 1_073_741_824L

    @After
    fun tearDown() {
        // 2^20 bytes (1 MiB); the gateway is shared, so later tests must not start from a full
        // mailbox.
        gateway.state.settings.usedQuota = 1_048_576L
        val accounts = GlobalContext.get().get<AccountManager>()
        // map builds the list of ids first, so the removals don't run over the list they change.
        accounts.accounts.map { it.accountId() }.forEach {
            accounts.removeAccountScope(it)
            accounts.removeAccount(start.app, it)
        }
        start.close()
    }

    private fun openWarnings(usedQuota: Long): List<String> {
        gateway.state.settings.usedQuota = usedQuota
        gateway.state.settings.totalQuota = gib
        gateway.state.login.addAccount(email, "pw-1")
        start.storeAccount(email, "pw-1")
        start.launch()
        assertTrue(start.describe(), start.current is MailListActivity)
        val home = start.current as FragmentActivity
        (home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_mail) as NavHostFragment)
            .navController.navigate(R.id.dynamicWarningFragment)
        // With the looper paused, the screen fills after navigate returns, so its texts are polled
        // until the quota line shows.
        start.waitFor("the warnings screen lists its warnings") {
            start.visibleTexts().any { it.startsWith("Your mailbox is") }
        }
        return start.visibleTexts()
    }

    @Test
    fun aMailboxUsedOverTheThresholdShowsTheQuotaWarning() {
        // 10_737_418 * 96 = 1_030_792_128 bytes. The division truncates first, so this is a little
        // under 96 % of the total, which the test expects to see shown as 96.
        val texts = openWarnings(gib / 100 * 96)
        assertTrue(texts.toString(), start.app.getString(R.string.common_warnings) in texts)
        assertTrue(texts.toString(), start.app.getString(R.string.warnings_quota, 96) in texts)

        // The quota row opens the settings at the storage information (SettingsNavigationImpl's destination extra).
        val row = start.current!!.window.decorView.findViewWithText(start.app.getString(R.string.warnings_quota, 96))
        row.performClick()
        start.settle()
        // The settings open as a new activity, so this polls until that activity is current and
        // its nav host sits at storageInformation.
        start.waitFor("the storage information in the settings") {
            val settings = start.current as? SettingsActivity
            settings != null && (settings.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
                .navController.currentDestination?.id == R.id.storageInformation
        }
    }

    /**
     * Matches views whose text contains the given text, ignoring case, and takes the first;
     * first() throws NoSuchElementException when none matches.
     */
    private fun android.view.View.findViewWithText(text: String): android.view.View = ArrayList<android.view.View>()
        .also { findViewsWithText(it, text, android.view.View.FIND_VIEWS_WITH_TEXT) }.first()

    @Test
    fun aFullMailboxShowsTheCriticalWarningInsteadOfTheQuotaWarning() {
        // Used equals total, so the mailbox is at 100 %.
        val texts = openWarnings(gib)
        assertTrue(texts.toString(), start.app.getString(R.string.warnings_critical_quota, 100) in texts)
        assertFalse(texts.toString(), texts.any { it == start.app.getString(R.string.warnings_quota, 100) })
    }

    companion object {
        private var count = 0
    }
}
