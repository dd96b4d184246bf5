/*
 * Models pending sync changes to messages, folders and calendar items as one sealed hierarchy.
 * Most variants carry a target id and an optional timestamp of when the change happened.
 */
package com.sysabex.yaaniemail.data.models

import java.time.OffsetDateTime

/**
 * Being sealed, a `when` over SyncAction can be exhaustive. A new subclass is not counted by
 * isAction unless it is added to that chain.
 */
sealed class SyncAction {
    // True for message and folder actions; flag changes and calendar events are excluded.
    val isAction : Boolean
        get() = this is MessageAdd ||
                this is MessageRead ||
                this is MessageUnread ||
                this is MessageDelete ||
                this is MessageMove ||
                this is FolderCreate ||
                this is FolderDelete ||
                this is FolderRename

    /**
     * actionTime is nullable and never defaulted here, so a null may reach any consumer.
     */
    data class MessageFlag(val messageId: String, val actionTime: OffsetDateTime?) : SyncAction()
    data class MessageUnflag(val messageId: String, val actionTime: OffsetDateTime?) : SyncAction()
    data class MessageRead(val messageId: String, val actionTime: OffsetDateTime?) : SyncAction()
    data class MessageUnread(val messageId: String, val actionTime: OffsetDateTime?) : SyncAction()
    data class MessageDelete(val messageId: String, val actionTime: OffsetDateTime?) : SyncAction()
    /**
     * Carries both the destination folder's id and its name.
     */
    data class MessageMove(val messageId: String, val targetFolderId: String, val targetFolderName: String, val actionTime: OffsetDateTime?) : SyncAction()
    /**
     * The folder is an Int here, whereas MessageMove holds its folder id as a String.
     */
    data class MessageAdd(val messageId: String, val folderId: Int, val actionTime: OffsetDateTime?) : SyncAction()
    /**
     * Has no id or actionTime of its own. Any such data lives inside the wrapped
     * AppointmentAction.
     */
    data class CalendarEvent(val calendarDiffItem: AppointmentAction) : SyncAction()
    data class FolderCreate(val id: String, val parentId: Int, val name: String, val actionTime: OffsetDateTime?) : SyncAction()
    data class FolderDelete(val id: String, val actionTime: OffsetDateTime?) : SyncAction()
    data class FolderRename(val id: String, val newName: String, val actionTime: OffsetDateTime?) : SyncAction()
}
