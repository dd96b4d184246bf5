/*
 * Saves compose drafts through a save operation and, for sending, chains a save, a read of the
 * debug stuck-test flag and the enqueueing of a background send job. The save always runs first,
 * so the worker is enqueued only after the save has completed. A save error ends the chain before
 * the flag is read.
 */
package com.sysabex.yaaniemail.mails.repository

import android.content.Context
import com.sysabex.yaaniemail.debugtools.domain.DebugToolsRepository
import com.sysabex.yaaniemail.mails.ui.email.composer.work.SendMailWorker
import compose.ComposeRequest
import debug.DebugListItem
import io.reactivex.Completable
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.rxSingle
import operations.SaveComposeOperation

class ComposerRepository(
    private val accountId: String,
    private val context: Context,
    private val saveComposeOperation: SaveComposeOperation,
    private val debugToolsRepository: DebugToolsRepository,
) {
    private fun executeSave(compose: ComposeRequest): Completable =
        saveComposeOperation.execute(compose)

    private fun sendAfterCheck(repository: ComposerRepository, request: ComposeRequest, isStuckTestActive: Boolean) =
        Completable.fromAction {
            SendMailWorker.enqueue(
                context = repository.context,
                currentAccountId = repository.accountId,
                composeId = request.composeId,
                messageId = request.messageId,
                isStuckTestActive = isStuckTestActive,
            )
        }

    fun saveCompose(compose: ComposeRequest): Completable = executeSave(compose)

    fun sendMail(request: ComposeRequest): Completable {
        return executeSave(request).andThen(
            rxSingle {
                // Takes only the first value from the debug flow; an item that is not a
                // StuckTestResult makes the cast throw, failing the returned Completable.
                val result = debugToolsRepository.observeStuckTest().first()
                (result as DebugListItem.StuckTestResult).isActive
            },
        ).flatMapCompletable { isStuckTestActive: Boolean ->
            sendAfterCheck(
                this,
                request,
                isStuckTestActive,
            )
        }
    }
}
