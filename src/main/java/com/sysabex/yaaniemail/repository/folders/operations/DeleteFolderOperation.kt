package com.sysabex.yaaniemail.repository.folders.operations

import app.network.api.FolderApi
import ca.o_2
import ca.u_2
import com.sysabex.yaaniemail.data.entities.EntityFolder
import app.data.dao.FolderDao

class DeleteFolderOperation(private val folderApi: FolderApi,
                            private val foldersDao: FolderDao,
                            private val folder: EntityFolder) : FolderOperation<DeleteFolderResult>() {
    fun asObservable(): o_2<DeleteFolderResult> {
        // Local storage gets hideFolder for the folder's id rather than a delete.
        return folderApi.deleteFolder(folder.id)
                .d(foldersDao.hideFolder(folder.id))
                .f(u_2.z(true))
                .t {
                    // True gives FolderDeleted carrying the folder that was passed in. False gives
                    // NotDeleted.
                    if (it) {
                        u_2.z(DeleteFolderResult.FolderDeleted(folder))
                    } else {
                        u_2.z(DeleteFolderResult.NotDeleted)
                    }
                }
                .E(DeleteFolderResult.NotDeleted)
                .I(la.a_2.c())
                .M()
    }
}
