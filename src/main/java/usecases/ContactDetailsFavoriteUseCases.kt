/*
 * Declares the contact-details use cases as interfaces. Most of them pair a named method with an
 * operator invoke that forwards to it unchanged, so a caller can call an instance like a function
 * while the implementer overrides only the named method. The results come in four kinds: bare
 * counts and flags, a Flow of the cached contact, SyncResult from adding or removing a favourite,
 * and Result<Unit> from syncing the favourites.
 */
package usecases

import com.sysabex.yaaniemail.contacts.core.domain.Contact
import kotlinx.coroutines.flow.Flow
import results.SyncResult

// Use cases of contact details with favourites, memberships and direct reports, written from
// their callers (contacts/details/screens/contactDetails/ContactDetailsViewModel) and implementers
// (contacts/details/domain/usecases/Default*UseCase).

interface ContactDetailsUseCase {
    /**
     * contactId may be null here and in the three lookups below; the interface passes null
     * through, so each implementer decides what a null id does.
     */
    suspend fun fetchAndCacheContactDetails(contactId: String?, isBusiness: Boolean)

    /**
     * Forwards to fetchAndCacheContactDetails, so overriding that method also changes what invoke
     * does.
     */
    suspend operator fun invoke(contactId: String?, isBusiness: Boolean) = fetchAndCacheContactDetails(contactId, isBusiness)
}

interface ContactGroupUseCase {
    suspend fun getContactGroupCount(contactId: String?): Int
}

// One class implements the four lookups of ContactDetailsUseCase..ContactCachedUseCase, so their
// calls as functions are extensions (member invokes of the same signature would clash).
suspend operator fun ContactGroupUseCase.invoke(contactId: String?): Int = getContactGroupCount(contactId)

interface ContactGroupMembersUseCase {
    suspend fun getContactGroupMembersCount(contactId: String?): Int
}

suspend operator fun ContactGroupMembersUseCase.invoke(contactId: String?): Int = getContactGroupMembersCount(contactId)

interface ContactCachedUseCase {
    suspend fun isContactCached(contactId: String?): Boolean
}

suspend operator fun ContactCachedUseCase.invoke(contactId: String?): Boolean = isContactCached(contactId)

interface CachedContactDetailsUseCase {
    // Not suspend: it returns a Flow, so the work runs only once a caller collects it.
    fun getCachedContactCardDetails(contactId: String, fullName: String?, isActionFromMailDetail: Boolean): Flow<Contact>

    operator fun invoke(contactId: String, fullName: String?, isActionFromMailDetail: Boolean): Flow<Contact> =
        getCachedContactCardDetails(contactId, fullName, isActionFromMailDetail)
}

interface ContactFavoriteUseCase {
    suspend fun isContactFavorite(contactId: String): Boolean

    /**
     * A null id becomes the empty string through orEmpty, so isContactFavorite receives "" instead
     * of null and must handle it.
     */
    suspend operator fun invoke(contactId: String?): Boolean = isContactFavorite(contactId.orEmpty())
}

interface AddFavoriteContactUseCase {
    suspend fun addFavoriteContact(email: String, fullName: String?): SyncResult

    suspend operator fun invoke(email: String, fullName: String?): SyncResult = addFavoriteContact(email, fullName)
}

interface RemoveFavoriteContactUseCase {
    suspend fun removeFavoriteContact(email: String): SyncResult

    suspend operator fun invoke(email: String): SyncResult = removeFavoriteContact(email)
}

interface SyncFavoriteContactsUseCase {
    suspend operator fun invoke(): Result<Unit>
}

interface UpdateContactFavoriteStatusUseCase {
    suspend fun updateContactFavoriteStatus(contactId: String, isFavorite: Boolean): Boolean

    suspend operator fun invoke(contactId: String, isFavorite: Boolean): Boolean = updateContactFavoriteStatus(contactId, isFavorite)
}
