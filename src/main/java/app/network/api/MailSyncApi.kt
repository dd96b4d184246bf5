/*
 * Fetches a folder's messages synchronously, either the latest ones up to a count or those in a
 * UID range, and reads folder sync options and whether a sync is required. Each method is declared
 * to throw NoConnectivityException and MessagingException, so Java callers must handle both and
 * Kotlin callers should expect them.
 */
package app.network.api

import com.sysabex.yaaniemail.data.entities.EntityFolderSyncOptions
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import javax.mail.MessagingException

interface MailSyncApi {

    @Throws(NoConnectivityException::class, MessagingException::class)
    fun fetchLatestMessages(
        folderId: String,
        numberOfMessages: Int,
    ): List<MailEntity>

    @Throws(NoConnectivityException::class, MessagingException::class)
    fun fetchMessagesByUidRange(
        folderId: String,
        startUid: Long,
        endUid: Long,
    ): List<MailEntity>

    @Throws(NoConnectivityException::class, MessagingException::class)
    fun getFolderSyncOptions(folderId: String): EntityFolderSyncOptions?

    @Throws(NoConnectivityException::class, MessagingException::class)
    fun isSyncRequired(): Boolean

}
