/*
 * Suspending writes and a full wipe for plain contacts.
 */
package app.data.dao

import app.contacts.entity.PlainContactEntity

interface PlainContactDao {
    suspend fun insertContact(plainContact: PlainContactEntity)

    suspend fun insertContacts(plainContact: List<PlainContactEntity>)

    /**
     * insert and insertAll forward to insertContact and insertContacts, so implementers supply
     * only those two.
     */
    suspend fun insert(plainContact: PlainContactEntity) = insertContact(plainContact)

    suspend fun insertAll(plainContact: List<PlainContactEntity>) = insertContacts(plainContact)

    suspend fun deleteAll()
}
