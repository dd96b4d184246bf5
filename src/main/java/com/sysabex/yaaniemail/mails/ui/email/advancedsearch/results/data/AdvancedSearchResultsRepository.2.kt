package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.data

import androidx.paging.PagingData
import androidx.paging.filter
import com.sysabex.yaaniemail.data.models.Person
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import com.sysabex.yaaniemail.db.entities.MailItem
import w6.FolderState

fun Flow<PagingData<MailItem>>.filterByPersons(
    listOption: FolderState
): Flow<PagingData<MailItem>> {
    // Both regexes are built once per call, not per page or item, so every emitted page reuses
    // them.
    val fromRegex = listOption.fromPersons().buildPersonsRegex()
    val toRegex = listOption.toPersons().buildPersonsRegex()
    return this.map { pagingData: PagingData<MailItem> ->
        pagingData.filter { item ->
            val matchesFrom = fromRegex == null ||
                fromRegex.containsMatchIn(item.senderJson())

            // A null regex means no filter on that side; an item must pass both sides to stay.
            val matchesTo = toRegex == null ||
                toRegex.containsMatchIn(item.recipientsJson())

            matchesFrom && matchesTo
        }
    }
}


// Alternation of the persons' JSON email fragments, or null when there is no one to filter by
private fun List<Person>.buildPersonsRegex(): Regex? {
    if (this.isEmpty()) return null

    return this.joinToString("|") { person ->
        person.emailPattern()
    }.toRegex()
}

/**
 * Regex.escape quotes the whole fragment, so dots or plus signs in an address match literally and
 * the text must appear exactly, with no spaces around the colon.
 */
private fun Person.emailPattern(): String =
    Regex.escape("\"email\":\"$email\"")
