/*
 * Turns one advanced-search hit into the row model that the results list draws. The mapper class
 * holds the context and date provider, and each call goes through the private builder. The builder
 * finds the folder, picks which participants to name, and uses the selection state to set tap,
 * swipe and read-status behaviour. It also wraps every row action as a deferred callback that
 * carries the same entity.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation

import android.content.Context
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.data.models.ListParticipant
import com.sysabex.yaaniemail.ui.email.advancedsearch.MailSearchItem
import com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation.ResultAction.MailItemAction
import com.sysabex.yaaniemail.ui.email.messages.helpers.EventTextHelper
import com.sysabex.yaaniemail.ui.email.messages.helpers.MessageHelper
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.Invokable
import app.ui.DraftState
import app.ui.InteractivityViewState
import app.ui.ItemSelectionState
import app.ui.MailItemViewItem

/**
 * Creates a MailItemViewItem from a MailSearchItem for the advanced search results screen.
 */
internal fun createViewData(
    item: MailSearchItem,
    context: Context,
    dateTimeProvider: DateTimeProvider,
    selection: InteractivityViewState,
    onAction: (ResultAction) -> Unit,
): MailItemViewItem = buildViewData(
    item = item,
    context = context,
    dateTimeProvider = dateTimeProvider,
    selection = selection,
    onAction = onAction,
)

/**
 * Uses with(item.entity), so bare names such as remoteId, subject and priority are fields of the
 * mail entity, not of the search item.
 */
private fun buildViewData(
    item: MailSearchItem,
    context: Context,
    dateTimeProvider: DateTimeProvider,
    selection: InteractivityViewState,
    onAction: (ResultAction) -> Unit,
): MailItemViewItem = with(item.entity) {
    // The folder type is nullable, and a null type takes the else branches below: senders are
    // named first, the label is hidden and canBeReplied stays true.
    val type = MailFolder.fromId(folderId)

    val from = type.resolveParticipantName(fromParticipants, toParticipants)

    // An empty sender list yields an empty avatar name instead of failing.
    val participant = fromParticipants.firstOrNull()
        ?.let { MessageHelper.getParticipantDisplayName(it) }
        .orEmpty()
    // The address comes from the same first sender as the name above.
    val mail = fromParticipants.firstOrNull()?.email

    val isSelected = selection.containsId(remoteId)
    // True only while no row is selected; it gates both swipe actions and isSwipeEnabled.
    val isEditMode = selection.selectedIds.isEmpty()

    // With nothing selected, a tap emits Action; once any row is selected, a tap emits ActionLong
    // instead.
    val primaryAction = if (selection.selectedIds.isEmpty())
        onAction.toInvokable(MailItemAction.Action(item.entity))
    else
        onAction.toInvokable(MailItemAction.ActionLong(item.entity))

    // Spam items can only be unmarked by swiping while nothing is selected
    val swipeRightAction = if (type == MailFolder.SPAM && isEditMode)
        onAction.toInvokable(MailItemAction.UnMarkAsSpam(item.entity))
    else null

    // Passed as onLongAction, so a long-press callback exists only while nothing is selected.
    val swipeLeftAction = if (isEditMode)
        onAction.toInvokable(MailItemAction.ActionLong(item.entity))
    else null

    MailItemViewItem(
        remoteId = remoteId,
        localId = localId,
        subjectText = subject.ifBlank { context.getString(StringResources.no_subject) },
        localState = createFolderLabel(type, context),
        isRead = isRead,
        isReplied = isReplied,
        isForwarded = isForwarded,
        hasAttachments = hasAttachment,
        isFlagged = isFlagged,
        isCalendarInvite = isCalendarInvite,
        dateText = formatDate(context, dateTimeProvider),
        firstLineText = firstLine.ifBlank { null },
        participantsText = from,
        avatarName = participant,
        avatarEmail = mail,
        canBeReplied = type != MailFolder.DRAFTS && type != MailFolder.OUTBOX,
        isSwipeEnabled = isEditMode,
        isSelected = isSelected,
        onAction = primaryAction,
        onLongAction = swipeLeftAction,
        onUnMarkAsSpam = swipeRightAction,
        onRead = onAction.toInvokable(MailItemAction.Read(item.entity)),
        onReply = onAction.toInvokable(MailItemAction.Reply(item.entity)),
        onFlag = onAction.toInvokable(MailItemAction.Flag(item.entity)),
        onDelete = onAction.toInvokable(MailItemAction.Delete(item.entity)),
        onMore = onAction.toInvokable(MailItemAction.MoreRequest(item.entity)),
        readOp = when {
            // Only an id listed in unreadIds shows the unread state; every other row shows read.
            remoteId in selection.unreadIds -> ItemSelectionState.ReadStatusUnread
            else -> ItemSelectionState.ReadStatusRead
        },
        importance = priority,
    )
}

private fun MailFolder?.resolveParticipantName(
    fromParticipants: List<ListParticipant>,
    toParticipants: List<ListParticipant>,
): String {
    val participants = when (this) {
        // Sent and draft mail name their recipients, and other folders name their senders; each
        // list falls back to the other when empty. For example, a draft with no recipients shows
        // its sender. If both lists are empty, null is passed on.
        MailFolder.DRAFTS, MailFolder.SENT -> toParticipants.ifEmpty { null } ?: fromParticipants.ifEmpty { null }
        else -> fromParticipants.ifEmpty { null } ?: toParticipants.ifEmpty { null }
    }
    return MessageHelper.getDisplayableListParticipantsName(participants)
}

private fun InteractivityViewState.containsId(remoteId: String): Boolean =
    selectedIds.any { it == remoteId }

/**
 * Only drafts and outbox mail get a bracketed, localized label. Outbox mail that has reached its
 * retry limit is faded with no text, and every other folder, null included, hides the label.
 */
private fun MailEntity.createFolderLabel(
    type: MailFolder?,
    context: Context,
): DraftState = when (type) {
    MailFolder.DRAFTS -> DraftState.Draft("[${context.getString(StringResources.drafts_label)}]")
    MailFolder.OUTBOX -> when (isRetryLimitReached) {
        true -> DraftState.DraftFaded
        else -> DraftState.OutboxSending("[${context.getString(StringResources.outbox_label)}]")
    }

    else -> DraftState.DraftHidden
}

/**
 * Formats the mail's time as a relative date through EventTextHelper with the given
 * dateTimeProvider.
 */
private fun MailEntity.formatDate(context: Context, dateTimeProvider: DateTimeProvider): String {
    return EventTextHelper.formatRelativeDate(
        context = context,
        date = time,
        dateTimeProvider = dateTimeProvider
    )
}

/**
 * The action is fixed when the row is built, and nothing reaches the callback until the row
 * invokes it.
 */
private fun ((ResultAction) -> Unit).toInvokable(
    action: ResultAction,
): Invokable = Invokable {
    invoke(action)
}

class AdvancedSearchResultViewDataMapper(
    private val context: Context,
    private val dateTimeProvider: DateTimeProvider,
) {

    /**
     * Selection-dependent callbacks are baked into the returned item, so rows must be mapped again
     * when the InteractivityViewState changes.
     */
    fun map(
        mailItem: MailSearchItem,
        interactivityViewState: InteractivityViewState,
        onAction: (ResultAction) -> Unit,
    ): MailItemViewItem {
        return createViewData(
            mailItem,
            context,
            dateTimeProvider,
            interactivityViewState,
            onAction
        )
    }
}
