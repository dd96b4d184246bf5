/*
 * Identifies a mail item in one of two ways: as a single message by its id, or as a conversation
 * by its last item id and parent id. Because the class is sealed, a `when` over it can cover both
 * cases exhaustively. Each subclass is Parcelable: it writes its ints in a fixed order, and its
 * CREATOR reads them back in that same order. Each subclass also defines value equality, so two
 * objects with the same ids are equal and hash alike.
 */
package com.sysabex.yaaniemail.db.entities

import android.os.Parcel
import android.os.Parcelable

sealed class MailItemIdType : Parcelable {

    class Message(val messageId: Int) : MailItemIdType() {
        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other !is Message -> false
            messageId != other.messageId -> false
            else -> true
        }

        /**
         * The hash is the id itself, which matches equals comparing only messageId.
         */
        override fun hashCode(): Int = messageId

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(messageId)
        }

        override fun describeContents(): Int = 0

        override fun toString(): String = "Message(id=$messageId)"

        companion object CREATOR : Parcelable.Creator<Message> {
            override fun createFromParcel(parcel: Parcel): Message {
                return Message(parcel.readInt())
            }

            override fun newArray(size: Int): Array<Message?> {
                return arrayOfNulls(size)
            }
        }
    }

    class Conversation(
        val lastItemId: Int,
        val parentId: Int
    ) : MailItemIdType() {

        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other !is Conversation -> false
            lastItemId != other.lastItemId -> false
            parentId != other.parentId -> false
            else -> true
        }

        /**
         * Combines both ids: lastItemId 2 and parentId 5 give 31*2+5 = 67.
         */
        override fun hashCode(): Int {
            var result = lastItemId
            result = 31 * result + parentId
            return result
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(lastItemId)
            parcel.writeInt(parentId)
        }

        override fun describeContents(): Int = 0

        override fun toString(): String {
            return "Conversation(lastItemId=$lastItemId, parentId=$parentId)"
        }

        companion object CREATOR : Parcelable.Creator<Conversation> {
            override fun createFromParcel(parcel: Parcel): Conversation {
                // Kotlin evaluates arguments left to right, so the first int read becomes
                // lastItemId, matching the write order.
                return Conversation(parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<Conversation?> {
                return arrayOfNulls(size)
            }
        }

    }

}
