/*
 * Handles message actions and watches for events that remove one message. dispatch turns read
 * actions into a local repository update whose failure is only logged. observeMessage merges three
 * EventBus streams filtered to the message and exposes the first match as a Flow.
 */
package com.sysabex.yaaniemail.ui.email.interaction

import events.EventBus
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.repository.maillist.repository.MailListRepository
import com.sysabex.yaaniemail.repository.messages.MessageDetailRepository
import mail.actions.MailAction.MoveMessages
import mail.actions.MailAction.PermanentDelete
import mail.actions.MailAction.MoveToTrash
import io.reactivex.rxkotlin.merge
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.await
import timber.log.Timber

class DefaultMessageInteractor(
    private val messageDetailRepository: MessageDetailRepository,
    private val mailListRepository: MailListRepository
) : MailActionHandler {
    /**
     * Only ReadAction is handled; any other action throws IllegalStateException from error().
     */
    override suspend fun dispatch(action: MessageAction) = when (action) {
        is MessageAction.ReadAction -> onReadAction(action)
        else -> error("action: $action is not implemented")
    }

    /**
     * Awaits the local update; any failure is logged as a warning and swallowed, so dispatch
     * returns normally.
     */
    private suspend fun onReadAction(action: MessageAction.ReadAction) {
        val completable = mailListRepository.updateMessagesLocally(action.ids, action.folderId)
        try {
            completable.await()
        } catch (e: Throwable) {
            Timber.w(e)
        }
    }

    /**
     * Emits at most one value, the first trash, permanent-delete or move-to-trash event naming
     * messageId, then completes; stream errors are logged and still reach the collector.
     */
    override fun observeMessage(messageId: String, folderId: String): Flow<Any> =
        listOf(
            EventBus.observe(MoveToTrash::class.java)
                .filter { it.messageIds.contains(messageId) }
                .doOnNext { Timber.d("Trash message event received for $messageId") },
            EventBus.observe(PermanentDelete::class.java)
                .filter { it.messageIds.contains(messageId) }
                .doOnNext { Timber.d("Permanent delete event received for $messageId") },
            EventBus.observe(MoveMessages::class.java)
                .filter {
                    it.messageIds.contains(messageId) and (it.destinationFolderId == MailFolder.toFolder(MailFolder.TRASH))
                }
                .flatMapSingle {
                    messageDetailRepository.isCalendarItem(messageId, folderId)
                }
                .filter { !it }
                .doOnNext { Timber.d("Move message to trash event received for $messageId") }
        ).merge().doOnError {
            Timber.e(it)
        }.firstElement()
            .toFlowable()
            .asFlow()
}
