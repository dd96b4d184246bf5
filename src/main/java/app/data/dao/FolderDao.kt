/*
 * Stores mail folders and their display state. It mixes RxJava results, a coroutine Flow and plain
 * calls, so callers must check each method for when it runs. replaceFolders chains two of the
 * plain calls into one replacement.
 */
package app.data.dao

import com.sysabex.yaaniemail.data.entities.EntityFolder
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import kotlinx.coroutines.flow.Flow

interface FolderDao {

    fun insertFolder(folder: EntityFolder): Completable

    fun clearFolders()

    fun deleteFolder(folderId: String): Completable

    fun clearFolderContent(folderId: String): Completable

    fun getAllFolders(): Single<List<EntityFolder>>

    fun observeFolders(): Flowable<List<EntityFolder>>

    /**
     * A coroutine Flow that can emit null, unlike the Rx observeFolders.
     */
    fun observeFolder(folderId: String): Flow<EntityFolder?>

    fun insertFolders(folders: List<EntityFolder>)

    fun getFolder(folderId: String): Single<EntityFolder>

    /**
     * folderName is nullable, so a rename can pass null.
     */
    fun renameFolder(folderId: String, folderName: String?): Completable

    fun updateFolders(folders: List<EntityFolder>)

    fun updateFolder(folder: EntityFolder)

    fun getFolderIds(): Single<List<String>>

    fun hideFolder(folderId: String): Completable

    /**
     * A default method that runs on the caller's thread, because both steps are plain calls.
     */
    fun replaceFolders(newFolders: List<EntityFolder>) {
        // The old rows are cleared before the insert, so any folder missing from newFolders is
        // gone afterwards. Two old folders and a list of one leaves one folder; an empty list
        // leaves none.
        clearFolders()
        insertFolders(newFolders)
    }

}
