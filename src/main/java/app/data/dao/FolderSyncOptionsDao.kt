/*
 * Keeps per-folder sync state: server counters, the last sync time and whether sync is enabled.
 */
package app.data.dao

import com.sysabex.yaaniemail.data.entities.EntityFolderSyncOptions
import io.reactivex.Single

interface FolderSyncOptionsDao {

    /**
     * Stores the three counters together for one folder, so they should be passed as one
     * consistent set.
     */
    fun updateSyncState(folderId: String, uidValidity: Long, uidNext: Long, highestModSeq: Long)

    fun setLastSyncTime(timestamp: Long, folderId: String)

    /**
     * A synchronous Boolean for the folder.
     */
    fun isSyncEnabled(folderId: String): Boolean

    /**
     * Returns null when the folder has no options saved.
     */
    fun getSyncOptions(folderId: String): EntityFolderSyncOptions?

    fun saveSyncOptions(options: EntityFolderSyncOptions)

    /**
     * Returns a non-null Long, unlike getSyncOptions.
     */
    fun getLastSyncTime(folderId: String): Long

    /**
     * A Single yields one value and does not go on observing.
     */
    fun observeLastSyncTime(folderId: String): Single<Long>

}
