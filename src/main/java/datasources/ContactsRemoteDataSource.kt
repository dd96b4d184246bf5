package datasources

import com.sysabex.yaaniemail.contacts.core.domain.Contact
import results.FetchResult
import results.SyncResult

/**
 * Details of one contact from the source it belongs to: own contacts, the global directory or
 * the other-firm directory.
 */
interface ContactsRemoteDataSource {

    suspend fun fetchGlobalContactDetails(contactId: String): Contact

    suspend fun fetchOtherFirmContactDetails(contactId: String): Contact

    suspend fun fetchContactDetails(contactId: String): Contact

    // Favourites and directory details of contact details.
    suspend fun fetchContact(contactId: String?): FetchResult<Contact>

    suspend fun getContact(contactId: String?): Contact?

    suspend fun addFavorite(email: String): SyncResult

    suspend fun removeFavorite(email: String): SyncResult
}
