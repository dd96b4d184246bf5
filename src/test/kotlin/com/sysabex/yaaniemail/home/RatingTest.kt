package com.sysabex.yaaniemail.home

import android.accounts.AccountManager as AndroidAccounts
import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.services.analytics.InternalEventStorage
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.email.messages.activities.MailListActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.LooperMode

/** Stands in for the device's Play services: available, as on a phone with Google Play. */
@Implements(GoogleApiAvailability::class)
class ShadowPlayServicesAvailable {
    @Implementation
    fun isGooglePlayServicesAvailable(context: Context): Int = ConnectionResult.SUCCESS
}

/** With Play services and enough mails sent, the mail list's start runs the in-app review once. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = [ShadowPlayServicesAvailable::class], instrumentedPackages = ["com.google.android.gms.common"])
// Off, as in the Gmail tests that share this sandbox: its HTTP client keeps the TLS it first finds.
@ConscryptMode(ConscryptMode.Mode.OFF)
class RatingTest {
    private val gateway = StartGateway.gateway
    private val start = AppStart(gateway)
    private val email = "rating@example.test"

    @After
    fun tearDown() {
        gateway.state.configs.remove(THRESHOLD)
        val accounts = GlobalContext.get().get<AccountManager>()
        AndroidAccounts.get(start.app).accounts.forEach { accounts.removeAccount(start.app, it.name) }
        start.close()
    }

    @Test
    fun theReviewRunsOnceTheSentMailsReachTheServersThreshold() {
        gateway.state.configs[THRESHOLD] = "1"
        // The Play store's review service: the review library's own fake, in place of ReviewManagerFactory's.
        loadKoinModules(module { single<ReviewManager> { FakeReviewManager(get()) } })
        val koin = GlobalContext.get()
        runBlocking { koin.get<AnalyticsLogger>().logEvent(AnalyticsEvent.MAIL_SENT).join() }
        gateway.state.login.addAccount(email, "secret-1")
        start.storeAccount(email, "secret-1")
        start.launch()
        assertTrue(start.describe(), start.current is MailListActivity)
        start.waitFor("the review is recorded as shown") {
            runBlocking { koin.get<InternalEventStorage>().getEventCount(AnalyticsEvent.SHOW_IN_APP_RATING.name) } == 1
        }
    }

    private companion object {
        const val THRESHOLD = "ANDROID_IN_APP_RATING_SEND_MAIL_THRESHOLD"
    }
}
