/*
 * Suspending writes and deletes for contact phone numbers.
 */
package app.data.dao

import app.contacts.entity.ContactPhoneEntity

interface ContactPhoneDao {

    suspend fun insertPhones(phones: List<ContactPhoneEntity>)

    /**
     * Forwards to insertPhones and adds no behaviour of its own.
     */
    suspend fun insertAll(phones: List<ContactPhoneEntity>) = insertPhones(phones)

    suspend fun deleteAll()

    suspend fun deleteByContactId(contactId: String)
}
