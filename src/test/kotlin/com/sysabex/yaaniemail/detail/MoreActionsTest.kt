package com.sysabex.yaaniemail.detail

import android.accounts.AccountManager as AndroidAccounts
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.start.AppStart
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.start.StartGateway
import com.sysabex.yaaniemail.ui.email.messages.activities.MailItemAction
import com.sysabex.yaaniemail.ui.email.messages.adapters.ListAdapterBase
import com.sysabex.yaaniemail.ui.email.messages.fragments.MoreActionsBottomSheetDialogFragment
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailListViewModel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * J13/J14: a mail's "more" button on the home list opens the more-actions sheet; its spam row moves
 * the mail to the spam folder at the gateway and closes the sheet.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class MoreActionsTest {
    private val gateway = StartGateway.gateway
    private val start = AppStart(gateway)
    private val email = "more@example.test"

    @After
    fun tearDown() {
        val accounts = GlobalContext.get().get<AccountManager>()
        AndroidAccounts.get(start.app).accounts.forEach { accounts.removeAccount(start.app, it.name) }
        start.close()
    }

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    private fun sheet() = (start.current as FragmentActivity).supportFragmentManager.all()
        .filterIsInstance<MoreActionsBottomSheetDialogFragment>().firstOrNull()?.takeIf { it.view != null }

    @Test
    fun theMoreSheetMarksTheMailAsSpamAtTheGateway() {
        gateway.state.login.addAccount(email, "secret-1")
        val box = gateway.state.mail.mailbox(email)
        val mail = box.deliver(2, "Win a prize", "Prize Desk", "prize@offers.test")
        start.storeAccount(email, "secret-1")
        start.launch()
        start.waitFor("the inbox") {
            val list = start.current!!.findViewById<RecyclerView>(R.id.mailRecyclerView)
            ((list?.adapter as? ConcatAdapter)?.adapters.orEmpty()).filterIsInstance<ListAdapterBase>().sumOf { it.itemCount } == 1
        }
        // The row's swipe "more" button (MailListAction.ShowMore) hands this action to the list.
        (start.current as ComponentActivity).getViewModel<MailListViewModel>()
            .onItemAction(MailItemAction.ShowMore(listOf(mail.id.toString()), mail.fromEmail))
        start.waitFor("the more-actions sheet") { sheet() != null }
        val spam = sheet()!!.requireView().findViewById<android.view.View>(R.id.moreActionsSixthOption)!!
        assertTrue("the spam row is offered for an inbox mail", spam.isShown)
        spam.performClick()

        start.waitFor("moved to spam at the gateway") { mail.folderId == 4 }
        start.waitFor("the sheet closed") { sheet() == null }
    }
}
