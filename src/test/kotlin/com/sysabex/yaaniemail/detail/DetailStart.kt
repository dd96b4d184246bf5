package com.sysabex.yaaniemail.detail

import android.accounts.AccountManager as AndroidAccounts
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.email.messages.fragments.MailDetailFragment
import gateway.GatewayAttachment
import gateway.GatewayMessage
import gateway.ReadRoutes
import org.junit.After
import org.junit.BeforeClass
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowLooper

/** What the detail tests share: the gateway, the app's start, a mail opened from the inbox's row, and the accounts' removal. */
abstract class DetailStart(val email: String) {
    val gateway = StartGateway.gateway
    val start = AppStart(gateway)
    val activity get() = start.current as FragmentActivity

    companion object {
        /** Starts the gateway before Robolectric creates the Application, so the app reaches it from its first request. */
        @BeforeClass
        @JvmStatic
        fun startGateway() {
            StartGateway.gateway
        }
    }

    @After
    fun closeAndLogOut() {
        // The screens go first, so nothing of theirs registers account listeners while the accounts go.
        start.close()
        ShadowLooper.idleMainLooper()
        val accounts = GlobalContext.get().get<AccountManager>()
        AndroidAccounts.get(start.app).accounts.forEach { accounts.removeAccount(start.app, it.name) }
    }

    /** The gateway delivers a mail to a new account, stored as the login does; the app starts on the inbox and opens it. */
    fun openMail(subject: String, from: String, fromEmail: String, body: String, attachments: List<GatewayAttachment> = emptyList()): GatewayMessage {
        gateway.state.login.addAccount(email, "secret-1")
        val mail = gateway.state.read.box(email)
            .deliver(gateway.state.mail.mailbox(email), ReadRoutes.INBOX, subject, from, fromEmail, body, listOf(email), attachments)
        start.storeAccount(email, "secret-1")
        start.launch()
        // The user taps the mail's row in the inbox.
        val row = { textViews(activity.findViewById(R.id.mailRecyclerView)).firstOrNull { it.text.toString() == subject } }
        start.waitFor("the inbox lists the mail") { row() != null }
        generateSequence<View>(row()) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
        start.waitFor("the detail screen shows the mail") { from in textViews(shown<MailDetailFragment>()?.view).map { it.text.toString() } }
        return mail
    }

    /** The shown fragment of type [T] (a sheet, a dialog) anywhere under the activity. */
    inline fun <reified T : Fragment> shown(): T? =
        activity.supportFragmentManager.all().filterIsInstance<T>().firstOrNull()?.takeIf { it.view != null }

    fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** The visible text views under [root]. */
    fun textViews(root: View?): List<TextView> = when {
        root == null || root.visibility != View.VISIBLE -> emptyList()
        root is TextView -> listOf(root).filter { !it.text.isNullOrBlank() }
        root is ViewGroup -> (0 until root.childCount).flatMap { textViews(root.getChildAt(it)) }
        else -> emptyList()
    }
}
