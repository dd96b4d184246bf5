/*
 * Returns one message's list entity from the local database, and otherwise downloads its metadata,
 * inserts it, and returns it. asSingle picks a folder-scoped or any-folder lookup, and any error
 * from it switches to downloadMailItem. That method fails with NoSuchElementException when the
 * response holds no entry for the id.
 */
package com.sysabex.yaaniemail.repository.messages.operations

import app.network.api.MailApi
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.utils.extensions.currentClassName
import app.data.dao.MailDao
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import logging.AppLogger
import java.util.NoSuchElementException

class GetMailItemOperation(
    private val mailListDao: MailDao,
    private val messageId: String,
    private val folderId: String?,
    private val mailApi: MailApi
) {
    private fun downloadMailItem(): Single<MailEntity> {
        return mailApi.getMessages(listOf(messageId)).flatMap {
            // An empty response yields null here and becomes the NoSuchElementException branch.
            val metaData = it.firstOrNull()
            if (metaData != null) {
                AppLogger.log("Metadata downloaded for messageId = $messageId")
                // The entity is emitted only after the insert completes; an insert error fails the
                // Single instead.
                saveMailEntity(metaData).andThen(Single.just(metaData))
            } else {
                Single.error(NoSuchElementException("Metadata doesn't exists for messageId = $messageId"))
            }
        }
    }

    private fun saveMailEntity(mailEntity: MailEntity): Completable {
        AppLogger.log("Saving freshly downloaded mail item of $messageId to DB.")
        return mailListDao.insertMail(mailEntity)
    }

    /**
     * Completes once the mail item is found or downloaded, discarding the entity.
     */
    fun getMailItemCompletable(): Completable {
        return asSingle().ignoreElement()
    }

     fun asSingle(): Single<MailEntity> {
        // A null row is turned into an error by requireNotNull, so a missing row falls through to
        // the download.
        val mailSingle = if (folderId != null) {
            mailListDao.getMailByRemoteId(messageId, folderId)
        } else {
            mailListDao.getAnyMailByRemoteId(messageId)
        }.map { requireNotNull(it) }.subscribeOn(Schedulers.io())

        return mailSingle
            .onErrorResumeNext {
                AppLogger.log("Unable to find message with id=$messageId in DB. Sending rest request...")
                // The download error is logged and then still propagates to the subscriber.
                downloadMailItem().doOnError {
                    AppLogger.error(it, "Unable to get mailItem of $messageId")
                }
            }.doOnSubscribe {
                AppLogger.log("Trying to get mailItem of $messageId")
            }.doOnSuccess {
                // Only resolves the class name; nothing is logged on success
                this.currentClassName
            }
    }
}
