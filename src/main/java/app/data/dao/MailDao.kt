/*
 * Stores mail rows per folder. Each row carries a local id and a server-side remote id. The
 * interface covers reads, paging, moves between folders, flag and read-state changes, and lists of
 * pending ids that are waiting to reach the server. Most calls return RxJava types, but several
 * run on the caller's thread. replaceMails chains getMailsInFolder, insertAll and updateMailFields
 * in that order so that saved fields survive a refresh. A mail is often addressed by the pair of
 * its id and its folder id, so the same remote id can resolve to different rows in different
 * folders.
 */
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
    /**
     * The Single's item is nullable, so absence can show up as null.
     */
    fun getMail(id: String, folderId: String): Single<MailEntity?>

    /**
     * The Maybe may complete empty, and its list may also be null.
     */
    fun findMailsByIds(ids: List<String>): Maybe<List<MailEntity>?>

    fun observeMailsByIds(ids: List<String>): Flow<List<MailEntity>>

    fun getMailByLocalId(localId: String): Single<MailEntity?>

    /**
     * Emits again whenever the row changes.
     */
    fun observeMail(id: String, folderId: String): Flowable<MailEntity>

    fun deleteByFolder(folderId: String): Completable

    /**
     * Attaches the server id to a row that so far has only a local id.
     */
    fun linkRemoteId(localId: String, remoteId: String): Completable

    fun updateMailState(localId: String, state: Int)

    fun deleteMailsByLocalIds(localIds: List<String>): Completable

    /**
     * The source and destination are local folder ids.
     */
    fun moveMailsBetweenFolders(ids: List<String>, localSourceFolderId: String, localDestinationFolderId: String): Completable

    fun insertMails(listItems: List<MailEntity>): Completable

    // Reads the stored copies first so their saved fields can be written after the upsert
    fun replaceMails(listItems: List<MailEntity>, folderId: String) {
        // The incoming mails are matched by remoteId, not by localId.
        val ids = listItems.map { it.remoteId }
        // Only mails that are already stored in folderId are found, so new mails produce no
        // summary.
        val oldMails = getMailsInFolder(ids, folderId)
        // attachments holds one MailItemFieldsToSave per stored mail. With three incoming mails,
        // two of which are already stored, it holds two.
        val attachments = oldMails.map { it.toSummary() }
        // insertAll runs on the caller's thread, so this whole default method does too.
        insertAll(listItems)
        // Only the mails that were read back get their saved fields; in that example the third
        // mail keeps its incoming values.
        updateMailFields(attachments)
    }

    /**
     * A synchronous lookup, which lets replaceMails run as a straight sequence.
     */
    fun getMailsInFolder(ids: List<String>, folderId: String): List<MailEntity>

    fun getRemoteIdsByLocalIds(localIds: List<String>, folderId: String): Single<List<String>>

    fun deleteMailsFromFolder(remoteIds: List<String>, folderId: String): Completable

    fun moveMailToFolder(remoteId: String, newFolderId: String): Completable

    fun findMailsInFolder(ids: List<String>, folderId: String): Maybe<List<MailEntity>>

    /**
     * The three Int limits are passed straight to the query next to the search text.
     */
    fun pagedFolderMails(
        folderId: String,
        searchQuery: String,
        attachmentLimit: Int,
        unreadLimit: Int,
        flagLimit: Int,
    ): PagingSource<Int, MailEntity>

    /**
     * after and before are nullable, so a search can drop either date bound.
     */
    fun searchMailsPaged(
        folderId: String,
        searchQuery: String,
        attachmentLimit: Int,
        unreadLimit: Int,
        flagLimit: Int,
        after: OffsetDateTime?,
        before: OffsetDateTime?,
    ): PagingSource<Int, MailEntity>

    /**
     * limit caps how many mails each emission carries.
     */
    fun observeLatestMails(folderId: String, limit: Int): Flowable<List<MailEntity>>

    /**
     * Returns a Single, so it yields one snapshot despite the name.
     */
    fun observeMailsByFolder(folderId: String): Single<List<MailEntity>>


    fun removeMailsFromFolder(ids: List<String>, folderId: String): Completable

    fun getMailsByFolder(folderId: String): Single<List<MailEntity>>

    fun updateMailParts(remoteId: String, partsStr: String): Completable

    /**
     * read is an Int, not a Boolean, and applies to every id in the list within folderId.
     */
    fun setReadState(ids: List<String>, folderId: String, read: Int): Completable

    fun setMailsFlag(ids: List<String>, folderId: String, flag: Int): Completable

    fun moveMails(ids: List<String>, newFolderId: String): Completable

    fun getMailByRemoteId(id: String, folderId: String): Single<MailEntity?>

    fun countMailsInFolder(folderId: String): Int

    /**
     * The argument states how many of the newest mails in folderId to keep.
     */
    fun trimFolder(numberOfNewestElementsToKeep: Int, folderId: String): Completable

    fun updateMails(mailItemsUpdate: List<MailUpdate>): Completable

    fun deleteMail(id: String, folderId: String): Completable

    fun deleteMailsByRemoteIds(remoteIds: List<String>)

    fun insertMail(mail: MailEntity): Completable

    fun insertAll(mails: List<MailEntity>)

    fun getAnyMailByRemoteId(remoteId: String): Single<MailEntity?>

    /**
     * Each getPending method returns the remote ids in one folder that are waiting for one kind of
     * change to be sent.
     */
    fun getPendingUnreadIds(folderId: String): Single<List<String>>

    /** Remote ids of the stored mails of one conversation (the list's parentConversationId). */
    fun getConversationMailIds(conversationId: String): Single<List<String>>

    fun getPendingReadIds(folderId: String): Single<List<String>>

    fun getPendingUnflagIds(folderId: String): Single<List<String>>

    fun getPendingFlagIds(folderId: String): Single<List<String>>

    fun getPendingDeleteIds(folderId: String): Single<List<String>>

    /**
     * Maps remote ids back to local ids within the destination folder after a move.
     */
    fun getMovedLocalIds(remoteIds: List<String>, destinationFolderId: String): Single<List<String>>

    fun clearFolder(folderId: String): Completable

    /**
     * markAsRead, markRemoteAsRead and markAsReadByIds differ in scope: the first two take a
     * folder in dest, and the ByIds form takes none.
     */
    fun markAsRead(remoteIds: List<String>, dest: String): Completable

    fun markAsUnread(remoteIds: List<String>, dest: String): Completable

    fun markRemoteAsRead(remoteIds: List<String>, dest: String): Completable

    fun markRemoteAsUnread(remoteIds: List<String>, dest: String): Completable

    fun markAsReadByIds(remoteIds: List<String>): Completable

    fun markAsUnreadByIds(remoteIds: List<String>): Completable

    /**
     * The flag methods follow the same three-way split as the read methods.
     */
    fun flagMails(remoteIds: List<String>, dest: String): Completable

    fun unflagMails(remoteIds: List<String>, dest: String): Completable

    fun flagRemote(remoteIds: List<String>, dest: String): Completable

    fun unflagRemote(remoteIds: List<String>, dest: String): Completable

    fun flagByIds(remoteIds: List<String>): Completable

    fun unflagByIds(remoteIds: List<String>): Completable

    /**
     * Marks the ids in dest as permanently deleted.
     */
    fun markAsPermanentlyDeleted(remoteIds: List<String>, dest: String): Completable

    /**
     * Writes back the saved fields collected by replaceMails.
     */
    fun updateMailFields(fieldsToSave: List<MailItemFieldsToSave>)

    /**
     * The old and new folder ids go with the ids, so the rename can move the row between folders
     * too.
     */
    fun replaceRemoteId(oldRemoteId: String, newRemoteId: String, oldFolderId: String, newFolderId: String): Completable

    /**
     * updatedAt is nullable, so a call can store null for these ids.
     */
    fun setUpdatedAt(remoteIds: List<String>, updatedAt: OffsetDateTime?): Completable

    /**
     * A synchronous call that takes a source folder and a destination folder.
     */
    fun deleteMailsFromFolders(remoteIds: List<String>, folderId: String, destinationFolderId: String)

    /**
     * Synchronous, like deleteMailsByRemoteIds.
     */
    fun deleteMailSync(remoteId: String, dest: String)
}
