package com.sysabex.yaaniemail.mails.ui.email.interaction

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Runs mail actions (read, flag, move, delete, spam, block) for the screens and reports their
 * progress, errors and completion events. DefaultMessageInteractor is the implementation.
 */
interface MessageInteractor {
    val busyState: StateFlow<Boolean>

    fun errorFlow(): Flow<Throwable>

    fun errorEvents(): MutableSharedFlow<Throwable>

    fun observeMessageDeletion(messageId: String, folderId: String): Flow<Any>

    suspend fun handleAction(action: MailAction)

    fun inProgressIds(): Flow<Set<String>>

    fun observeBlockSenderCompletedEvent(messageId: String, folderId: String): Flow<Any>
}
