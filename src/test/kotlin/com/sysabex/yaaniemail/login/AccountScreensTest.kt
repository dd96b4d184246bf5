package com.sysabex.yaaniemail.login

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.GreenMailUtil
import com.icegreen.greenmail.util.ServerSetup
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountIds
import com.sysabex.yaaniemail.data.types.ConnectionType
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.login.activities.LoginActivity
import com.sysabex.yaaniemail.ui.login.fragments.ImapConfigurationLoginFragment
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowLooper

/** Issue 23, J7/J8/J26: from a stored account's home, through Settings, to the add-account list and the IMAP "Other" screen; an own-domain account's security settings. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class AccountScreensTest {
    private val gateway = StartGateway.gateway
    private val start = AppStart(gateway)
    private val accounts get() = GlobalContext.get().get<AccountManager>()
    private val host = java.net.InetAddress.getLoopbackAddress().hostAddress
    private val mail = GreenMail(arrayOf(ServerSetup(0, host, "smtp"), ServerSetup(0, host, "imap")))

    @After
    fun tearDown() {
        mail.stop()
        accounts.accountIds.forEach { accounts.removeAccount(start.app, it) }
        start.close()
    }

    /** Stores [email], starts the app on its home screen and opens the drawer's Settings. */
    private fun settingsOf(email: String) {
        gateway.state.login.addAccount(email, "pw-1")
        start.storeAccount(email, "pw-1")
        start.launch()
        start.current!!.requireViewById<View>(R.id.tv_settings_menu).performClick()
        start.settle()
    }

    /** Taps the list row that shows [text]. */
    private fun tapRow(text: String) {
        start.waitFor("no row \"$text\"") { find(start.current!!.window.decorView, text) != null }
        var row = find(start.current!!.window.decorView, text)!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.isShown && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun shown(): Fragment? = (start.current as? LoginActivity)?.supportFragmentManager
        ?.findFragmentById(R.id.container_fragment)?.childFragmentManager?.primaryNavigationFragment

    /** Settings' add account, the list's IMAP group and its "Other" row: the manual IMAP screen. */
    private fun imapScreen(): View {
        mail.start()
        settingsOf("ada@example.test")
        start.current!!.requireViewById<View>(R.id.footer_view).performClick()
        start.settle()
        tapRow("IMAP")
        tapRow("Other")
        start.waitFor("no IMAP screen") { shown() is ImapConfigurationLoginFragment }
        return shown()!!.requireView()
    }

    /** Types the GreenMail account into the IMAP screen, with [password] for the incoming server. */
    private fun fill(screen: View, password: String) {
        val plain = ConnectionType.NON_ENCRYPTED.title
        mapOf(R.id.imap_username_input to "kim@mail.test", R.id.imap_password_input to password,
            R.id.imap_host_input to host, R.id.imap_port_input to mail.imap.port.toString(), R.id.imap_incoming_type_dropdown to plain,
            R.id.imap_outgoing_username_input to "kim@mail.test", R.id.imap_outgoing_password_input to "imap-pw",
            R.id.imap_outgoing_host_input to host, R.id.imap_outgoing_port_input to mail.smtp.port.toString(),
            R.id.imap_outgoing_type_dropdown to plain,
        ).forEach { (id, text) -> screen.requireViewById<TextView>(id).text = text }
        screen.requireViewById<View>(R.id.imap_login_button).performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun j7AnImapAccountTypedOnTheOtherScreenIsAddedAndItsInboxListed() {
        val screen = imapScreen()
        mail.setUser("kim@mail.test", "kim@mail.test", "imap-pw")
        GreenMailUtil.sendTextEmail("kim@mail.test", "lea@mail.test", "Hello over IMAP", "Hi", mail.smtp.serverSetup)
        fill(screen, "imap-pw")
        start.waitFor("the IMAP account is not added") { "kim@mail.test" in accounts.accountIds }
        start.settle()
        start.waitFor("the IMAP inbox does not list the mail") { "Hello over IMAP" in start.visibleTexts() }
    }

    @Test
    fun anEmptyImapPasswordIsMarkedOnThatFieldOnly() {
        val screen = imapScreen()
        fill(screen, "")
        val errors = listOf(R.id.imap_username_layout, R.id.imap_password_layout, R.id.imap_host_layout, R.id.imap_port_layout,
            R.id.imap_ssl_layout, R.id.imap_outgoing_username_layout, R.id.imap_outgoing_password_layout,
            R.id.imap_outgoing_host_layout, R.id.imap_outgoing_port_layout, R.id.imap_outgoing_timeout_layout,
        ).filter { screen.requireViewById<TextInputLayout>(it).error != null }
        assertEquals(listOf(R.id.imap_password_layout), errors)
    }

    @Test
    fun anOwnDomainAccountCanChangeItsPassword() {
        settingsOf("ida@" + GlobalContext.get().get<EnvironmentManager>().selectedDomain)
        val list = start.current!!.requireViewById<RecyclerView>(R.id.section_list1)
        start.waitFor("the account list shows the account") { list.childCount > 0 }
        list.getChildAt(0).performClick()
        tapRow(start.app.getString(R.string.settings_security_group_title))
        start.waitFor("no change password") { start.app.getString(R.string.change_password) in start.visibleTexts() }
    }
}
