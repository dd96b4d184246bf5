/*
 * Declares Retrofit suspend calls that return the gateway's contact lists already decoded into the
 * remote contact models. Each call is a single GET, and its filters go into the query string.
 * Retrofit leaves out any nullable parameter whose value is null, so a caller drops a filter by
 * passing null.
 */
package rest

import com.sysabex.yaaniemail.contacts.list.remote.entities.TagRemote
import retrofit2.http.GET
import retrofit2.http.Query
import unnamed.GlobalContactRemote
import unnamed.OtherFirmContactRemote
import unnamed.SimpleContactRemote

/**
 * Contact list endpoints of the account gateway. The own contacts page by offset/limit, the
 * global and other-firm directories by page/perPage.
 */
interface ContactsRestService {

    /**
     * With search, tag_name and order_type all null, the request carries only offset and limit.
     */
    @GET("contacts/list")
    suspend fun getContacts(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("search") search: String?,
        @Query("tag_name") tagName: String?,
        @Query("order_type") orderType: String?,
    ): List<SimpleContactRemote>

    /**
     * Takes the same parameters as getContacts but sends them to the by-tag path.
     */
    @GET("contacts/by-tag")
    suspend fun getContactsByTag(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("search") search: String?,
        @Query("tag_name") tagName: String?,
        @Query("order_type") orderType: String?,
    ): List<SimpleContactRemote>

    /**
     * Takes no parameters, and the tag list is not paged.
     */
    @GET("contacts/tags")
    suspend fun getTags(): List<TagRemote>

    /**
     * page and per_page are sent as given, while a null search or sort is left out of the query.
     */
    @GET("contacts/global")
    suspend fun getGlobalContacts(
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("search") search: String?,
        @Query("sort") sort: String?,
    ): List<GlobalContactRemote>

    /**
     * Same query shape as getGlobalContacts, decoded into the other-firm model.
     */
    @GET("contacts/other-firm")
    suspend fun getOtherFirmContacts(
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("search") search: String?,
        @Query("sort") sort: String?,
    ): List<OtherFirmContactRemote>
}
