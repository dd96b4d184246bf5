/*
 * Declares Retrofit suspend calls for one contact at a time. The three GETs put the contact id
 * into the path and return the decoded model. The favourite calls return the raw Response, so a
 * caller reads success from the status code.
 */
package restservice

import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import unnamed.GlobalContactRemote
import unnamed.OtherFirmContactRemote
import unnamed.SimpleContactRemote

/**
 * Single-contact endpoints of the account gateway, one per contact source.
 */
interface ContactDetailsRestService {

    /**
     * Retrofit URL-encodes the id before it goes into the path segment.
     */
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

    // Favourite contacts of contact details, keyed by address.
    @POST("contacts/favorites")
    suspend fun addFavorite(
        @Body body: FavoriteContactRequest,
    ): Response<Unit>

    /**
     * The address goes into the path here, while addFavorite sends it in the JSON body.
     */
    @DELETE("contacts/favorites/{email}")
    suspend fun removeFavorite(
        @Path("email") email: String,
    ): Response<Unit>
}

/**
 * Gson writes this as a JSON object with a single email field.
 */
data class FavoriteContactRequest(@SerializedName("email") val email: String)
