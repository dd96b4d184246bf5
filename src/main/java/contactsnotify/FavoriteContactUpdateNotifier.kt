package contactsnotify

/** Tells other parts of the app that a contact's favourite state changed (written from its callers). */
interface FavoriteContactUpdateNotifier {
    suspend fun notifyFavoriteContactUpdate(contactId: String, isFavorite: Boolean)
}
