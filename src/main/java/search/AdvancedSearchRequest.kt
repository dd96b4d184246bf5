package search

import com.sysabex.yaaniemail.data.enums.ListFilterOption

/**
 * What a mail list shows: the folder, the text searched for and the filters that are on.
 */
data class AdvancedSearchRequest(
    val folderId: String,
    val searchQuery: String = "",
    val listFilterOptions: List<ListFilterOption> = emptyList(),
)
