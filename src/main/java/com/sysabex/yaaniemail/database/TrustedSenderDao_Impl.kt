/*
 * Keeps the trusted-sender table. Writes go through write, which binds each value as text or null,
 * and reads go through read, which turns each row into an entity. Suspend methods run their body
 * through run inside a Room transaction, while getAll returns a Flow that re-runs its query
 * whenever the table changes.
 */
package com.sysabex.yaaniemail.database

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.withTransaction
import com.sysabex.yaaniemail.data.enums.SyncStatus
import entity.TrustedSenderEntity as TrustedSender
import kotlinx.coroutines.flow.Flow

/**
 * The Room implementation of [TrustedSenderDao] (the tree has the DAO and its entity but not the
 * generated class), in the manner of the generated DAOs: statements with bound values, suspend
 * calls through CoroutinesRoom, and a Flow that re-reads when `trusted_senders` changes.
 */
class TrustedSenderDao_Impl(private val db: RoomDatabase) : TrustedSenderDao {

    private fun write(sql: String, vararg args: Any?) {
        val statement = db.compileStatement(sql)
        // SQLite parameter indexes start at 1, hence i + 1. A non-null value is bound as its
        // toString text.
        args.forEachIndexed { i, value -> if (value == null) statement.bindNull(i + 1) else statement.bindString(i + 1, value.toString()) }
        db.beginTransaction()
        try {
            // The statement runs inside its own begin/end pair, so a throwing statement leaves
            // nothing written, and the statement is closed either way.
            statement.executeUpdateDelete()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            statement.close()
        }
    }

    private fun read(sql: String, vararg args: String): List<TrustedSender> =
        db.query(sql, args).use { cursor ->
            val email = cursor.getColumnIndexOrThrow("email")
            val status = cursor.getColumnIndexOrThrow("syncStatus")
            buildList {
                // SyncStatus.valueOf throws IllegalArgumentException for a stored name that is not
                // an enum constant, so one bad row fails the whole read.
                while (cursor.moveToNext()) add(TrustedSender(cursor.getString(email), SyncStatus.valueOf(cursor.getString(status))))
            }
        }

    /**
     * The argument true asks Room for a transaction, so all rows of one insertAll call commit or
     * roll back together.
     */
    private suspend fun <T> run(body: () -> T): T = CoroutinesRoom.execute(db, true, java.util.concurrent.Callable { body() })

    override suspend fun insert(trustedSender: TrustedSender) = insertAll(listOf(trustedSender))

    override suspend fun insertAll(list: List<TrustedSender>) = run {
        // INSERT OR REPLACE drops any row that clashes on a unique key before inserting, which
        // lets upsertAll share this path.
        list.forEach { write("INSERT OR REPLACE INTO `trusted_senders` (`email`,`syncStatus`) VALUES (?,?)", it.email, it.syncStatus.name) }
    }

    override suspend fun deleteAll() = run { write("DELETE FROM trusted_senders") }

    override suspend fun replaceAll(list: List<TrustedSender>) = db.withTransaction { super.replaceAll(list) }

    override fun getAll(exclude: SyncStatus): Flow<List<TrustedSender>> =
        CoroutinesRoom.createFlow(db, false, arrayOf("trusted_senders"), java.util.concurrent.Callable {
            read("SELECT * FROM trusted_senders WHERE syncStatus != ? ORDER BY email", exclude.name)
        })

    override suspend fun isTrusted(email: String): Boolean = run {
        // The EXISTS query yields one row holding 0 or 1, and an empty cursor reads as false.
        db.query("SELECT EXISTS(SELECT 1 FROM trusted_senders WHERE email = ?)", arrayOf(email)).use { it.moveToFirst() && it.getInt(0) != 0 }
    }

    override suspend fun upsertAll(list: List<TrustedSender>) = insertAll(list)

    override suspend fun getPendingSyncItems(exclude: SyncStatus): List<TrustedSender> = run {
        read("SELECT * FROM trusted_senders WHERE syncStatus != ?", exclude.name)
    }

    override suspend fun deleteByEmail(email: String) = run { write("DELETE FROM trusted_senders WHERE email = ?", email) }

    override suspend fun updateStatus(email: String, newStatus: SyncStatus) = run {
        write("UPDATE trusted_senders SET syncStatus = ? WHERE email = ?", newStatus.name, email)
    }
}
