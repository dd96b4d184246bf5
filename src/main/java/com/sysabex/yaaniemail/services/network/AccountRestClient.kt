package com.sysabex.yaaniemail.services.network

import com.sysabex.yaaniemail.model.contact.Contact
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The account's REST client as the legacy contact editor (ContactAddOrEditActivity) uses it: only the
 * two calls it makes. They run on the io scheduler, as the editor only moves their result to the main
 * thread. No path for them is named anywhere in the tree; these follow the contacts service's own
 * paths (contacts, contacts/{contact_id}), as the gateway serves them.
 */
class AccountRestClient(private val api: Service) {

    fun addContact(contact: Contact): Completable = api.addContact(contact).subscribeOn(Schedulers.io())

    fun updateContact(contact: Contact, contactId: String): Completable =
        api.updateContact(contact, contactId).subscribeOn(Schedulers.io())

    interface Service {
        @POST("contacts")
        fun addContact(@Body contact: Contact): Completable

        @PUT("contacts/{contact_id}")
        fun updateContact(@Body contact: Contact, @Path("contact_id") contactId: String): Completable
    }
}
