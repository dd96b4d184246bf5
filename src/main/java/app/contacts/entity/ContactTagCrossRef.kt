/*
 * Links contacts to tags many-to-many: each row pairs one contactId with one tagName, and the
 * composite key allows each pair only once.
 */
package app.contacts.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * Removing either the contact or the tag deletes its links; the primary key already indexes
 * contactId first.
 */
@Entity(
    tableName = "contact_tag_cross_ref",
    primaryKeys = ["contactId", "tagName"],
    foreignKeys = [
        ForeignKey(
            entity = PlainContactEntity::class,
            parentColumns = ["contactId"],
            childColumns = ["contactId"],
            onDelete = ForeignKey.CASCADE
        ),
        ForeignKey(
            entity = ContactTagEntity::class,
            parentColumns = ["tagName"],
            childColumns = ["tagName"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index(value = ["tagName"])]
)
data class ContactTagCrossRef(
    val contactId: String,
    val tagName: String
)
