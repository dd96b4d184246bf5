/*
 * Returns a new list of the folders sorted by a fresh FolderComparator; the input list is left
 * unchanged.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import com.sysabex.yaaniemail.data.entities.EntityFolder
import comparators.FolderComparator

private object ObservedFoldersSorter : Function1<List<EntityFolder>, List<EntityFolder>> {
    override fun invoke(folders: List<EntityFolder>): List<EntityFolder> =
        folders.sortedWith(FolderComparator())
}
