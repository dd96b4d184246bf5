/*
 * Wraps one folder diff item in a single-element read-only list by way of a private helper.
 */
package com.sysabex.yaaniemail.model

fun DiffItem.FolderDiffItem.toItemList(): List<DiffItem.FolderDiffItem> {
    return wrapInList(this)
}

private fun wrapInList(folderDiffItem: DiffItem.FolderDiffItem): List<DiffItem.FolderDiffItem> {
    return listOf(folderDiffItem)
}
