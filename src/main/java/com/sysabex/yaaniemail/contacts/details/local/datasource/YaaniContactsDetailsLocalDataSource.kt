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
import kotlinx.coroutines.flow.Flow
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
    private val database: RoomDatabase
) : ContactsLocalDataSource {

    override suspend fun saveContact(contact: Contact) {
        // Everything runs in one transaction, so observers never see a contact with its phones or
        // addresses half replaced.
        database.withTransaction {
            plainContactsDao.insertContact(PlainContactEntity.fromContact(contact))

            // Clear relations to be able to add the updated version
            contactPhoneDao.deleteByContactId(contactId = contact.id)
            contactAddressDao.deleteByContactId(contactId = contact.id)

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
            // Returning here only skips the tag insert; the transaction still commits the earlier
            // writes.
            if (contactTagCrossRefList.isEmpty()) return@withTransaction

            contactTagCrossRefDao.insertCrossRefs(contactTagCrossRefList)

            AppLogger.d("contacts: insert ContactTagsCrossRef $contactTagCrossRefList")
        }
    }

    override fun observeContact(contactId: String): Flow<Contact> {
        // Each emission from the DAO is converted to the domain Contact.
        return entireContactsDao.observeContact(contactId).filterNotNull().map { it.toContact() }
    }
}
