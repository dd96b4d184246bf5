package app.data.dao

import androidx.paging.PagingSource
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.data.entities.MailItemFieldsToSave
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.Flow
import model.MailUpdate

interface MailDao {
    fun upsertMails(mails: List<MailEntity>)

    fun getMail(id: String, folderId: String): Single<MailEntity?>

    fun findMailsByIds(ids: List<String>): Maybe<List<MailEntity>?>

    fun observeMailsByIds(ids: List<String>): Flow<List<MailEntity>>

    fun getMailByLocalId(localId: String): Single<MailEntity?>

    fun observeMail(id: String, folderId: String): Flowable<MailEntity>

    fun deleteByFolder(folderId: String): Completable

    fun clearFolderMails(folderId: String): Completable

    fun markAsDeleted(ids: List<String>, folderId: String): Completable

    fun linkRemoteId(localId: String, remoteId: String): Completable

    fun softDeleteByIds(ids: List<String>): Completable

    fun updateMailsByIds(ids: List<String>): Completable

    fun updateMailState(localId: String, state: Int)

    fun deleteMailsByLocalIds(localIds: List<String>)

    fun moveMailsBetweenFolders(ids: List<String>, localSourceFolderId: String, localDestinationFolderId: String): Completable

    fun relinkMails(ids: List<String>, oldRemoteId: String, newRemoteId: String)

    fun insertAttachments(attachments: List<MailItemFieldsToSave>)

    fun insertMails(listItems: List<MailEntity>): Completable

    // Reads the stored copies first so their saved fields can be written after the upsert
    fun upsertMailItemsInFolder(listItems: List<MailEntity>, folderId: String) {
        val ids = listItems.map { it.remoteId }
        val oldMails = getMailsInFolder(ids, folderId)
        val attachments = oldMails.map { it.toSummary() }
        upsertMails(listItems)
        insertAttachments(attachments)
    }

    fun getMailsInFolder(ids: List<String>, folderId: String): List<MailEntity>

    fun getRemoteIdsByLocalIds(localIds: List<String>, folderId: String): Single<List<String>>

    fun moveMail(oldId: String, newId: String, sourceFolderId: String, newFolderId: String): Completable

    fun deleteMailsFromFolder(remoteIds: List<String>, folderId: String): Completable

    fun updateRemoteMailsInFolder(remoteIds: List<String>, folderId: String): Completable

    fun deleteMailsByIds(ids: List<String>): Completable

    fun moveMailToFolder(remoteId: String, newFolderId: String): Completable

    fun findMailsInFolder(ids: List<String>, folderId: String): Maybe<List<MailEntity>>

    fun deleteMailsInFolder(ids: List<String>, folderId: String): Completable

    fun pagedFolderMails(
        folderId: String,
        searchQuery: String,
        attachmentLimit: Int,
        unreadLimit: Int,
        flagLimit: Int,
    ): PagingSource<Int, MailEntity>

    fun searchMailsPaged(
        folderId: String,
        searchQuery: String,
        attachmentLimit: Int,
        unreadLimit: Int,
        flagLimit: Int,
        after: OffsetDateTime?,
        before: OffsetDateTime?,
    ): PagingSource<Int, MailEntity>

    fun observeLatestMails(folderId: String, limit: Int): Flowable<List<MailEntity>>

    fun getIdsForFolder(remoteIds: List<String>, folderId: String): Single<List<String>>

    fun observeMailsByFolder(folderId: String): Single<List<MailEntity>>

    fun getLocalIdsByFolder(folderId: String): Single<List<String>>

    fun getRemoteIdsByFolder(folderId: String): Single<List<String>>

    fun getMailIdsByFolder(folderId: String): Single<List<String>>

    fun getFolderMailIds(folderId: String): Single<List<String>>


    fun deleteOlderThan(remoteIds: List<String>, updatedAt: OffsetDateTime): Completable

    fun removeMailsFromFolder(ids: List<String>, folderId: String): Completable

    fun getMailsByFolder(folderId: String): Single<List<MailEntity>>

    fun updateMailParts(remoteId: String, partsStr: String): Completable

    fun updateFolderId(localId: String, folderId: String)

    fun setReadState(ids: List<String>, folderId: String, read: Int): Completable

    fun setMailsFlag(ids: List<String>, folderId: String, flag: Int): Completable

    fun clearMailFlags(ids: List<String>): Completable

    fun purgeMailsByIds(ids: List<String>): Completable

    fun softDeleteMails(ids: List<String>, folderId: String): Completable

    fun restoreMails(ids: List<String>, folderId: String): Completable

    fun updateMailsInFolder(ids: List<String>, folderId: String): Completable

    fun refreshMailsInFolder(ids: List<String>, folderId: String): Completable

    fun markMailsInFolder(ids: List<String>, folderId: String): Completable

    fun moveMails(ids: List<String>, newFolderId: String): Completable

    fun getMailByRemoteId(id: String, folderId: String): Single<MailEntity?>

    fun updateMail(listItem: MailEntity): Completable

    fun getMailById(id: String): Single<MailEntity?>

    fun countMailsInFolder(folderId: String): Int

    fun trimFolder(numberOfNewestElementsToKeep: Int, folderId: String): Completable

    fun updateMails(mailItemsUpdate: List<MailUpdate>): Completable

    fun getAllIdsInFolder(folderId: String): Single<List<String>>

    fun deleteMail(id: String, folderId: String): Completable

    fun deleteMails(ids: List<String>, folderId: String): Completable
}
