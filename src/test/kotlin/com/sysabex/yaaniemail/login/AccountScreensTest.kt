package com.sysabex.yaaniemail.login

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.material.textfield.TextInputLayout
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.GreenMailUtil
import com.icegreen.greenmail.util.ServerSetup
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountIds
import com.sysabex.yaaniemail.data.types.ConnectionType
import com.sysabex.yaaniemail.home.ShadowPlayServicesAvailable
import com.sysabex.yaaniemail.network.clients.GoogleOAuthRestClient
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.login.activities.LoginActivity
import com.sysabex.yaaniemail.ui.login.fragments.ImapConfigurationLoginFragment
import com.sysabex.yaaniemail.ui.login.fragments.ImapLoginFragment
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import java.util.logging.Handler
import java.util.logging.Level
import java.util.logging.LogRecord
import java.util.logging.Logger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** From a stored account's home, through Settings, to the add-account list, its IMAP "Other" screen and its Gmail sign-in; an own-domain account's security settings. */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
// By name: the Gmail tests, with Conscrypt off, come last (a sandbox with Conscrypt on, made after them, fails to start).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AccountScreensTest {
    private val gateway = StartGateway.gateway
    private val start = AppStart(gateway)
    private val accounts get() = GlobalContext.get().get<AccountManager>()
    private val host = java.net.InetAddress.getLoopbackAddress().hostAddress
    private val mail = GreenMail(arrayOf(ServerSetup(0, host, "smtp"), ServerSetup(0, host, "imap")))
    /**
     * Gmail's mail hosts: the test JVM's hosts file names this machine for imap.gmail.com and smtp.gmail.com. Their
     * tests run on the JVM's own TLS (ConscryptMode OFF, as RatingTest, whose sandbox they share): GreenMail's TLS
     * servers ask for a cipher that Conscrypt lacks.
     */
    private val gmail = GreenMail(arrayOf(ServerSetup(993, "127.0.0.1", "imaps"), ServerSetup(465, "127.0.0.1", "smtps")))

    @After
    fun tearDown() {
        mail.stop()
        gmail.stop()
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

    /** Settings' add account and the list's IMAP group. */
    private fun imapGroup() {
        settingsOf("ada@example.test")
        start.current!!.requireViewById<View>(R.id.footer_view).performClick()
        start.settle()
        tapRow("IMAP")
    }

    /** Settings' add account, the list's IMAP group and its "Other" row: the manual IMAP screen. */
    private fun imapScreen(): View {
        mail.start()
        imapGroup()
        tapRow("Other")
        start.waitFor("no IMAP screen") { shown() is ImapConfigurationLoginFragment }
        return shown()!!.requireView()
    }

    /** Types the GreenMail account into the IMAP screen, with [password] for the incoming server. */
    private fun fill(screen: View, password: String) {
        val plain = ConnectionType.NON_ENCRYPTED.title
        mapOf(R.id.imap_username_input to "kim@mail.test", R.id.imap_password_input to password,
            R.id.imap_host_input to host, R.id.imap_port_input to mail.imap.port.toString(), R.id.imap_incoming_type_dropdown to plain,
            R.id.imap_outgoing_username_input to "kim@mail.test", R.id.imap_outgoing_password_input to "imap/p@ss",
            R.id.imap_outgoing_host_input to host, R.id.imap_outgoing_port_input to mail.smtp.port.toString(),
            R.id.imap_outgoing_type_dropdown to plain,
        ).forEach { (id, text) -> screen.requireViewById<TextView>(id).text = text }
        screen.requireViewById<View>(R.id.imap_login_button).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Also guards a password with '@' and '/' in the stored IMAP/SMTP addresses. */
    @Test
    fun anImapAccountTypedOnTheOtherScreenIsAddedAndItsInboxListed() {
        val screen = imapScreen()
        mail.setUser("kim@mail.test", "kim@mail.test", "imap/p@ss")
        GreenMailUtil.sendTextEmail("kim@mail.test", "lea@mail.test", "Hello over IMAP", "Hi", mail.smtp.serverSetup)
        fill(screen, "imap/p@ss")
        start.waitFor("the IMAP account is not added") { "kim@mail.test" in accounts.accountIds }
        start.settle()
        start.waitFor("the IMAP inbox does not list the mail") { "Hello over IMAP" in start.visibleTexts() }
    }

    /**
     * Gus's Gmail inbox holds two mails and takes [mailPassword] as the access token; Google's sign-in gives the code
     * "gus-code", for which its token host (the gateway's `token` route) hands out "gus-token". From Settings' add
     * account, the IMAP group's Gmail row starts the sign-in, which answers with Gus's address and that code.
     */
    private fun signInToGmail(mailPassword: String) {
        gmail.start()
        val gus = gmail.setUser("gus@gmail.com", "gus@gmail.com", mailPassword)
        listOf("Gmail over XOAUTH2", "Second Gmail").forEach {
            gus.deliver(GreenMailUtil.createTextEmail("gus@gmail.com", "lea@mail.test", it, "Hi", gmail.imaps.serverSetup))
        }
        gateway.state.login.googleAccessTokens["gus-code"] = "gus-token"
        val tokenApi = Retrofit.Builder().baseUrl(gateway.baseUrl).addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(app.api.GoogleTokenApi::class.java)
        settingsOf("ada@example.test")
        loadKoinModules(module { single<app.network.api.GoogleTokenApi> { GoogleOAuthRestClient(tokenApi) } })
        start.current!!.requireViewById<View>(R.id.footer_view).performClick()
        start.settle()
        tapRow("IMAP")
        tapRow(start.app.getString(R.string.gmailTitle))
        val screen = shadowOf(start.current)
        val signIn = screen.nextStartedActivityForResult
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.action)
        val account = Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, GoogleSignInAccount("gus@gmail.com", "gus-code"))
        screen.receiveResult(signIn.intent, Activity.RESULT_OK, account)
        start.waitFor("no token call") { gateway.calls.any { it.path == "token" && "gus-code" in it.body } }
    }

    @Test
    @Config(shadows = [ShadowPlayServicesAvailable::class], instrumentedPackages = ["com.google.android.gms.common"])
    @ConscryptMode(ConscryptMode.Mode.OFF)
    fun gmailAccountSignedInWithGoogleIsAddedAndItsInboxListed() {
        // The app's IMAP client names the mechanism it logs in with in its own trace.
        val imapTrace = mutableListOf<String>()
        val trace = object : Handler() {
            override fun publish(record: LogRecord) { imapTrace += record.message }
            override fun flush() {}
            override fun close() {}
        }
        val imapLog = Logger.getLogger("com.sun.mail.imap")
        val level = imapLog.level
        imapLog.apply { this.level = Level.FINEST; addHandler(trace) }
        try {
            signInToGmail("gus-token")
            start.waitFor("the Gmail account is not added") { "gus@gmail.com" in accounts.accountIds }
        } finally {
            imapLog.apply { this.level = level; removeHandler(trace) }
        }
        assertTrue(imapTrace.any { it.startsWith("AUTHENTICATE XOAUTH2 command result") })
        start.settle()
        start.waitFor("the Gmail inbox does not list both mails") {
            start.visibleTexts().containsAll(listOf("Gmail over XOAUTH2", "Second Gmail"))
        }
    }

    @Test
    @Config(shadows = [ShadowPlayServicesAvailable::class], instrumentedPackages = ["com.google.android.gms.common"])
    @ConscryptMode(ConscryptMode.Mode.OFF)
    fun gmailTokenThatTheMailHostRefusesAddsNoAccount() {
        signInToGmail("another-token")
        start.waitFor("the login does not end") { ShadowDialog.getShownDialogs().run { isNotEmpty() && none { it.isShowing } } }
        start.settle()
        assertFalse("gus@gmail.com" in accounts.accountIds)
        assertTrue(start.app.getString(R.string.gmailTitle) in start.visibleTexts())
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

    /** A provider's mail host that cannot be reached is no login: the provider's screen opens the manual IMAP settings. */
    @Test
    fun anUnreachableProviderHostOpensTheManualImapSettings() {
        imapGroup()
        tapRow("Outlook/Hotmail")
        start.waitFor("no provider's IMAP screen") { shown() is ImapLoginFragment }
        val screen = shown()!!.requireView()
        screen.requireViewById<TextView>(R.id.imap_email_input).text = "kim@outlook.com"
        screen.requireViewById<TextView>(R.id.imap_login_password_input).text = "pw-1"
        screen.requireViewById<View>(R.id.imap_login_button).performClick()
        start.waitFor("the manual IMAP settings do not open") { shown() is ImapConfigurationLoginFragment }
        assertFalse("kim@outlook.com" in accounts.accountIds)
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
