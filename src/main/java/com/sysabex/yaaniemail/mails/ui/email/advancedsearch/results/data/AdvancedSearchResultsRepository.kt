/*
 * Builds the paging pipeline for advanced search results over one shared local storage and exposes
 * related queries. createPaging first initialises that storage with the search state. It then
 * takes the page size from a debug override, or from the app default when the override is null. It
 * wires a pager whose paging sources read the storage while the remote mediator fills it from the
 * remote search service, and an error in the flow clears the storage. A separate extension filters
 * mail paging data by sender and recipient addresses by matching escaped JSON fragments in each
 * item's stored sender and recipient text.
 */
package com.sysabex.yaaniemail.mails.ui.email.advancedsearch.results.data

import androidx.paging.filter
import com.sysabex.yaaniemail.data.models.Person
import kotlinx.coroutines.flow.map
import com.sysabex.yaaniemail.db.entities.MailItem
import remote.RemoteSearchStorage
import debug.DebugListItem
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.sysabex.yaaniemail.accounts.Account
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.debugtools.domain.DebugToolsRepository
import com.sysabex.yaaniemail.mails.ui.email.advancedsearch.SearchResultItem
import com.sysabex.yaaniemail.repository.blocksender.BlockSenderRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import listoption.FolderState

class AdvancedSearchResultsRepository(
    private val debugToolsRepository: DebugToolsRepository,
    private val appConfigRepository: AppConfigRepository,
    private val blockSenderRepository: BlockSenderRepository,
    private val foldersRepository: FoldersRepository,
    private val remoteStorage: RemoteSearchStorage,
    database: YaaniMailDb
) {
    /**
     * The exposed flows, every paging source and the mediator all share this single instance, so
     * whatever the mediator writes is what the paging sources read.
     */
    private val localStorage = AdvancedSearchResultsLocalStorage(database)

    val suggestions = localStorage.getChangedIds()

    val selectedMessages = localStorage.getItemsFlow()


    private fun createRemoteMediator(
        listOption: FolderState
    ) = AdvancedSearchResultsRemoteMediator(
        remoteStorage = remoteStorage,
        localStorage = localStorage,
        listOption = listOption,
        foldersRepository = foldersRepository
    )

    private fun createPagingSource() = AdvancedSearchResultsPagingSource(
        localStorage = localStorage
    )

    private suspend fun createPagingConfig() = PagingConfig(
        pageSize = resolvePageLimit(),
        enablePlaceholders = true
    )

    private suspend fun resolvePageLimit(): Int {
        val configLimit = debugToolsRepository
            .observePageLimit()
            .first() as DebugListItem.PageLimit

        // A null debug value falls back to the app config default page limit.
        return configLimit.value() ?: appConfigRepository.getDefaultPageLimit()
    }

    suspend fun isSenderBlocked(
        emailAddress: String,
        folderId: String,
        account: Account,
    ): Boolean {
        // The answer comes straight from the block-sender repository's check for this address,
        // folder and account.
        return blockSenderRepository.canEmailBeBlocked(
            emailAddress = emailAddress,
            folderId = folderId,
            account = account,
        )
    }

    @OptIn(ExperimentalPagingApi::class)
    suspend fun createPaging(
        listOption: FolderState
    ): Flow<PagingData<SearchResultItem>> {
        // Storage is initialised with the search state before the pager exists, so the first
        // paging source and the first refresh already see it.
        localStorage.init(listOption)

        val pagingConfig = createPagingConfig()
        // Pager calls this factory for every new paging source, such as after an invalidation, so
        // each one is a fresh instance over the same storage.
        val pagingSourceFactory = { createPagingSource() }
        val remoteMediator = createRemoteMediator(listOption)

        return Pager(
            config = pagingConfig,
            pagingSourceFactory = pagingSourceFactory,
            remoteMediator = remoteMediator
        )
        .flow
        .catch {
            // The upstream error is swallowed here: storage is cleared and the flow completes
            // without emitting anything more.
            localStorage.reset()
        }
    }
}

fun Flow<PagingData<MailItem>>.filterByPersons(
    listOption: FolderState
): Flow<PagingData<MailItem>> {
    // Both regexes are built once per call, and a null regex means that side is not filtered.
    val fromRegex = listOption.fromPersons().buildPersonsRegex()
    val toRegex = listOption.toPersons().buildPersonsRegex()
    return this.map { pagingData: PagingData<MailItem> ->
        pagingData.filter { item ->
            val matchesFrom = fromRegex == null ||
                fromRegex.containsMatchIn(item.senderJson())

            val matchesTo = toRegex == null ||
                toRegex.containsMatchIn(item.recipientsJson())

            // An item must pass both sides, so with both person lists empty every item passes.
            matchesFrom && matchesTo
        }
    }
}


// Alternation of the persons' JSON email fragments, or null when there is no one to filter by
private fun List<Person>.buildPersonsRegex(): Regex? {
    if (this.isEmpty()) return null

    // Two persons give "a|b", which matches when either fragment appears anywhere in the JSON
    // text.
    return this.joinToString("|") { person ->
        person.emailPattern()
    }.toRegex()
}

/**
 * The whole fragment is escaped, quotes included, so characters such as dots in the address match
 * literally. It only matches JSON with no whitespace between the key, the colon and the value.
 */
private fun Person.emailPattern(): String =
    Regex.escape("\"email\":\"$email\"")
