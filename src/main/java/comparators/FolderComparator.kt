package comparators

import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.enums.MailFolder

/**
 * Orders folders for the folder lists: the server's system folders first, in MailFolder's order,
 * then the user's own folders by name. Written from its callers (the class is absent from the tree).
 */
class FolderComparator : Comparator<EntityFolder> {
    override fun compare(a: EntityFolder, b: EntityFolder): Int {
        val ra = MailFolder.fromId(a.id)?.ordinal ?: Int.MAX_VALUE
        val rb = MailFolder.fromId(b.id)?.ordinal ?: Int.MAX_VALUE
        return if (ra != rb) ra.compareTo(rb) else a.name.compareTo(b.name, ignoreCase = true)
    }
}
