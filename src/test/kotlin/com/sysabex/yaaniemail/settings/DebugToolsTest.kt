/*
 * Shows that the home screen hides the debug-tools button in this build, yet its destination still
 * works when reached by id. The test starts from a stored account and waits for MailListActivity.
 * It then navigates the mail nav host to debugToolsFragment. composeTexts walks the view tree
 * depth first to each Compose root, and texts flattens each semantics node's Text entries before
 * those of its children.
 */
package com.sysabex.yaaniemail.settings

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.NavHostFragment
import androidx.fragment.app.FragmentActivity
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.ui.email.messages.activities.MailListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * Debug tools: the home drawer's debug-tools button shows only in debug and ICT builds (this build is
 * googlePlayRelease), so the test opens its destination of nav_graph_mail by id, as the button would.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class DebugToolsTest : SettingsCase("debug") {

    @Test
    fun theButtonStaysHiddenInThisBuildAndTheScreenShowsItsOptions() {
        // The account exists both at the gateway and on the device, so launch goes straight to the
        // home screen.
        gateway.state.login.addAccount(email, "pw-1")
        start.storeAccount(email, "pw-1")
        start.launch()
        start.waitFor("the home screen") { start.current is MailListActivity }
        val home = start.current as FragmentActivity
        assertEquals(View.GONE, home.findViewById<View>(R.id.debug_tools_button)!!.visibility)

        // The cast fails if that container holds anything but a NavHostFragment.
        val host = home.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_mail) as NavHostFragment
        host.navController.navigate(R.id.debugToolsFragment)
        // The screen counts as ready only once its composition shows the "User time:" text.
        start.waitFor("the debug tools list their options") { "User time:" in composeTexts(home.window.decorView) }
        // On failure, the message lists every Compose text found.
        assertTrue(composeTexts(home.window.decorView).toString(), start.app.getString(R.string.toolbarTitle) in composeTexts(home.window.decorView))
    }

    /** The texts of the Compose views under [view], read from their semantics. */
    private fun composeTexts(view: View): List<String> = when {
        // The unmerged tree keeps each node's own Text entries instead of folding them into a
        // parent.
        view is ViewRootForTest -> texts(view.semanticsOwner.unmergedRootSemanticsNode)
        view is ViewGroup -> (0 until view.childCount).flatMap { composeTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * A node without Text adds nothing (orEmpty) but still has its children read.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
