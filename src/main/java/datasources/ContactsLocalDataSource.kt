package datasources

import com.sysabex.yaaniemail.contacts.core.domain.Contact
import app.data.dao.ContactFavoriteDao
import com.sysabex.yaaniemail.data.enums.SyncStatus
import kotlinx.coroutines.flow.Flow

/**
 * Local store of single contacts for the contact details: saves one contact with its phones,
 * addresses and tag links, and observes one contact.
 */
interface ContactsLocalDataSource {

    suspend fun saveContact(contact: Contact)

    fun observeContact(contactId: String): Flow<Contact>

    // Favourites, memberships and direct reports of contact details.
    fun getContactByEmail(email: String): Flow<Contact?>

    fun observeContactFromMail(email: String): Flow<Contact?>

    suspend fun updateContact(contact: Contact)

    suspend fun deleteContact(email: String)

    suspend fun setFavorite(email: String, isFavorite: Boolean, syncStatus: SyncStatus)

    suspend fun updateSyncStatus(email: String, isFavorite: Boolean, syncStatus: SyncStatus)

    suspend fun updateFavoriteStatus(contactId: String, isFavorite: Boolean)

    suspend fun markSynced(email: String)

    suspend fun getPendingFavoriteAdds(): List<ContactFavoriteDao.FavoriteContact>

    suspend fun getPendingFavoriteRemoves(): List<ContactFavoriteDao.FavoriteContact>

    suspend fun deletePendingAdd(email: String)

    suspend fun deletePendingRemove(email: String)

    suspend fun getContactGroupCount(contactId: String?): Int

    suspend fun getContactGroupMembersCount(contactId: String?): Int

    suspend fun isContactCached(contactId: String?): Boolean
}
