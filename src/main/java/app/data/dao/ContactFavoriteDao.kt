/*
 * Reads and writes two small tables with raw SQL through Room's open helper, and exposes Room
 * flows that re-run a query whenever a watched table is invalidated. Writes go through write.
 * Every write except setSyncStatus is followed by refreshVersionsAsync so that those flows notice
 * it. Reads use db.query synchronously on the calling thread, with the cursor closed by use.
 * withExtras joins the favourite flag of a contact's first address with its stored directory data.
 * The last three methods only read the contacts table that PlainContactDaoImpl fills.
 */
package app.data.dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import com.google.gson.Gson
import com.sysabex.yaaniemail.contacts.core.domain.Contact
import com.sysabex.yaaniemail.contacts.core.domain.GroupMembers
import com.sysabex.yaaniemail.contacts.core.domain.PersonInfo
import com.sysabex.yaaniemail.data.enums.SyncStatus
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.Callable

/**
 * Favourite contacts with their pending syncs (table contact_favorites, keyed by address) and the
 * directory data of contact details (table contact_details_extras: group flag, manager, direct
 * reports, memberships, members as JSON), over the tables YaaniMailDb_Impl creates. All values are
 * bound as parameters.
 */
class ContactFavoriteDao(private val db: RoomDatabase) {

    /**
     * One row of contact_favorites as getBySyncStatus returns it; id holds the email column.
     */
    data class FavoriteContact(val id: String, val isFavorite: Boolean, val syncStatus: SyncStatus)

    /**
     * Only these four fields go into the details JSON. They are nullable because a key missing
     * from stored JSON comes back from Gson as null, which withExtras turns into an empty list.
     */
    private data class Extras(
        val managerAttribute: PersonInfo?,
        val directReports: List<PersonInfo>?,
        val memberships: List<GroupMembers>?,
        val members: List<GroupMembers>?,
    )

    private val gson = Gson()

    /**
     * Executes straight on the writable database, outside a Room transaction, so Room's
     * invalidation tracker does not look at the change until refreshVersionsAsync runs.
     */
    private fun write(sql: String, vararg args: Any?) = db.openHelper.writableDatabase.execSQL(sql, args)

    fun setFavorite(email: String, isFavorite: Boolean, syncStatus: SyncStatus) {
        /**
         * INSERT OR REPLACE overwrites both the flag and the status of an existing row for the
         * same address. The status is stored by enum name, so renaming a SyncStatus constant makes
         * valueOf in getBySyncStatus throw on older rows.
         */
        write(
            "INSERT OR REPLACE INTO contact_favorites (email, isFavorite, syncStatus) VALUES (?, ?, ?)",
            email, if (isFavorite) 1 else 0, syncStatus.name,
        )
        db.invalidationTracker.refreshVersionsAsync()
    }

    fun updateFavorite(email: String, isFavorite: Boolean) {
        // Changes nothing when the address has no row yet; only setFavorite creates one.
        write("UPDATE contact_favorites SET isFavorite = ? WHERE email = ?", if (isFavorite) 1 else 0, email)
        db.invalidationTracker.refreshVersionsAsync()
    }

    fun setSyncStatus(email: String, syncStatus: SyncStatus) {
        // No refresh follows, so this change alone does not make observeFavorite or observeChanges
        // emit.
        write("UPDATE contact_favorites SET syncStatus = ? WHERE email = ?", syncStatus.name, email)
    }

    fun delete(email: String) {
        write("DELETE FROM contact_favorites WHERE email = ?", email)
        db.invalidationTracker.refreshVersionsAsync()
    }

    /**
     * Columns are read by position in SELECT order. For two matching rows c.count is 2, and the
     * list is built from positions 0 and 1.
     */
    fun getBySyncStatus(syncStatus: SyncStatus): List<FavoriteContact> =
        db.query(SimpleSQLiteQuery("SELECT email, isFavorite, syncStatus FROM contact_favorites WHERE syncStatus = ?", arrayOf(syncStatus.name)))
            .use { c -> List(c.count) { c.moveToPosition(it); FavoriteContact(c.getString(0), c.getInt(1) != 0, SyncStatus.valueOf(c.getString(2))) } }

    /**
     * False both when no row exists and when the stored flag is 0.
     */
    private fun isFavoriteNow(email: String): Boolean =
        db.query(SimpleSQLiteQuery("SELECT isFavorite FROM contact_favorites WHERE email = ?", arrayOf(email)))
            .use { c -> c.moveToFirst() && c.getInt(0) != 0 }

    /**
     * Emits the current flag first, then re-runs isFavoriteNow each time contact_favorites is
     * invalidated.
     */
    fun observeFavorite(email: String): Flow<Boolean> =
        CoroutinesRoom.createFlow(db, false, arrayOf("contact_favorites"), Callable { isFavoriteNow(email) })

    fun saveExtras(contact: Contact) {
        val extras = Extras(contact.managerAttribute, contact.directReports, contact.memberships, contact.members)
        // isGroup is kept in its own column outside the JSON. A later save for the same contactId
        // replaces the whole row.
        write(
            "INSERT OR REPLACE INTO contact_details_extras (contactId, isGroup, details) VALUES (?, ?, ?)",
            contact.id, if (contact.isGroup) 1 else 0, gson.toJson(extras),
        )
        db.invalidationTracker.refreshVersionsAsync()
    }

    fun deleteExtras(contactId: String) {
        write("DELETE FROM contact_details_extras WHERE contactId = ?", contactId)
        db.invalidationTracker.refreshVersionsAsync()
    }

    /** The contact with its stored directory data and favourite state (by its first address). */
    fun withExtras(contact: Contact): Contact {
        // A contact with no addresses counts as not favourite.
        val isFavorite = contact.emails.firstOrNull()?.let { isFavoriteNow(it) } ?: false
        // The early return inside use returns from withExtras itself, and use still closes the
        // cursor. Without a stored row, the contact keeps its own group flag and lists.
        return db.query(SimpleSQLiteQuery("SELECT isGroup, details FROM contact_details_extras WHERE contactId = ?", arrayOf(contact.id)))
            .use { c ->
                if (!c.moveToFirst()) return contact.copy(isFavorite = isFavorite)
                val extras = gson.fromJson(c.getString(1), Extras::class.java)
                // The stored isGroup replaces the contact's own. managerAttribute stays nullable,
                // while the three lists fall back to empty.
                contact.copy(
                    isGroup = c.getInt(0) != 0, isFavorite = isFavorite, managerAttribute = extras.managerAttribute,
                    directReports = extras.directReports.orEmpty(), memberships = extras.memberships.orEmpty(),
                    members = extras.members.orEmpty(),
                )
            }
    }

    /** Emits once, then again on every write to the favourites or directory-data tables. */
    fun observeChanges(): Flow<Unit> =
        CoroutinesRoom.createFlow(db, false, arrayOf("contact_favorites", "contact_details_extras"), Callable { })

    /**
     * Watches contacts, which PlainContactDaoImpl writes inside Room transactions, so its inserts
     * and deletes re-run contactIdByEmail without a manual refresh.
     */
    fun observeContactIdByEmail(email: String): Flow<String?> =
        CoroutinesRoom.createFlow(db, false, arrayOf("contacts"), Callable { contactIdByEmail(email) })

    /**
     * LIMIT 1 without ORDER BY means that, when several rows share the address, which contactId
     * comes back is not fixed. Returns null when no row matches.
     */
    fun contactIdByEmail(email: String): String? =
        db.query(SimpleSQLiteQuery("SELECT contactId FROM contacts WHERE email = ? LIMIT 1", arrayOf(email)))
            .use { c -> if (c.moveToFirst()) c.getString(0) else null }

    /**
     * Existence check only: true when at least one contacts row has this id.
     */
    fun isCached(contactId: String): Boolean =
        db.query(SimpleSQLiteQuery("SELECT 1 FROM contacts WHERE contactId = ? LIMIT 1", arrayOf(contactId))).use { it.moveToFirst() }
}
