package com.sysabex.yaaniemail.presentation.email.messages.viewmodels

import androidx.lifecycle.ViewModel
import app.data.dao.MailDao
import app.result.AttachmentDownloadState
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.db.entities.MailItemIdType
import com.sysabex.yaaniemail.repository.maillist.repository.MailListRepository
import com.sysabex.yaaniemail.repository.messages.MessageDetailRepository
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.repository.BlockSenderRepository
import com.sysabex.yaaniemail.ui.email.messages.activities.MailItemAction
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Runs the conversation screen's actions on the stored mails that their ids name (a conversation's
 * mails, or one message), through the mail list's operations, one call per folder: read, unread,
 * flag, unflag and permanent delete reach the gateway; MoveToFolder, sent after a move that already
 * happened, removes the mails from their folder locally. Blocking moves the mails to spam and blocks
 * their senders. An attachment downloads as in the mail detail (resolved, then handed to the
 * account's client).
 */
class MailActionViewModel(
    private val mailDao: MailDao,
    private val mailListRepository: MailListRepository,
    private val blockSenderRepository: BlockSenderRepository,
    private val messageDetailRepository: MessageDetailRepository,
) : ViewModel() {
    /** Cleared while a composer opens, so a second tap opens no second one. */
    var isClickEnabled = true

    private var selectedAttachment: AttachmentListItem? = null
    private val disposables = CompositeDisposable()

    fun handleAction(action: MailItemAction) {
        when (action) {
            is MailItemAction.MarkAsReadAction -> perFolder(mailsOf(action.items), mailListRepository::updateMessagesLocally)
            is MailItemAction.MarkAsUnreadAction -> perFolder(mailsOf(action.items), mailListRepository::markAsUnread)
            is MailItemAction.FlagAction -> perFolder(mailsOf(action.items), mailListRepository::updateMessagesInFolder)
            is MailItemAction.UnflagAction -> perFolder(mailsOf(action.items), mailListRepository::archiveMessages)
            is MailItemAction.PermanentDeleteAction -> perFolder(mailsOf(action.items), mailListRepository::permanentlyDeleteMessages)
            is MailItemAction.MoveToFolder ->
                perFolder(mailListRepository.getMessageEntities(action.ids).toSingle(emptyList()), mailListRepository::deleteMessagesLocally)
            else -> Timber.d("no conversation action: $action")
        }
    }

    fun blockSenders(items: List<MailItemIdType>) {
        disposables.add(
            mailsOf(items).flatMapCompletable { mails ->
                blockSenderRepository.applyCachedOperation(
                    mails.map { it.remoteId },
                    mails.flatMap { mail -> mail.fromParticipants.mapNotNull { it.email } }.distinct()
                )
            }.subscribe({ Timber.d("senders blocked") }, { Timber.e(it, "blocking senders failed") })
        )
    }

    fun selectAttachment(attachment: AttachmentListItem) {
        selectedAttachment = attachment
    }

    /** The gateway's client downloads by the resolved item alone; the message and folder are not known here. */
    fun downloadSelectedAttachment() {
        val attachment = selectedAttachment ?: return
        selectedAttachment = null
        disposables.add(
            messageDetailRepository.fetchAttachment(attachment)
                .subscribeOn(Schedulers.io())
                .subscribe({ result ->
                    if (result is AttachmentDownloadState.Success) {
                        messageDetailRepository.downloadAttachment("", "", result.attachmentDownloadItem)
                    }
                }, { Timber.e(it, "attachment download failed") })
        )
    }

    /** The stored mails that [items] name: a conversation's by its id (parentId), a message by its own. */
    private fun mailsOf(items: List<MailItemIdType>): Single<List<MailEntity>> =
        Observable.fromIterable(items)
            .concatMapSingle { item ->
                when (item) {
                    is MailItemIdType.Conversation -> mailDao.getConversationMailIds(item.parentId.toString())
                    is MailItemIdType.Message -> Single.just(listOf(item.messageId.toString()))
                }
            }
            .toList()
            .flatMap { ids -> mailDao.findMailsByIds(ids.flatten()).map { it.orEmpty() }.toSingle(emptyList()) }
            .subscribeOn(Schedulers.io())

    private fun perFolder(mails: Single<List<MailEntity>>, operation: (List<String>, String) -> Completable) {
        disposables.add(
            mails.flatMapCompletable { found ->
                Completable.concat(found.groupBy { it.folderId }.map { (folderId, inFolder) -> operation(inFolder.map { it.remoteId }, folderId) })
            }.subscribe({}, { Timber.e(it, "conversation action failed") })
        )
    }

    override fun onCleared() {
        disposables.clear()
    }
}
