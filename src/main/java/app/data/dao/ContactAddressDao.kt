/*
 * Suspending writes and deletes for contact addresses.
 */
package app.data.dao

import app.contacts.entity.ContactAddressEntity

interface ContactAddressDao {

    suspend fun insertAddresses(addresses: List<ContactAddressEntity>)

    /**
     * insertAll only forwards to insertAddresses, so an implementer needs to supply
     * insertAddresses alone.
     */
    suspend fun insertAll(addresses: List<ContactAddressEntity>) = insertAddresses(addresses)

    suspend fun deleteAll()

    suspend fun deleteByContactId(contactId: String)
}
