package datasource

import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.core.domain.Tag

/**
 * Contact list endpoints: own contacts page by offset/limit, the global and other-firm
 * directories by page/perPage.
 */
interface ContactsRemoteDataSource {

    suspend fun fetchContactsTags(): List<Tag>

    suspend fun fetchOtherFirmContacts(page: Int, perPage: Int, search: String?, sort: String? = null): List<Contact>

    suspend fun fetchGlobalContacts(page: Int, perPage: Int, search: String?, sort: String? = null): List<Contact>

    suspend fun fetchContacts(
        offset: Int,
        limit: Int,
        search: String?,
        tagName: String?,
        orderType: String? = null
    ): List<Contact>
}
