/*
 * Saves a compose entity through SaveComposeOperation and, for sending, queues the send work only
 * after that save completes. sendMail chains the save, one read of the outbox stuck-test flag and
 * the enqueue into a single Completable, so nothing happens until that Completable is subscribed.
 */
package com.sysabex.yaaniemail.repository.compose

import android.content.Context
import io.reactivex.Completable
import com.sysabex.yaaniemail.data.requests.ComposeEntity
import com.sysabex.yaaniemail.debugtools.domain.DebugToolsRepository
import com.sysabex.yaaniemail.repository.compose.operations.SaveComposeOperation
import com.sysabex.yaaniemail.ui.email.composer.work.SendMailWork
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.rxSingle

class ComposerRepository(
    private val accountId: String,
    private val context: Context,
    private val saveComposeOperation: SaveComposeOperation,
    private val debugToolsRepository: DebugToolsRepository,
) {

    private fun persistCompose(compose: ComposeEntity): Completable {
        return saveComposeOperation.saveComposeRequestToDb(compose)
    }

    fun saveCompose(compose: ComposeEntity) = persistCompose(compose)

    fun sendMail(request: ComposeEntity): Completable =
        persistCompose(request)
            .andThen(rxSingle { debugToolsRepository.outBoxStuckTestState.first().isActive })
            .flatMapCompletable { isStuckTestMode ->
                Completable.fromAction {
                    SendMailWork.enqueueSendMail(
                        context,
                        accountId,
                        request.localId,
                        request.originalLocalId,
                        isStuckTestMode
                    )
                }
            }
}
