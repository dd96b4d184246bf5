package com.sysabex.yaaniemail.mails.maillist.viewmodel

/**
 * Stores the given selected mail ids in the view model's selected mails storage.
 */
context(model: MailListViewModel)
/**
 * Passes the list through as given, including duplicates or an empty list.
 */
suspend fun saveSelectedMailIds(selectedIds: List<String>) = model.selectedMailsStorage.saveSelectedIds(selectedIds)
