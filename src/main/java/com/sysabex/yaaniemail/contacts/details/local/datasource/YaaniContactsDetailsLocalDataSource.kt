/*
 * Room-backed local store for contacts. saveContact rewrites a contact's row and its phone,
 * address and tag rows in one transaction. observeContact joins the contact flow with a
 * favorites-change flow, so extras are reapplied when either changes. Favorite and sync-state
 * calls all go to favoriteDao on the IO dispatcher, and several interface methods simply forward
 * to others.
 */
package com.sysabex.yaaniemail.contacts.details.local.datasource

import androidx.room.RoomDatabase
import androidx.room.withTransaction
import app.contacts.entity.ContactAddressEntity
import app.contacts.entity.ContactPhoneEntity
import app.contacts.entity.ContactTagCrossRef
import app.contacts.entity.PlainContactEntity
import app.contacts.entity.toContact
import app.data.dao.ContactAddressDao
import app.data.dao.ContactDao
import app.data.dao.ContactPhoneDao
import app.data.dao.ContactTagCrossRefDao
import app.data.dao.PlainContactDao
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import app.data.dao.ContactFavoriteDao
import com.sysabex.yaaniemail.data.enums.SyncStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import datasources.ContactsLocalDataSource
import logging.AppLogger

class YaaniContactsDetailsLocalDataSource(
    private val plainContactsDao: PlainContactDao,
    private val entireContactsDao: ContactDao,
    private val contactTagCrossRefDao: ContactTagCrossRefDao,
    private val contactPhoneDao: ContactPhoneDao,
    private val contactAddressDao: ContactAddressDao,
    private val database: RoomDatabase,
    private val favoriteDao: ContactFavoriteDao = ContactFavoriteDao(database)
) : ContactsLocalDataSource {

    override suspend fun saveContact(contact: Contact) {
        // Every delete and insert runs in one transaction, so a failure in any step rolls back the
        // whole save.
        database.withTransaction {
            plainContactsDao.insertContact(PlainContactEntity.fromContact(contact))
            favoriteDao.saveExtras(contact)

            // Clear relations to be able to add the updated version
            contactPhoneDao.deleteByContactId(contactId = contact.id)
            contactAddressDao.deleteByContactId(contactId = contact.id)
            contactTagCrossRefDao.deleteByContactId(contactId = contact.id)

            // Import up-to-date relations
            contactPhoneDao.insertPhones(
                contact.phones.map {
                    ContactPhoneEntity.fromPhone(it, contactId = contact.id)
                }
            )
            contactAddressDao.insertAddresses(
                contact.addresses.map {
                    ContactAddressEntity.fromAddress(it, contactId = contact.id)
                }
            )

            AppLogger.d("contacts: insert contact $contact")

            // Nothing more to insert
            val contactTagCrossRefList = contact.tags.map { tagId ->
                ContactTagCrossRef(contact.id, tagId)
            }
            // Returning early still commits the transaction, so a contact with no tags keeps the
            // earlier delete of its old tag links and ends with none.
            if (contactTagCrossRefList.isEmpty()) return@withTransaction

            contactTagCrossRefDao.insertCrossRefs(contactTagCrossRefList)

            AppLogger.d("contacts: insert ContactTagsCrossRef $contactTagCrossRefList")
        }
    }

    override fun observeContact(contactId: String): Flow<Contact> {
        // filterNotNull keeps the flow silent, not null, while the row is absent. combine waits
        // for a first value from both flows, then re-emits on every contact or favorites change,
        // ignoring the change value.
        return entireContactsDao.observeContact(contactId).filterNotNull()
            .combine(favoriteDao.observeChanges()) { entity, _ -> favoriteDao.withExtras(entity.toContact()) }
            .flowOn(Dispatchers.IO)
    }

    /**
     * flatMapLatest cancels the previous contact flow on each new id. For example, a null id emits
     * a single null, and a later id "a1" switches to observeContact("a1").
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun getContactByEmail(email: String): Flow<Contact?> =
        favoriteDao.observeContactIdByEmail(email).flatMapLatest { id -> id?.let { observeContact(it) } ?: flowOf(null) }

    // A participant opened from a mail is known by its address.
    override fun observeContactFromMail(email: String): Flow<Contact?> = getContactByEmail(email)

    override suspend fun updateContact(contact: Contact) = saveContact(contact)

    override suspend fun deleteContact(email: String) = withContext(Dispatchers.IO) {
        favoriteDao.delete(email)
    }

    override suspend fun setFavorite(email: String, isFavorite: Boolean, syncStatus: SyncStatus) = withContext(Dispatchers.IO) {
        favoriteDao.setFavorite(email, isFavorite, syncStatus)
    }

    override suspend fun updateSyncStatus(email: String, isFavorite: Boolean, syncStatus: SyncStatus) =
        setFavorite(email, isFavorite, syncStatus)

    /**
     * Unlike setFavorite, this keys by contact id rather than email and sets no sync status.
     */
    override suspend fun updateFavoriteStatus(contactId: String, isFavorite: Boolean) = withContext(Dispatchers.IO) {
        favoriteDao.updateFavorite(contactId, isFavorite)
    }

    override suspend fun markSynced(email: String) = withContext(Dispatchers.IO) {
        favoriteDao.setSyncStatus(email, SyncStatus.SYNCED)
    }

    override suspend fun getPendingFavoriteAdds() = withContext(Dispatchers.IO) { favoriteDao.getBySyncStatus(SyncStatus.TO_ADD) }

    override suspend fun getPendingFavoriteRemoves() = withContext(Dispatchers.IO) { favoriteDao.getBySyncStatus(SyncStatus.TO_DELETE) }

    /**
     * A settled pending add keeps its row and only flips to SYNCED.
     */
    override suspend fun deletePendingAdd(email: String) = markSynced(email)

    /**
     * A settled pending remove deletes the row by email.
     */
    override suspend fun deletePendingRemove(email: String) = deleteContact(email)

    /**
     * Gives 0 for a null id, an id the cache check rejects, or a flow that ends without emitting.
     * Otherwise it is the memberships size of the first emitted contact.
     */
    override suspend fun getContactGroupCount(contactId: String?): Int =
        contactId?.takeIf { isContactCached(it) }?.let { observeContact(it).firstOrNull()?.memberships?.size } ?: 0

    /**
     * Uses the same fallback to 0, but counts members.
     */
    override suspend fun getContactGroupMembersCount(contactId: String?): Int =
        contactId?.takeIf { isContactCached(it) }?.let { observeContact(it).firstOrNull()?.members?.size } ?: 0

    /**
     * A null id returns false without calling the DAO.
     */
    override suspend fun isContactCached(contactId: String?): Boolean = withContext(Dispatchers.IO) {
        contactId != null && favoriteDao.isCached(contactId)
    }
}
