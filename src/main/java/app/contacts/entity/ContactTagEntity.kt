/*
 * Stores each tag as one row in tags; fromTag and toTag copy id, name and count to and from a
 * domain Tag.
 */
package app.contacts.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.sysabex.yaaniemail.contacts.core.domain.Tag

/**
 * tagName must be unique because the foreign key in contact_tag_cross_ref references it rather
 * than tagId.
 */
@Entity(
    tableName = "tags",
    indices = [Index(value = ["tagName"], unique = true)]
)
data class ContactTagEntity(
    @PrimaryKey(autoGenerate = true)
    val tagId: Int,

    val tagName: String,
    val contactCount: Int
) {
    companion object Factory {
        fun fromTag(tag: Tag): ContactTagEntity {
            return ContactTagEntity(
                tagId = tag.tagId,
                tagName = tag.tagName,
                contactCount = tag.contactCount
            )
        }
    }
}
