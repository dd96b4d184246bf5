package usecases

/** Fetches the contact tags of the current account and stores them in the local cache. */
interface FetchAndCacheTagsUseCase {

    suspend fun fetchAndCacheTags()

    suspend fun fetch() = fetchAndCacheTags()
}
