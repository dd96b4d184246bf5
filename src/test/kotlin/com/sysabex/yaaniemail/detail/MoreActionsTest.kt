package com.sysabex.yaaniemail.detail

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.ui.email.messages.activities.MailItemAction
import com.sysabex.yaaniemail.ui.email.messages.adapters.ListAdapterBase
import com.sysabex.yaaniemail.ui.email.messages.fragments.MoreActionsBottomSheetDialogFragment
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailListViewModel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * J13/J14: a mail's "more" button on the home list opens the more-actions sheet; its spam row moves
 * the mail to the spam folder at the gateway and closes the sheet.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
class MoreActionsTest : DetailStart("more@example.test") {

    private fun sheet() = shown<MoreActionsBottomSheetDialogFragment>()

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
        activity.getViewModel<MailListViewModel>().onItemAction(MailItemAction.ShowMore(listOf(mail.id.toString()), mail.fromEmail))
        start.waitFor("the more-actions sheet") { sheet() != null }
        val spam = sheet()!!.requireView().findViewById<android.view.View>(R.id.moreActionsSixthOption)!!
        assertTrue("the spam row is offered for an inbox mail", spam.isShown)
        spam.performClick()

        start.waitFor("moved to spam at the gateway") { mail.folderId == 4 }
        start.waitFor("the sheet closed") { sheet() == null }
    }
}
