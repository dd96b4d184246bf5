/*
 * Launches the app through AppStart against the StartGateway that all tests share, and checks
 * which screen it reaches. setUp gives each test a fresh AppStart and tearDown closes it. The
 * gateway's config map is one object across tests, so tearDown restores it from the copy this
 * instance took when it was built. Without storing an account, a launch must reach the login
 * screen after a GET of configs/list. With both version thresholds raised above the app's own, the
 * start activity must show AskUpdateFragment.
 */
package com.sysabex.yaaniemail.start

import com.sysabex.yaaniemail.ui.start.activities.StartActivity
import com.sysabex.yaaniemail.ui.start.fragments.AskUpdateFragment
import com.sysabex.yaaniemail.utilities.AppInfoUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.LooperMode

/**
 * The program's start against the gateway stand-in.
 */
@RunWith(AppTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StartTest {

    companion object {
        /** Runs before Robolectric creates the Application, so the app reaches the gateway from its first request. */
        @BeforeClass
        @JvmStatic
        fun startGateway() {
            StartGateway.gateway
        }

        /** The login screen of the "ui" generation (Y/ui/login). */
        const val LOGIN_SCREEN = "com.sysabex.yaaniemail.ui.login.activities.LoginActivity"
    }

    private val gateway = StartGateway.gateway
    private lateinit var start: AppStart
    /**
     * JUnit builds a new instance for each test, so this copy is the config as the test found it.
     */
    private val savedConfigs = HashMap(gateway.state.configs)

    @Before
    fun setUp() {
        start = AppStart(gateway)
    }

    @After
    fun tearDown() {
        start.close()
        // Clearing first also drops keys a test added, not only the ones it changed.
        gateway.state.configs.clear()
        gateway.state.configs.putAll(savedConfigs)
    }

    @Test
    fun withNoAccountTheAppLandsOnTheLoginScreen() {
        start.launch()

        assertEquals(LOGIN_SCREEN, start.current!!.javaClass.name)
        assertTrue(
            "the start asked the gateway for its configuration",
            gateway.calls.any { it.method == "GET" && it.path == "configs/list" }
        )
    }

    @Test
    fun aNewerRequiredVersionShowsTheUpdatePrompt() {
        // For example, an installed code of 42 gives "43", one above the app's own.
        val newer = (AppInfoUtil.getVersionCode(start.app) + 1).toString()
        gateway.state.configs["ANDROID_MIN_REQUIRED_VERSION_CODE"] = newer
        gateway.state.configs["ANDROID_RECOMMENDED_VERSION_CODE"] = newer

        start.launch()

        val activity = start.current as StartActivity
        val shown = activity.supportFragmentManager.fragments
            .flatMap { it.childFragmentManager.fragments }
        assertTrue("update prompt shown, fragments: $shown", shown.any { it is AskUpdateFragment })
        assertTrue(start.visibleTexts().isNotEmpty())
    }
}
