package restservice

import retrofit2.http.GET
import retrofit2.http.Path
import unnamed.GlobalContactRemote
import unnamed.OtherFirmContactRemote
import unnamed.SimpleContactRemote

/**
 * Single-contact endpoints of the account gateway, one per contact source.
 */
interface ContactDetailsRestService {

    @GET("contacts/details/{contact_id}")
    suspend fun getContact(
        @Path("contact_id") contactId: String,
    ): SimpleContactRemote

    @GET("contacts/global/{contact_id}")
    suspend fun getGlobalContact(
        @Path("contact_id") contactId: String,
    ): GlobalContactRemote

    @GET("contacts/other-firm/{contact_id}")
    suspend fun getOtherFirmContact(
        @Path("contact_id") contactId: String,
    ): OtherFirmContactRemote
}
