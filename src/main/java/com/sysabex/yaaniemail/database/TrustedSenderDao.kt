/*
 * Stores, lists and removes trusted senders in the trusted_senders table, matching rows by email.
 * Each insert replaces a conflicting row, so writing an existing entry again updates it. A
 * syncStatus column tracks local changes: getAll hides rows marked TO_DELETE, while
 * getPendingSyncItems returns every row not yet SYNCED.
 */
package com.sysabex.yaaniemail.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.sysabex.yaaniemail.data.enums.SyncStatus
import entity.TrustedSenderEntity as TrustedSender
import kotlinx.coroutines.flow.Flow

@Dao
interface TrustedSenderDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(trustedSender: TrustedSender)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(list: List<TrustedSender>)

    @Query("DELETE FROM trusted_senders")
    suspend fun deleteAll()

    @Transaction
    suspend fun replaceAll(list: List<TrustedSender>) {
        // Wrapped in a transaction, so a reader never sees the table empty between the delete and
        // the insert.
        deleteAll()
        // insertAll must run after deleteAll; in the reverse order the delete would wipe the new
        // rows.
        insertAll(list)
    }

    // Flow olduğu için 'suspend' kullanılmaz, arka planda sürekli dinler.
    @Query("SELECT * FROM trusted_senders WHERE syncStatus != :exclude ORDER BY email")
    fun getAll(exclude: SyncStatus = SyncStatus.TO_DELETE): Flow<List<TrustedSender>>

    /**
     * Returns true when any row has exactly this email, including rows marked TO_DELETE.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM trusted_senders WHERE email = :email)")
    suspend fun isTrusted(email: String): Boolean

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(list: List<TrustedSender>)

    @Query("SELECT * FROM trusted_senders WHERE syncStatus != :exclude")
    suspend fun getPendingSyncItems(exclude: SyncStatus = SyncStatus.SYNCED): List<TrustedSender>

    /**
     * Removes the row outright, unlike a TO_DELETE status, which only hides it from getAll.
     */
    @Query("DELETE FROM trusted_senders WHERE email = :email")
    suspend fun deleteByEmail(email: String)

    // senderEmail (email) ile statüyü güncelle
    @Query("UPDATE trusted_senders SET syncStatus = :newStatus WHERE email = :email")
    suspend fun updateStatus(email: String, newStatus: SyncStatus)
}
