package com.sysabex.yaaniemail.ui.email.advancedsearch.results.data

import androidx.paging.PagingData
import androidx.paging.filter
import com.sysabex.yaaniemail.data.entities.MailEntity
import com.sysabex.yaaniemail.model.Person
import searchrequest.AdvancedSearchRequest2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

fun Flow<PagingData<MailEntity>>.filterByPersons(
    listOption: AdvancedSearchRequest2
): Flow<PagingData<MailEntity>> {
    // Matches any of the given addresses as an "email" entry in the stored address field
    fun List<Person>.toRegex() = if (isEmpty()) null else {
        // Each address is escaped so characters like "." or "+" match literally, e.g. one address
        // gives "email":"a\.b@x\.com".
        joinToString(separator = "|") {
            """"email":"${Regex.escape(it.email)}""""
        }.toRegex()
    }

    val terms = Pair(
        listOption.fromPersons.toRegex(),
        listOption.toPersons.toRegex(),
    )

    return map { pagingData ->
        pagingData.filter {
            // An empty person list gives a null pattern, which lets every mail through for that
            // field.
            terms.first?.containsMatchIn(it.from) ?: true &&
                    terms.second?.containsMatchIn(it.to) ?: true
        }
    }
}
