package datasources

import com.sysabex.yaaniemail.contacts.core.domain.Contact

/**
 * Details of one contact from the source it belongs to: own contacts, the global directory or
 * the other-firm directory.
 */
interface ContactsRemoteDataSource {

    suspend fun fetchGlobalContactDetails(contactId: String): Contact

    suspend fun fetchOtherFirmContactDetails(contactId: String): Contact

    suspend fun fetchContactDetails(contactId: String): Contact
}
