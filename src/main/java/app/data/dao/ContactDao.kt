/*
 * Reads contacts for the contacts screens, either as pages or as a flow.
 */
package app.data.dao

import androidx.paging.PagingSource
import app.contacts.entity.ContactEntity
import kotlinx.coroutines.flow.Flow

interface ContactDao {
    /**
     * search and tagName are nullable. The two flags go to the query unchanged.
     */
    fun searchContacts(
        search: String?,
        tagName: String?,
        isGlobal: Boolean,
        isOtherFirm: Boolean,
    ): PagingSource<Int, ContactEntity>

    /**
     * The Flow emits null while no contact has this id.
     */
    fun observeContact(contactId: String): Flow<ContactEntity?>
}
