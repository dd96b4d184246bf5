package com.sysabex.yaaniemail.detail

import androidx.recyclerview.widget.RecyclerView
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.start.AppTestRunner
import com.sysabex.yaaniemail.home.tapSwipeButton
import com.sysabex.yaaniemail.ui.email.messages.adapters.MailListAdapter
import com.sysabex.yaaniemail.ui.email.messages.fragments.MoreActionsBottomSheetDialogFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode

/**
 * A mail row's swipe "more" button on the home list opens the more-actions sheet, which offers to block
 * a sender not blocked yet; its spam row moves the mail to the spam folder at the gateway and closes the sheet.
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
        val list = start.current!!.findViewById<RecyclerView>(R.id.mailRecyclerView)!!
        start.waitFor("the inbox lists the mail") { list.findViewHolderForAdapterPosition(0) is MailListAdapter.ContentViewHolder }
        // The row's swipe "more" button.
        val row = list.findViewHolderForAdapterPosition(0) as MailListAdapter.ContentViewHolder
        start.tapSwipeButton(row.binding.swipeLayout, row.binding.conversationSwipeMoreLayout)
        // A sender not blocked yet can be blocked from the sheet.
        start.waitFor("the more-actions sheet's block sender row") { sheet()?.view?.findViewById<android.view.View>(R.id.moreActionsEleventhOption)?.isShown == true }
        // The spam row is offered for an inbox mail.
        start.waitFor("the more-actions sheet's spam row") { sheet()?.view?.findViewById<android.view.View>(R.id.moreActionsSixthOption)?.isShown == true }
        sheet()!!.requireView().findViewById<android.view.View>(R.id.moreActionsSixthOption)!!.performClick()

        start.waitFor("moved to spam at the gateway") { mail.folderId == 4 }
        start.waitFor("the sheet closed") { sheet() == null }
    }
}
