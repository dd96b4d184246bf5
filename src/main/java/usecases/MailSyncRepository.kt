package usecases

/** Fetches the first contacts of the current account and stores them in the local cache. */
interface MailSyncRepository {

    suspend fun fetchAndCacheContacts(limit: Int)

    suspend fun fetch(limit: Int) = fetchAndCacheContacts(limit)
}
