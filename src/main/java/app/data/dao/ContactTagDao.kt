/*
 * Suspending writes for contact tags, plus a flow of the stored tags.
 */
package app.data.dao

import app.contacts.entity.ContactTagEntity
import kotlinx.coroutines.flow.Flow

interface ContactTagDao {

    suspend fun insertTags(tags: List<ContactTagEntity>)

    suspend fun deleteAll()

    /**
     * Not suspending; the Flow emits the current tag list and keeps emitting.
     */
    fun observeTags(): Flow<List<ContactTagEntity>>
}
