package com.sysabex.yaaniemail.repository.maillist.operations.diff

import com.sysabex.yaaniemail.data.entities.EntityFolderSyncOptions
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import io.reactivex.Completable
import javax.mail.MessagingException

interface MailSyncSource {
    /**
     * The Completable performs the sync for one folder; lastSyncTime is in epoch seconds.
     */
    fun syncFolder(folderId: String, lastSyncTime: Long): Completable

    /**
     * Reads the folder's sync state from the server and throws when offline or on a mail protocol
     * error.
     */
    @Throws(NoConnectivityException::class, MessagingException::class)
    fun getFolderSyncOptions(folderId: String): EntityFolderSyncOptions
}
