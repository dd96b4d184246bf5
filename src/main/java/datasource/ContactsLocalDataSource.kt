package datasource

import androidx.paging.PagingSource
import app.contacts.entity.ContactEntity
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.core.domain.ContactsFilterState
import com.sysabex.yaaniemail.contacts.core.domain.Tag
import kotlinx.coroutines.flow.Flow

/**
 * Local cache of the contact list: tags, contacts with their page keys, and the paging source the
 * list reads from.
 */
interface ContactsLocalDataSource {

    fun getTags(): Flow<List<Tag>>

    /** The stored page row of a contact: Empty when none is stored, else the next page key. */
    suspend fun getNextPageByContactId(id: String): NextPageResult

    suspend fun saveTags(tags: List<Tag>)

    suspend fun saveContacts(
        contacts: List<Contact>,
        clearOldContacts: Boolean,
        prevPage: Int?,
        nextPage: Int?,
        currentPage: Int
    )

    fun getPagingSource(search: String?, filterState: ContactsFilterState): PagingSource<Int, ContactEntity>

    sealed class NextPageResult {
        object Empty : NextPageResult()

        /** nextPage is null when the contact's page was the last one. */
        data class Found(val nextPage: Int?) : NextPageResult()
    }
}
