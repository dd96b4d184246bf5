/*
 * Binds one MailItemViewItem onto a recycled mail-list row through extension functions on
 * MailListViewHolder, covering the swipe menu, flag and read state, selection, status icons, text
 * and spam padding. Each function sets both branches of every property it touches, so a reused row
 * never keeps the previous item's icons, colours, alpha or padding. Most swipe-menu buttons pass
 * the item's callback to swipeLayout.setAction and then close the layout. The read action instead
 * calls its callback at once, from the read button or from a release on the left edge.
 * bindSelectionAndSwipe also applies the spam padding through bindSpamPadding.
 */
package com.sysabex.yaaniemail.ui.email.messages.adapters

import android.view.View
import android.widget.ImageView
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.ColorRes2
import com.sysabex.yaaniemail.DimenRes
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.StyleResources
import com.sysabex.yaaniemail.extensions.applyTextAppearance
import com.sysabex.yaaniemail.extensions.getDimensionPixelSize
import com.sysabex.yaaniemail.extensions.hideView
import com.sysabex.yaaniemail.extensions.setBackgroundColorRes
import com.sysabex.yaaniemail.extensions.setHidden
import com.sysabex.yaaniemail.extensions.setOnLongPressListener
import com.sysabex.yaaniemail.extensions.setOnThrottledClickListener
import com.sysabex.yaaniemail.extensions.setTextColorFromAttr
import com.sysabex.yaaniemail.extensions.setTextColorRes
import com.sysabex.yaaniemail.extensions.setVisible
import com.sysabex.yaaniemail.ui.email.messages.adapters.search.MailListPagingAdapter
import com.sysabex.yaaniemail.widgets.swipe.SwipeManager
import com.sysabex.yaaniemail.widgets.swipe.YaaniSwipeLayout
import imageloading.GlideRequestBuilder
import app.ui.DraftState
import app.ui.ItemSelectionState
import app.ui.MailItemViewItem

/**
 * Makes the avatar view visible before loading into it, because a selected row hides it. The Glide
 * request is keyed by the item's avatar name and email.
 */
private fun loadProfileImage(view: ImageView, viewItem: MailItemViewItem, glideRequestBuilder: GlideRequestBuilder) {
    view.setVisible()
    val context = view.context
    glideRequestBuilder.load(context, viewItem.avatarName, viewItem.avatarEmail)
        .into(view)
}

/**
 * Each of these three buttons hands its callback to setAction and closes the layout, rather than
 * calling the callback itself as the read button does.
 */
fun MailListPagingAdapter.MailListViewHolder.bindInteractivity(viewItem: MailItemViewItem) {
    binding.conversationSwipeReplyLayout.setOnThrottledClickListener {
        binding.swipeLayout.setAction(viewItem.onReply)
        binding.swipeLayout.close()
    }

    binding.conversationSwipeDeleteLayout.setOnThrottledClickListener {
        binding.swipeLayout.setAction(viewItem.onDelete)
        binding.swipeLayout.close()
    }

    binding.conversationSwipeMoreLayout.setOnThrottledClickListener {
        binding.swipeLayout.setAction(viewItem.onMore)
        binding.swipeLayout.close()
    }
}

/**
 * The swipe button offers the opposite of the current state, so a flagged item shows the unflag
 * icon and label, and an unflagged one shows flag.
 */
fun MailListPagingAdapter.MailListViewHolder.bindIsFlagged(viewItem: MailItemViewItem) {
    if (viewItem.isFlagged) {
        binding.conversationSwipeFlagIcon.setImageResource(DrawableRes.ic_swipe_unflag)
        binding.conversationSwipeFlagText.setText(StringResources.unflag)
    } else {
        binding.conversationSwipeFlagIcon.setImageResource(DrawableRes.ic_swipe_flag)
        binding.conversationSwipeFlagText.setText(StringResources.flag)
    }
    
    // GONE rather than INVISIBLE, so unflagged rows leave no gap where the icon would be.
    binding.content.flagIcon.setVisibility(if (viewItem.isFlagged) View.VISIBLE else View.GONE)

    binding.conversationSwipeFlagLayout.setOnThrottledClickListener {
        binding.swipeLayout.setAction(viewItem.onFlag)
        binding.swipeLayout.close()
    }
}

fun MailListPagingAdapter.MailListViewHolder.bindIsRead(viewItem: MailItemViewItem, swipeManager: SwipeManager) {
    // The read button is enabled only when readOp is ReadStatusRead and disabled for
    // ReadStatusUnread, whatever isRead says.
    when (viewItem.readOp) {
        ItemSelectionState.ReadStatusRead -> {
            binding.conversationSwipeReadLayout.isEnabled = true
        }
        ItemSelectionState.ReadStatusUnread -> {
            binding.conversationSwipeReadLayout.isEnabled = false
        }
    }
    // Both branches set the swipe label, the subject colour and style, the unread dot and the
    // sender style, so switching a row between read and unread items updates all five.
    if (viewItem.isRead) {
        binding.conversationSwipeReadIcon.setImageResource(DrawableRes.ic_swipe_unread)
        binding.conversationSwipeReadText.setText(StringResources.mark_as_unread)
        binding.content.conversationListItemSubject.setTextColorRes(ColorRes.o)
        binding.content.conversationListItemSubject.applyTextAppearance(StyleResources.g)
        binding.content.unreadDot.setHidden()
        binding.content.conversationListItemFrom.applyTextAppearance(StyleResources.f)
    } else {
        binding.conversationSwipeReadIcon.setImageResource(DrawableRes.ic_swipe_read)
        binding.conversationSwipeReadText.setText(StringResources.mark_as_read)
        binding.content.conversationListItemSubject.setTextColorRes(ColorRes.n)
        binding.content.conversationListItemSubject.applyTextAppearance(StyleResources.i)
        binding.content.unreadDot.setVisible()
        binding.content.conversationListItemFrom.applyTextAppearance(StyleResources.j)
    }
    // Releasing a swipe from the left edge runs the read action
    val swipeListener = object : YaaniSwipeLayout.SwipeListener {
        override fun onHandRelease(layout: YaaniSwipeLayout) {
            // Only a release on the Left drag edge runs the read callback and closes the row;
            // releases on other edges leave the layout as it is.
            if (layout.dragEdge == YaaniSwipeLayout.DragEdge.Left) {
                viewItem.onRead()
                layout.close()
            }
        }
    }

    // The layout is reset before this item's listener is attached, so the new listener replaces
    // the one from the row's previous item.
    binding.swipeLayout.reset()
    binding.swipeLayout.setSwipeListener(swipeListener)
    binding.conversationSwipeReadLayout.setOnThrottledClickListener {
        viewItem.onRead.invoke()
        binding.swipeLayout.close()
    }

    // The swipe layout is added to the shared swipeManager on every bind, including rebinds of the
    // same holder.
    swipeManager.add(binding.swipeLayout)
}

/**
 * A selected row shows the selection marker in place of the avatar and uses background ColorRes.c.
 * An unselected row reloads the avatar and uses ColorRes.b.
 */
fun MailListPagingAdapter.MailListViewHolder.bindSelectionAndSwipe(viewItem: MailItemViewItem, glideRequestBuilder: GlideRequestBuilder) {
    val contentBinding = binding.content
    if (viewItem.isSelected) {
        contentBinding.selectionArea.setVisible()
        contentBinding.selectionAreaWord.setVisible()
        contentBinding.profilePhoto.setHidden()
        contentBinding.conversationListItemLayout.setBackgroundColorRes(ColorRes.c)
    } else {
        contentBinding.selectionArea.setHidden()
        contentBinding.selectionAreaWord.setHidden()
        loadProfileImage(contentBinding.profilePhoto, viewItem, glideRequestBuilder)
        contentBinding.conversationListItemLayout.setBackgroundColorRes(ColorRes.b)
    }
    
    // Whether swiping is allowed comes from the item, while tap and long press on the surface run
    // the item's action callbacks.
    binding.swipeLayout.setSwipeEnabled(viewItem.isSwipeEnabled)
    binding.swipeLayout.surfaceView?.setOnLongPressListener(viewItem.onLongAction)
    binding.swipeLayout.surfaceView?.setOnThrottledClickListener(onClick = viewItem.onAction)

    bindSpamPadding(viewItem)
}

fun MailListPagingAdapter.MailListViewHolder.bindStatusIcons(viewItem: MailItemViewItem) {
    val statusIcon = binding.content.replyStateIcon
    // A row that cannot be replied hides the icon regardless of its flags. Otherwise replied is
    // checked before forwarded, so an item that is both shows the D0 icon.
    if(!viewItem.canBeReplied) {
        statusIcon.setHidden()
    } else if (viewItem.isReplied) {
        statusIcon.setImageResource(DrawableRes.D0)
        statusIcon.setVisible()
    } else if (viewItem.isForwarded) {
        statusIcon.setImageResource(DrawableRes.d0)
        statusIcon.setVisible()
    } else {
        statusIcon.hideView()
    }
    
    binding.content.attachmentIcon.setVisibility(if (viewItem.hasAttachments) View.VISIBLE else View.GONE)

    val importanceIcon = binding.content.priorityIcon
    // High importance is tested first, so an item marked both high and low shows the g0 icon.
    when {
        viewItem.isHighImportance -> {
            importanceIcon.setImageResource(DrawableRes.g0)
            importanceIcon.setVisible()
        }
        viewItem.isLowImportance -> {
            importanceIcon.setImageResource(DrawableRes.l0)
            importanceIcon.setVisible()
        }
        else -> {
            importanceIcon.hideView()
        }
    }

    binding.content.calendarInviteIcon.setVisibility(if (viewItem.isCalendarInvite) View.VISIBLE else View.GONE)
}

fun MailListPagingAdapter.MailListViewHolder.bindTextContent(viewItem: MailItemViewItem) {
    val contentBinding = binding.content

    // Draft Strings
    when (val state = viewItem.localState) {

        is DraftState.Draft -> {
            contentBinding.draftPrefix.setVisible()
            contentBinding.draftPrefix.setTextColorFromAttr(ColorRes2.f)
            contentBinding.draftPrefix.text = state.text
            contentBinding.conversationListItemLayout.alpha = 1.0f
        }

        is DraftState.OutboxSending -> {
            contentBinding.draftPrefix.setVisible()
            contentBinding.draftPrefix.setTextColorFromAttr(ColorRes2.f)
            contentBinding.draftPrefix.text = state.text
            // Every state sets alpha, so a recycled row once faded to 0.65 does not stay
            // faded.
            contentBinding.conversationListItemLayout.alpha = 1.0f
        }

        is DraftState.DraftFaded -> {
            contentBinding.draftPrefix.hideView()
            contentBinding.conversationListItemLayout.alpha = 0.65f
        }

        is DraftState.DraftHidden -> {
            contentBinding.draftPrefix.hideView()
            contentBinding.conversationListItemLayout.alpha = 1.0f
        }
    }

    contentBinding.conversationListItemSubject.text = viewItem.subjectText
    contentBinding.conversationListItemFrom.text = viewItem.participantsText
    contentBinding.senderText.text = viewItem.dateText

    // A null first line hides the preview view; any non-null value is shown as given.
    if (viewItem.firstLineText != null) {
        contentBinding.conversationListItemFirstLine.setVisible()
        contentBinding.conversationListItemFirstLine.text = viewItem.firstLineText
    } else {
        contentBinding.conversationListItemFirstLine.hideView()
    }
}

//region Spam
//==========================================================
private fun MailListPagingAdapter.MailListViewHolder.bindSpamPadding(viewItem: MailItemViewItem) {

    val contentBinding = binding.content
    val normalPadding = contentBinding.getDimensionPixelSize(DimenRes.a)

    // A row with an un-mark-as-spam callback gets a bottom padding of 0, and the button below the
    // content becomes visible. Other rows hide the button and restore the bottom padding to
    // DimenRes.a. In both cases the left, top and right padding are left unchanged.
    if (viewItem.onUnMarkAsSpam != null) {

        contentBinding.conversationListItemLayout.setPadding(
            contentBinding.conversationListItemLayout.paddingLeft,
            contentBinding.conversationListItemLayout.paddingTop,
            contentBinding.conversationListItemLayout.paddingRight,
            0
        )

        contentBinding.conversationListItemUnmarkAsSpam.setVisible()
        contentBinding.conversationListItemUnmarkAsSpam.setOnThrottledClickListener(onClick = viewItem.onUnMarkAsSpam)

    } else {
        contentBinding.conversationListItemUnmarkAsSpam.hideView()
        contentBinding.conversationListItemLayout.setPadding(
            contentBinding.conversationListItemLayout.paddingLeft,
            contentBinding.conversationListItemLayout.paddingTop,
            contentBinding.conversationListItemLayout.paddingRight,
            normalPadding
        )
    }
}
//==========================================================
//endregion Spam
