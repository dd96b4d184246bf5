/*
 * Maps a remote tag to a domain Tag by copying its id, name and contact count.
 */
package contacts.mapping

import com.sysabex.yaaniemail.contacts.core.domain.Tag
import com.sysabex.yaaniemail.contacts.list.remote.entities.TagRemote

fun TagRemote.toTag() = Tag(
    tagId = this.tagId,
    tagName = this.name,
    contactCount = this.contactCount
)
