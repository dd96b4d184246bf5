/*
 * Searches one folder's messages as a suspend call, filtered by query, options, senders,
 * recipients and an after/before time window, returning the page chosen by offset and limit.
 */
package app.network.api

import com.sysabex.yaaniemail.data.enums.ListFilterOption
import model.MailListResult
import java.time.OffsetDateTime

interface SearchRepository {
    suspend fun searchFolderMessages(
        folderName: String,
        searchQuery: String,
        filters: List<ListFilterOption>,
        from: List<String>,
        to: List<String>,
        after: OffsetDateTime,
        before: OffsetDateTime,
        offset: Int,
        limit: Int
    ): MailListResult
}
