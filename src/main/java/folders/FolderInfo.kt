package folders

import app.data.dao.FolderDao
import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.types.FolderType
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The folders of one account by type: which folder id is the inbox, the trash, the spam folder...
 * Kept up to date from the account's stored folders; a type the account has no folder for has the
 * empty id, and an unknown folder id is a custom folder.
 */
class FolderInfo(folderDao: FolderDao) {

    @Volatile
    private var folders: List<EntityFolder> = emptyList()

    private val subscription: Disposable = folderDao.observeFolders()
        .subscribeOn(Schedulers.io())
        .subscribe({ folders = it }, { folders = emptyList() })

    fun getFolderId(folderType: FolderType): String =
        folders.firstOrNull { it.folderType == folderType.type }?.id ?: ""

    fun folderIdOf(folderType: FolderType): String = getFolderId(folderType)

    fun getFolderType(folderId: String): FolderType {
        val type = folders.firstOrNull { it.id == folderId }?.folderType ?: return FolderType.CUSTOM
        return FolderType.values().firstOrNull { it.type == type } ?: FolderType.CUSTOM
    }
}
