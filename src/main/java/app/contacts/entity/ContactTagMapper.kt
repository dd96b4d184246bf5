/*
 * Maps a tag row back to a domain Tag, copying all three fields unchanged.
 */
package app.contacts.entity

import com.sysabex.yaaniemail.contacts.core.domain.Tag

fun app.contacts.entity.ContactTagEntity.toTag(): Tag {
    return Tag(
        tagId = this.tagId,
        tagName = this.tagName,
        contactCount = this.contactCount
    )
}
