/*
 * Keeps a local list of trusted senders where each row has a sync status, so additions and
 * removals are queued here and later read back as pending lists. Once handled, a row is confirmed
 * with markAsSynced or removed with deleteTrustedSender. Reads return TrustedSender models holding
 * only the email.
 */
package com.sysabex.yaaniemail.inline.local

import com.sysabex.yaaniemail.data.enums.SyncStatus
import com.sysabex.yaaniemail.database.TrustedSenderDao
import model.TrustedSender
import entity.TrustedSenderEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * @property trustedSenderDao `TrustedSenderDao` access object.
 */
class TrustedSenderLocalDataSource(private val trustedSenderDao: TrustedSenderDao) {

    /**
     * Filters the DAO's pending rows in memory so only the requested status is kept; the status
     * itself is dropped from each result.
     */
    private suspend fun getPendingItemsByStatus(status: SyncStatus): List<TrustedSender> {
        return trustedSenderDao.getPendingSyncItems()
            .filter { it.syncStatus == status }
            .map { TrustedSender(it.email) }
    }

    private suspend fun updateSyncStatus(email: String, newStatus: SyncStatus) {
        trustedSenderDao.updateStatus(email, newStatus)
    }

    suspend fun addTrustedSender(email: String) {
        trustedSenderDao.insert(TrustedSenderEntity(email, SyncStatus.TO_ADD))
    }

    /**
     * Marks the row TO_DELETE instead of deleting it, so the removal stays queued until
     * deleteTrustedSender runs.
     */
    suspend fun removeTrustedSender(email: String) {
        updateSyncStatus(email, SyncStatus.TO_DELETE)
    }

    suspend fun getPendingAddItems(): List<TrustedSender> {
        return getPendingItemsByStatus(SyncStatus.TO_ADD)
    }
    suspend fun getPendingDeleteItems(): List<TrustedSender> {
        return getPendingItemsByStatus(SyncStatus.TO_DELETE)
    }

    fun getTrustedSenderList(): Flow<List<TrustedSender>> = trustedSenderDao.getAll().map { entity ->
        entity.map { TrustedSender(email = it.email) }
    }

    suspend fun isTrustedSender(email: String): Boolean = trustedSenderDao.isTrusted(email)

    suspend fun saveTrustedSenders(trustedSenderList: List<TrustedSender>) {
        // Passes no sync status, so every saved row gets the entity's default status.
        trustedSenderDao.insertAll(trustedSenderList.map { TrustedSenderEntity(email = it.email) })
    }

    suspend fun markAsSynced(email: String) {
        trustedSenderDao.updateStatus(email, SyncStatus.SYNCED)
    }

    suspend fun deleteTrustedSender(email: String) {
        trustedSenderDao.deleteByEmail(email)
    }

}
