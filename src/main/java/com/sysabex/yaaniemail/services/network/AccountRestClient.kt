package com.sysabex.yaaniemail.services.network

import com.sysabex.yaaniemail.model.contact.Contact
import io.reactivex.Completable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The account's REST client as the legacy contact editor (ContactAddOrEditActivity) uses it: only the
 * two calls it makes. No path for them is named anywhere in the tree; these follow the contacts
 * service's own paths (contacts/details/{contact_id}).
 */
interface AccountRestClient {

    @POST("contacts")
    fun addContact(@Body contact: Contact): Completable

    @PUT("contacts/{contact_id}")
    fun updateContact(@Body contact: Contact, @Path("contact_id") contactId: String): Completable
}
