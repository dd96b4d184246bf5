package app.data.dao

import app.contacts.entity.ContactTagCrossRef

interface ContactTagCrossRefDao {

    suspend fun insertCrossRefs(contactTagCrossRefList: List<ContactTagCrossRef>)

    suspend fun deleteAll()
}
