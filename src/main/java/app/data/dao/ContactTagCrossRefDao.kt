/*
 * Stores the links between contacts and tags as cross-reference rows.
 */
package app.data.dao

import app.contacts.entity.ContactTagCrossRef

interface ContactTagCrossRefDao {

    suspend fun insertCrossRefs(contactTagCrossRefList: List<ContactTagCrossRef>)

    /**
     * insertAll and insertTagRefs both forward to insertCrossRefs, so all three names write the
     * same way.
     */
    suspend fun insertAll(contactTagCrossRefList: List<ContactTagCrossRef>) = insertCrossRefs(contactTagCrossRefList)

    suspend fun insertTagRefs(contactTagCrossRefList: List<ContactTagCrossRef>) = insertCrossRefs(contactTagCrossRefList)

    /**
     * Removes every link. deleteByContactId removes only one contact's links.
     */
    suspend fun deleteAll()

    suspend fun deleteByContactId(contactId: String)
}
