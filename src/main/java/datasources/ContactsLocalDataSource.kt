package datasources

import com.sysabex.yaaniemail.contacts.core.domain.Contact
import kotlinx.coroutines.flow.Flow

/**
 * Local store of single contacts for the contact details: saves one contact with its phones,
 * addresses and tag links, and observes one contact.
 */
interface ContactsLocalDataSource {

    suspend fun saveContact(contact: Contact)

    fun observeContact(contactId: String): Flow<Contact>
}
