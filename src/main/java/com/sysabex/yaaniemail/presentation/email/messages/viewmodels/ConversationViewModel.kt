package com.sysabex.yaaniemail.presentation.email.messages.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.dao.MailDao
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import com.sysabex.yaaniemail.repository.messages.MessageDetailRepository
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * The conversation screen's data: the stored mails that share the conversation id (the list's
 * parentConversationId), oldest first, each with its details from the gateway
 * (MessageDetailRepository: POST emails/messages/details). A loaded conversation counts as read, and
 * as flagged when any of its mails is. No built code moves or deletes a conversation here, so the
 * move and delete results stay empty.
 */
class ConversationViewModel(
    private val mailDao: MailDao,
    private val messageDetailRepository: MessageDetailRepository,
) : ViewModel() {
    val readStatus = MutableLiveData<Boolean>()
    val flagStatus = MutableLiveData<Boolean>()
    val moveResult = MutableLiveData<Boolean>()
    val movingInProgress = MutableLiveData<Boolean>()
    val deleteResult = MutableLiveData<Boolean>()
    val deletingInProgress = MutableLiveData<Boolean>()
    val permanentDeleteResult = MutableLiveData<Boolean>()
    val permanentDeletingInProgress = MutableLiveData<Boolean>()

    private val messages = MutableLiveData<List<EntityMessageDetails>>()
    private val disposables = CompositeDisposable()

    fun getMessages(conversationId: Int): LiveData<List<EntityMessageDetails>> = messages

    fun loadConversation(conversationId: Int) {
        disposables.add(
            mailDao.getConversationMailIds(conversationId.toString())
                .flatMap { ids -> mailDao.findMailsByIds(ids).map { it.orEmpty() }.toSingle(emptyList()) }
                .subscribeOn(Schedulers.io())
                .flatMap { mails ->
                    Observable.fromIterable(mails.sortedBy { it.time })
                        .concatMapSingle { messageDetailRepository.getMailDetail(it.remoteId, it.folderId) }
                        .toList()
                        .map { mails to it }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ (mails, details) ->
                    messages.value = details
                    if (details.isNotEmpty()) {
                        readStatus.value = true
                        flagStatus.value = mails.any { it.isFlagged }
                    }
                }, {
                    Timber.e(it, "loading conversation $conversationId failed")
                    messages.value = emptyList()
                })
        )
    }

    override fun onCleared() {
        disposables.clear()
    }
}
