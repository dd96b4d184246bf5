package app.data.dao

import com.sysabex.yaaniemail.data.entities.EntityFolderSyncOptions
import io.reactivex.Single

interface FolderSyncOptionsDao {

    fun updateSyncState(folderId: String, uidNext: Long, highestModSeq: Long, uidValidity: Long)

    fun setLastSyncTime(timestamp: Long, folderId: String)

    fun isSyncEnabled(folderId: String): Boolean

    fun getSyncOptions(folderId: String): EntityFolderSyncOptions?

    fun saveSyncOptions(options: EntityFolderSyncOptions)

    fun getLastSyncTime(folderId: String): Long

    fun observeLastSyncTime(folderId: String): Single<Long>

}
