/*
 * Turns a parsed WebSocket response into one typed event, or null when the response is not
 * handled. The two private enums map the response's event-type and item-type strings to enum
 * values. create() looks up the event type first and then the item type, and returns null if
 * either lookup fails. It then branches on the item type, and then on the event type, to pick the
 * data class it builds. isSupported() lets a caller ask whether a built event belongs to the
 * subset it reports as handled.
 */
package com.sysabex.yaaniemail.services.network.websocket

import androidx.annotation.Keep
import com.sysabex.yaaniemail.model.calendar.CalendarDiffItem
import com.sysabex.yaaniemail.utils.getLabel
import timber.log.Timber

/**
 * Each subclass carries the response's itemId under its own field name and the response's
 * timeStampInSeconds as actionTime.
 */
sealed class WebSocketEvent {

    /** NOTE: WebSocketEvent has event_type and item_type.
     *  e.g. event_type: "ADD", item_type: "MESSAGE"
     *  e.g. event_type: "ADD", item_type: "CALENDAR"
     *  The below are the possible event types.
     */
    @Keep
    private enum class EventType(val responseValue: String) {
        READ("READ"),
        UNREAD("UNREAD"),
        FLAG("FLAG"),
        UNFLAG("UNFLAG"),
        ADD("ADD"),
        DELETE("DELETE"),
        UPDATE("UPDATE"),
        // FOLDER. This comes if a folder name is updated.
        RENAME("RENAME"),
        MOVE("MOVE"),
        // Periodic heartbeat from the backend.
        HEARTBEAT("HEARTBEAT"),
        /**
         * Matching in fromResponseValue is an exact, case-sensitive comparison, so only the
         * lowercase "copy" maps to COPY and "COPY" is logged as unknown.
         */
        COPY("copy"),
        MODIFY("MODIFY");

        companion object {
            /**
             * Returns null in two cases: silently for a heartbeat, or after logging for any string
             * that no constant's responseValue equals.
             */
            fun fromResponseValue(value: String): EventType? {
                // No logging for heartbeats for now
                if (value == HEARTBEAT.responseValue) {
                    // Because create() returns as soon as this is null, a heartbeat never reaches
                    // the item-type lookup or the "createFrom" log line.
                    return null
                }

                // Scans the constants in declaration order, and values() allocates a fresh array
                // on every call.
                for (item in EventType.values()) {
                    if (item.responseValue == value) {
                        return item
                    }
                }

                Timber.i("Cannot find WebSocket EventType for $value")
                return null
            }
        }
    }

    @Keep
    private enum class ItemType(val responseValue: String) {
        MESSAGE("MESSAGE"),
        CONVERSATION("CONVERSATION"),
        CALENDAR("CALENDAR"),
        CONTACT("CONTACT"),
        FOLDER("FOLDER");

        companion object {
            /**
             * Unlike EventType, this lookup has no silent case, so any unmatched item type is
             * logged before null is returned.
             */
            fun fromResponseValue(value: String): ItemType? {
                for (item in values()) {
                    if (item.responseValue == value) {
                        return item
                    }
                }

                Timber.i("Cannot find WebSocket ItemType for $value")
                return null
            }
        }
    }

    /**
     * Events parsed from WebSocket responses
     */
    data class MessageAdd(val messageId: Int, val folderId: Int, val actionTime: Long) : WebSocketEvent()
    data class MessageRead(val messageId: Int, val actionTime: Long) : WebSocketEvent()
    data class MessageUnread(val messageId: Int, val actionTime: Long) : WebSocketEvent()
    data class MessageFlag(val messageId: Int, val actionTime: Long) : WebSocketEvent()
    data class MessageUnflag(val messageId: Int, val actionTime: Long) : WebSocketEvent()
    data class MessageDelete(val messageId: Int, val actionTime: Long) : WebSocketEvent()
    data class MessageMove(val messageId: Int, val targetFolderId: Int, val targetFolderName: String, val actionTime: Long) : WebSocketEvent()

    /**
     * create() never returns any Conversation event, because CONVERSATION items map to null; the
     * default values of 0, 0L and null apply only when these are constructed with arguments
     * omitted.
     */
    data class ConversationAdd(
        val conversationId: Int = 0,
        val affectedMessages: List<Int>? = null,
        val actionTime: Long = 0L,
    ) : WebSocketEvent()

    data class ConversationRead(
        val conversationId: Int = 0,
        val actionTime: Long = 0L,
    ) : WebSocketEvent()

    data class ConversationUnread(
        val conversationId: Int = 0,
        val actionTime: Long = 0L,
    ) : WebSocketEvent()

    data class ConversationFlag(
        val conversationId: Int = 0,
        val affectedMessages: List<Int>? = null,
        val actionTime: Long = 0L,
    ) : WebSocketEvent()

    data class ConversationUnflag(
        val conversationId: Int = 0,
        val affectedMessages: List<Int>? = null,
        val actionTime: Long = 0L,
    ) : WebSocketEvent()

    data class ConversationDelete(
        val conversationId: Int = 0,
        val affectedMessages: List<Int>? = null,
        val actionTime: Long = 0L,
    ) : WebSocketEvent()

    data class ConversationMove(
        val conversationId: Int = 0,
        val affectedMessages: List<Int>? = null,
        val targetFolderId: Int = 0,
        val targetFolderName: String? = null,
        val actionTime: Long = 0L,
    ) : WebSocketEvent()

    data class FolderCreate(val id: Int, val parentId: Int, val name: String, val actionTime: Long) : WebSocketEvent()
    data class FolderDelete(val id: Int, val actionTime: Long) : WebSocketEvent()
    data class FolderRename(val id: Int, val newName: String, val actionTime: Long) : WebSocketEvent()
    data class CalendarEvent(val calendarDiffItem: CalendarDiffItem) : WebSocketEvent()

    /**
     * create() can still return events for which this gives false: MessageFlag, MessageUnflag and
     * CalendarEvent. For example, a MESSAGE/FLAG response yields a non-null MessageFlag, but its
     * isSupported() is false. ConversationFlag and ConversationUnflag are also false.
     */
    fun isSupported() = when (this) {
        is MessageAdd,
        is MessageRead,
        is MessageUnread,
        is MessageDelete,
        is MessageMove,
        is ConversationAdd,
        is ConversationRead,
        is ConversationUnread,
        is ConversationDelete,
        is ConversationMove,
        is FolderCreate,
        is FolderDelete,
        is FolderRename -> true

        else -> false
    }

    companion object {

        /**
         * Creates a WebSocketEvent from a WebSocketEventResponse.
         * Unknown or unhandled responses return null.
         */
        fun create(response: WebSocketEventResponse): WebSocketEvent? {
            // Ignore unknown event types
            val eventType = EventType.fromResponseValue(response.eventType) ?: return null

            // Ignore unknown item types
            val itemType = ItemType.fromResponseValue(response.itemType) ?: return null

            Timber.i("createFrom response: eventType: ${eventType.getLabel()} itemType: ${itemType.getLabel()}")

            // Process specific events
            return when (itemType) {
                // The inner when must also list every EventType; a MESSAGE item yields an event
                // only for READ, UNREAD, FLAG, UNFLAG, DELETE, ADD and MOVE.
                ItemType.MESSAGE -> when (eventType) {
                    EventType.READ -> MessageRead(response.itemId, response.timeStampInSeconds)
                    EventType.UNREAD -> MessageUnread(response.itemId, response.timeStampInSeconds)
                    EventType.FLAG -> MessageFlag(response.itemId, response.timeStampInSeconds)
                    EventType.UNFLAG -> MessageUnflag(response.itemId, response.timeStampInSeconds)
                    EventType.DELETE -> MessageDelete(response.itemId, response.timeStampInSeconds)
                    EventType.ADD -> MessageAdd(response.itemId, response.folderId, response.timeStampInSeconds)
                    EventType.MOVE -> MessageMove(
                        response.itemId,
                        response.targetFolderId,
                        response.targetFolderName,
                        response.timeStampInSeconds,
                    )
                    // HEARTBEAT is listed only to keep the when exhaustive, since
                    // fromResponseValue never returns it.
                    EventType.UPDATE,
                    EventType.RENAME,
                    EventType.HEARTBEAT,
                    EventType.COPY,
                    EventType.MODIFY,
                    -> null
                }

                // Both item types yield null whatever the event type is.
                ItemType.CONVERSATION,
                ItemType.CONTACT,
                -> null

                ItemType.FOLDER -> when (eventType) {
                    // Only ADD reads parentId and name, and only RENAME reads newName, so each
                    // folder event uses just the response fields that match its kind.
                    EventType.ADD -> FolderCreate(response.itemId, response.parentId, response.name, response.timeStampInSeconds)
                    EventType.DELETE -> FolderDelete(response.itemId, response.timeStampInSeconds)
                    EventType.RENAME -> FolderRename(response.itemId, response.newName, response.timeStampInSeconds)

                    EventType.READ,
                    EventType.UNREAD,
                    EventType.FLAG,
                    EventType.UNFLAG,
                    EventType.UPDATE,
                    EventType.MOVE,
                    EventType.HEARTBEAT,
                    EventType.COPY,
                    EventType.MODIFY,
                    -> null
                }

                // Calendar items are not branched on event type; the whole response is handed to
                // the factory.
                ItemType.CALENDAR -> {
                    val diffItem = CalendarDiffItem.factory.fromResponse(response)
                    // When the factory gives null, null passes through let, so create() returns
                    // null for that response.
                    diffItem?.let { WebSocketEvent.CalendarEvent(it) }
                }
            }
        }
    }
}
