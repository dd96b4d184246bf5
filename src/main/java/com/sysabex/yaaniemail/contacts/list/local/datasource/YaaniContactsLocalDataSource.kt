/*
 * Caches paged contacts and their tags in a Room database and reads them back. Each save writes
 * plain contact rows, phones, addresses, tag links and one page row per contact inside a single
 * transaction. The page row records the previous, next and current page and the contact's position
 * within it, so the next page to load can be found from a contact id. Tags are replaced as a whole
 * and observed as a Flow, while the contact list is read through a PagingSource narrowed by search
 * text and filter state.
 */
package com.sysabex.yaaniemail.contacts.list.local.datasource

import androidx.paging.PagingSource
import androidx.room.RoomDatabase
import androidx.room.withTransaction
import app.contacts.entity.ContactAddressEntity
import app.contacts.entity.ContactEntity
import app.contacts.entity.ContactPhoneEntity
import app.contacts.entity.ContactTagCrossRef
import app.contacts.entity.ContactTagEntity
import app.contacts.entity.PlainContactEntity
import app.contacts.entity.toTag
import app.data.dao.ContactAddressDao
import app.data.dao.ContactDao
import app.data.dao.ContactPageDao
import app.data.dao.ContactPhoneDao
import app.data.dao.ContactTagCrossRefDao
import app.data.dao.ContactTagDao
import app.data.dao.PlainContactDao
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.core.domain.ContactsFilterState
import com.sysabex.yaaniemail.contacts.core.domain.Tag
import com.sysabex.yaaniemail.contacts.database.local.ContactPageEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import logging.AppLogger
import datasource.ContactsLocalDataSource
import datasource.ContactsLocalDataSource.NextPageResult

class YaaniContactsLocalDataSource(
    private val plainContactsDao: PlainContactDao,
    private val contactPagesDao: ContactPageDao,
    private val entireContactsDao: ContactDao,
    private val contactTagsDao: ContactTagDao,
    private val contactTagCrossRefDao: ContactTagCrossRefDao,
    private val contactPhoneDao: ContactPhoneDao,
    private val contactAddressDao: ContactAddressDao,
    private val database: RoomDatabase
) : ContactsLocalDataSource {

    /**
     * Maps each emission of the tag table to domain tags, so a new list is emitted whenever Room
     * reports a change to that table.
     */
    override fun getTags(): Flow<List<Tag>> {
        return contactTagsDao.observeTags().map { tags -> tags.map(ContactTagEntity::toTag) }
    }

    /**
     * Reads the page row saved for this contact; a contact that was never saved, or was removed by
     * a clearing save, yields Empty.
     */
    override suspend fun getNextPageByContactId(id: String): NextPageResult {
        val nextPage = contactPagesDao.getPage(id)
        return if (nextPage == null) {
            NextPageResult.Empty
        } else {
            NextPageResult.Found(nextPage.nextPage)
        }
    }

    override suspend fun saveTags(tags: List<Tag>) {
        // Deleting and inserting in one transaction means that if the insert throws, the old tags
        // are kept. It also means Room notifies observers only after commit, so they never see the
        // table empty in between.
        database.withTransaction {
            contactTagsDao.deleteAll()
            contactTagsDao.insertTags(tags.map { tag -> ContactTagEntity.fromTag(tag) })
        }
    }

    override suspend fun saveContacts(
        contacts: List<Contact>,
        clearOldContacts: Boolean,
        prevPage: Int?,
        nextPage: Int?,
        currentPage: Int
    ) {
        database.withTransaction {
            // A clearing save wipes every contact table except the tag table, which is managed
            // only by saveTags.
            if (clearOldContacts) {
                AppLogger.log("contacts: clear db with contacts")
                plainContactsDao.deleteAll()
                contactPagesDao.deleteAll()
                contactTagCrossRefDao.deleteAll()
                contactPhoneDao.deleteAll()
                contactAddressDao.deleteAll()
            }
            // The index is the contact's position within this page. For example, the third contact
            // of page 4 gets currentPage 4 and index 2, which keeps the order in which the
            // contacts arrived.
            val contactPages = contacts.mapIndexed { index: Int, contact: Contact ->
                ContactPageEntity(
                    contact.id,
                    prevPage,
                    nextPage,
                    currentPage,
                    index
                )
            }
            val contactEntities: MutableList<PlainContactEntity> = ArrayList<PlainContactEntity>()
            // Phones, addresses and tag links are inserted per contact inside the loop, while
            // plain contact rows are collected and inserted in one call after it.
            for (contact in contacts) {
                contactEntities.add(PlainContactEntity.fromContact(contact))
                val tagRefs = contact.tags.map { tagId ->
                    ContactTagCrossRef(
                        contactId = contact.id,
                        tagName = tagId
                    )
                }
                contactPhoneDao.insertPhones(contact.phones.map { phone ->
                    ContactPhoneEntity.fromPhone(
                        phone,
                        contact.id
                    )
                })
                contactAddressDao.insertAddresses(
                    contact.addresses.map { address ->
                        ContactAddressEntity.fromAddress(
                            address,
                            contact.id
                        )
                    })
                // Contacts without tags skip the insert and the log line.
                if (tagRefs.isNotEmpty()) {
                    contactTagCrossRefDao.insertCrossRefs(tagRefs)
                    AppLogger.log("contacts: insert ContactTagsCrossRef list $tagRefs")
                }
            }
            plainContactsDao.insertContacts(contactEntities)
            AppLogger.log("contacts: insert contacts without tags ${contactEntities.map { it.contactId }}")
            contactPagesDao.insertPages(contactPages)
            AppLogger.log("contacts: insert contact pages $contactPages")
        }
    }

    override fun getPagingSource(search: String?, filterState: ContactsFilterState): PagingSource<Int, ContactEntity> {
        // Wrapped in wildcards for a SQL LIKE match
        val formattedSearch = if (search.isNullOrEmpty()) null else "%$search%"
        // Only a TagFilter supplies a tag name; every other filter passes null.
        val tag = filterState as? ContactsFilterState.TagFilter
        // At most one of the two flags is true, because filterState has exactly one type. A null
        // or empty search is passed as null, while a search of "ann" becomes "%ann%".
        return entireContactsDao.searchContacts(formattedSearch, tag?.tag?.tagName, filterState is ContactsFilterState.GlobalContactsFilter, filterState is ContactsFilterState.OtherFirmFilter)
    }
}
