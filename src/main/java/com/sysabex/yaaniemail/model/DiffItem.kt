/*
 * Converts sync diff responses into typed change items for messages and folders. Each response's
 * source and action strings are looked up in the two enums, and the pair picks a branch that
 * builds zero or more items. A message response fans out into one item per id in its id list,
 * while a folder response yields at most one item keyed by the response's own id. Pairs that
 * cannot be applied, or folder and move records with required fields missing, are logged and
 * produce an empty list, so one bad record does not drop its neighbours.
 */
package com.sysabex.yaaniemail.model

import com.sysabex.yaaniemail.model.DiffItemResponse
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import com.sysabex.yaaniemail.utils.extensions.asStringList
import logging.AppLogger

interface DiffItem {

    /**
     * Maps the source string of a response to a kind of changed object. Only MESSAGES and FOLDERS
     * lead to items in mapResponse; the other two are logged and skipped.
     */
    enum class DiffItemSource(val responseValue: String) {
        MESSAGES("messages"),
        CONTACTS("contacts"),
        CONVERSATIONS("conversations"),
        FOLDERS("folders");

        companion object {
            /**
             * Linear scan over all constants with exact, case-sensitive string equality; for
             * example "folders" gives FOLDERS, while "Folders" matches nothing.
             */
            fun fromResponseValue(value: String): DiffItemSource {
                for (type in values()) {
                    if (type.responseValue == value) {
                        return type
                    }
                }
                // No fallback constant exists, so an unknown value throws, and mapResponse does
                // not catch it.
                throw IllegalArgumentException("Cannot find DiffItemSource for $value")
            }
        }
    }

    /**
     * Maps the action string of a response; which actions a source supports is decided only in
     * mapResponse.
     */
    enum class DiffItemAction(val responseValue: String) {
        READ("read"),
        UNREAD("unread"),
        FLAG("flag"),
        UNFLAG("unflag"),
        CREATE("create"),
        DELETE("delete"),
        UPDATE("update"),
        RENAME("rename"),
        MOVE("move"),
        COPY("copy");

        companion object {
            /**
             * Same exact-match scan as DiffItemSource, and it throws on any unmatched string.
             */
            fun fromResponseValue(value: String): DiffItemAction {
                for (type in values()) {
                    if (type.responseValue == value) {
                        return type
                    }
                }
                throw IllegalArgumentException("Cannot find DiffItemAction for $value")
            }
        }

    }

    /**
     * Change applied to a single message; every variant carries the message id and the action time
     * taken from its response.
     */
    sealed interface MessageDiffItem : DiffItem {
        val messageId: String
        val actionTime: Int

        /**
         * Covers both READ (isRead true) and UNREAD (isRead false).
         */
        data class Read(override val messageId: String, override val actionTime: Int, val isRead: Boolean) : MessageDiffItem
        /**
         * Covers both FLAG (isFlagged true) and UNFLAG (isFlagged false).
         */
        data class Flag(override val messageId: String, override val actionTime: Int, val isFlagged: Boolean) : MessageDiffItem
        /**
         * folderId is the Int folder_id field of the response, not its id field.
         */
        data class Create(override val messageId: String, override val actionTime: Int, val folderId: Int) : MessageDiffItem
        data class Delete(override val messageId: String, override val actionTime: Int) : MessageDiffItem
        /**
         * targetFolderId is the response's target id turned into a String with toString.
         */
        data class Move(override val messageId: String, override val actionTime: Int, val targetFolderId: String, val targetFolderName: String) : MessageDiffItem
    }

    /**
     * Change to a folder, keyed by the response's id field turned into a String.
     */
    sealed interface FolderDiffItem : DiffItem {
        val id: String

        /**
         * parentId stays an Int, unlike id, which is stored as a String.
         */
        data class Create(override val id: String, val actionTime: Int, val parentId: Int, val name: String) : FolderDiffItem
        data class Delete(override val id: String, val actionTime: Int) : FolderDiffItem
        data class Rename(override val id: String, val actionTime: Int, val newName: String) : FolderDiffItem
    }


    companion object {
        /**
         * Results are concatenated in response order, and the items from one response stay
         * together in the order mapResponse returns them. An exception thrown for any response,
         * such as an unknown source or action, escapes and no list is returned for the batch.
         */
        fun mapResponses(restResponse: List<DiffItemResponse>): List<DiffItem> {
            val historyItems = arrayListOf<DiffItem>()
            restResponse.forEach { response ->
                historyItems.addAll(mapResponse(response))
            }
            return historyItems
        }

        /**
         * The nested with blocks only name the looked-up enums; every branch ends in an explicit
         * return from this function. A null source or action is passed through orEmpty to the
         * lookup, which throws unless a constant matches the result.
         */
        private fun mapResponse(restResponse: DiffItemResponse): List<DiffItem> =
            with(DiffItemSource.fromResponseValue(restResponse.source.orEmpty())) {
                val itemType = this
                with(DiffItemAction.fromResponseValue(restResponse.action.orEmpty())) {
                    val itemAction = this
                    // Holds the response's id field, not folderId; only the folder branches use
                    // it.
                    val folderId = restResponse.id
                    when (itemType) {
                        DiffItemSource.MESSAGES -> {
                            when (itemAction) {
                                DiffItemAction.READ -> {
                                    // One Read item per entry of the id list; for example, two ids
                                    // and an action time of 100 give two items with isRead true
                                    // and actionTime 100. An empty list gives no items.
                                    return restResponse.idList.orEmpty().asStringList().map {
                                        MessageDiffItem.Read(it, restResponse.actionTime.toInt(), true)
                                    }
                                }
                                DiffItemAction.FLAG -> {
                                    return restResponse.idList.orEmpty().asStringList().map {
                                        MessageDiffItem.Flag(it, restResponse.actionTime.toInt(), true)
                                    }
                                }
                                DiffItemAction.CREATE -> {
                                    return restResponse.idList.orEmpty().asStringList().map {
                                        // Unlike the other branches, a missing folder_id is not
                                        // logged and skipped: error throws IllegalStateException,
                                        // which aborts the whole mapResponses call.
                                        MessageDiffItem.Create(it, restResponse.actionTime.toInt(), restResponse.folderId ?: error("expected non null value of folder_id from DiffItemResponse"))
                                    }
                                }
                                DiffItemAction.DELETE -> {
                                    return restResponse.idList.orEmpty().asStringList().map {
                                        MessageDiffItem.Delete(it, restResponse.actionTime.toInt())
                                    }
                                }
                                DiffItemAction.MOVE -> {
                                    val id = restResponse.targetFolderId
                                    val targetFolderName = restResponse.targetFolderName
                                    // Both values are checked before mapping, so after this guard
                                    // the compiler treats them as non-null, and no ids are
                                    // processed when either value is missing.
                                    if (id == null || targetFolderName == null) {
                                        AppLogger.logError(ErrorLogException("$itemType cannot execute $itemAction operation because target folder id is $id  and name is $targetFolderName"))
                                        return emptyList()
                                    }
                                    return restResponse.idList.orEmpty().asStringList().map {
                                        MessageDiffItem.Move(it, restResponse.actionTime.toInt(), id.toString(), targetFolderName)
                                    }
                                }
                                // Reuses the Read variant with isRead false instead of a separate
                                // UNREAD type.
                                DiffItemAction.UNREAD -> {
                                    return restResponse.idList.orEmpty().asStringList().map {
                                        MessageDiffItem.Read(it, restResponse.actionTime.toInt(), false)
                                    }
                                }
                                DiffItemAction.UNFLAG -> {
                                    return restResponse.idList.orEmpty().asStringList().map {
                                        MessageDiffItem.Flag(it, restResponse.actionTime.toInt(), false)
                                    }
                                }
                                // UPDATE, RENAME and COPY have no message variant; they are logged
                                // and skipped rather than thrown, so mapping goes on with the next
                                // response.
                                DiffItemAction.UPDATE -> {
                                    AppLogger.logError(ErrorLogException("$itemType cannot execute $itemAction operation"))
                                    return emptyList()
                                }
                                DiffItemAction.RENAME -> {
                                    AppLogger.logError(ErrorLogException("$itemType cannot execute $itemAction operation"))
                                    return emptyList()
                                }
                                DiffItemAction.COPY -> {
                                    AppLogger.logError(ErrorLogException("$itemType cannot execute $itemAction operation"))
                                    return emptyList()
                                }
                            }
                        }
                        DiffItemSource.FOLDERS -> {
                            when (itemAction) {
                                // Per-message flags have no meaning for a folder, so these actions
                                // yield nothing.
                                DiffItemAction.READ, DiffItemAction.FLAG, DiffItemAction.UNFLAG, DiffItemAction.UNREAD -> {
                                    AppLogger.logError(ErrorLogException("$itemType cannot execute $itemAction operation"))
                                    return emptyList()
                                }
                                DiffItemAction.CREATE -> {
                                    val parentFolderId = restResponse.parentFolderId
                                    val name = restResponse.name
                                    // All three fields are needed to build the item; if any of
                                    // them is null, the whole record is dropped and the log names
                                    // each value.
                                    if (folderId == null || parentFolderId == null || name == null) {
                                        AppLogger.logError(ErrorLogException("$itemType cannot execute $itemAction operation because restResponse.id is $folderId, restResponse.parentFolderId is $parentFolderId, restResponse.name is $name"))
                                        return emptyList()
                                    }
                                    // toItemList is used to return a single item in the List type
                                    // that every branch shares.
                                    return FolderDiffItem.Create(folderId.toString(), restResponse.actionTime.toInt(), parentFolderId, name).toItemList()
                                }
                                DiffItemAction.DELETE -> {
                                    if (folderId == null) {
                                        AppLogger.logError(ErrorLogException("$itemType cannot execute $itemAction operation because restResponse.id is $folderId"))
                                        return emptyList()
                                    }
                                    return FolderDiffItem.Delete(folderId.toString(), restResponse.actionTime.toInt()).toItemList()
                                }
                                // Folder moves are logged as unsupported, not as invalid.
                                DiffItemAction.MOVE -> {
                                    AppLogger.logError(ErrorLogException("$itemAction action currently is not supported for $itemType"))
                                    return emptyList()
                                }
                                DiffItemAction.UPDATE -> {
                                    AppLogger.logError(ErrorLogException("$itemType cannot execute $itemAction operation"))
                                    return emptyList()
                                }
                                DiffItemAction.RENAME -> {
                                    val newName = restResponse.newFolderName
                                    // A rename needs both the folder id and newFolderName; name,
                                    // the field used for creation, is not read here.
                                    if (folderId == null || newName == null) {
                                        AppLogger.logError(ErrorLogException("$itemType cannot execute $itemAction operation because restResponse.id is $folderId, restResponse.newFolderName is $newName"))
                                        return emptyList()
                                    }
                                    return FolderDiffItem.Rename(folderId.toString(), restResponse.actionTime.toInt(), newName).toItemList()
                                }
                                DiffItemAction.COPY -> {
                                    AppLogger.logError(ErrorLogException("$itemType cannot execute $itemAction operation"))
                                    return emptyList()
                                }
                            }
                        }
                        // Contacts and conversations are recognised sources, so no exception is
                        // thrown, but they are only logged, not as errors, and produce no items.
                        DiffItemSource.CONTACTS -> {
                            AppLogger.log("Ignoring contacts diff operation")
                            return emptyList()
                        }
                        DiffItemSource.CONVERSATIONS -> {
                            AppLogger.log("Ignoring conversations diff operation")
                            return emptyList()
                        }
                    }
                }
            }
    }

}
