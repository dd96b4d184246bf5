package app.data.dao

import app.contacts.entity.ContactAddressEntity

interface ContactAddressDao {

    suspend fun insertAddresses(addresses: List<ContactAddressEntity>)

    suspend fun deleteAll()

    suspend fun deleteByContactId(contactId: String)
}
