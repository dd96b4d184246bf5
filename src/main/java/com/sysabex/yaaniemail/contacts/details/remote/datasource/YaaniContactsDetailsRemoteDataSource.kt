/*
 * Adapts the contact-details REST service to the ContactsRemoteDataSource interface and turns each
 * response into the domain Contact with toContact. The three fetch*Details methods let any error
 * from the service reach the caller. fetchContact wraps the outcome in a FetchResult instead, and
 * the favorite calls turn the HTTP status into a SyncResult. The only state is the injected
 * service.
 */
package com.sysabex.yaaniemail.contacts.details.remote.datasource

import com.sysabex.yaaniemail.contacts.core.domain.Contact
import datasources.ContactsRemoteDataSource
import restservice.ContactDetailsRestService
import restservice.FavoriteContactRequest
import results.FetchResult
import results.SyncResult
import retrofit2.HttpException
import retrofit2.Response
import kotlin.coroutines.cancellation.CancellationException
import unnamed.toContact

class YaaniContactsDetailsRemoteDataSource(private val contactsDetailsRestService: ContactDetailsRestService) :
    ContactsRemoteDataSource {

    override suspend fun fetchGlobalContactDetails(contactId: String): Contact {
        val contact = contactsDetailsRestService.getGlobalContact(contactId)
        return contact.toContact()
    }

    override suspend fun fetchOtherFirmContactDetails(contactId: String): Contact {
        val contact = contactsDetailsRestService.getOtherFirmContact(contactId)
        return contact.toContact()
    }

    override suspend fun fetchContactDetails(contactId: String): Contact {
        val contact = contactsDetailsRestService.getContact(contactId)
        return contact.toContact()
    }

    override suspend fun fetchContact(contactId: String?): FetchResult<Contact> =
        try {
            // A null id is sent as an empty string, not skipped as in getContact.
            FetchResult.Success(contactsDetailsRestService.getGlobalContact(contactId.orEmpty()).toContact())
        } catch (e: Exception) {
            // Cancellation is rethrown so the caller's coroutine still cancels instead of being
            // reported as a Failure.
            if (e is CancellationException) throw e
            FetchResult.Failure(e)
        }

    /**
     * A null id returns null with no network call, but errors from the service still reach the
     * caller.
     */
    override suspend fun getContact(contactId: String?): Contact? =
        contactId?.let { contactsDetailsRestService.getContact(it).toContact() }

    override suspend fun addFavorite(email: String): SyncResult =
        contactsDetailsRestService.addFavorite(FavoriteContactRequest(email)).toSyncResult()

    override suspend fun removeFavorite(email: String): SyncResult =
        contactsDetailsRestService.removeFavorite(email).toSyncResult()

    /**
     * Only the status is checked and the body is ignored. A non-2xx response becomes a Failure
     * holding an HttpException built from it, and a success carries null.
     */
    private fun Response<Unit>.toSyncResult(): SyncResult =
        if (isSuccessful) SyncResult.Success(null) else SyncResult.Failure(HttpException(this))
}
