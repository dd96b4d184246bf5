package com.sysabex.yaaniemail.network.clients

import com.sysabex.yaaniemail.data.entities.EntityFolder

/**
 * Copies each folder with its id parsed as an int.
 */
internal object FoldersConverter : Function1<List<EntityFolder>, List<EntityFolder>> {
    override fun invoke(entityFolderList: List<EntityFolder>): List<EntityFolder> {
        return entityFolderList.map {
            // Each id must convert to an int. One bad id fails the whole list.
            it.copy(id = it.id.toInt().toString())
        }
    }
}
