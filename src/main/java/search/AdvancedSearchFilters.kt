package search

import com.sysabex.yaaniemail.data.enums.ListFilterOption
import com.sysabex.yaaniemail.model.Person
import java.time.OffsetDateTime

/**
 * An advanced search as the search screens build it from their filter items: the folder, the text,
 * the enabled filter options, the sender and recipient persons and the date bounds.
 */
data class AdvancedSearchFilters(
    val folderId: String,
    val query: String,
    val filterOptions: List<ListFilterOption>,
    val fromPersons: List<Person>,
    val toPersons: List<Person>,
    val startDate: OffsetDateTime?,
    val endDate: OffsetDateTime?,
)
