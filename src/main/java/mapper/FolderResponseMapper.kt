package mapper

import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.network.response.CreateFolderResponse

/**
 * The folder that `emails/folders/create` answers with, as a stored folder. The unread count
 * comes as text; one that does not parse counts as 0.
 */
object FolderResponseMapper {
    fun toEntityFolder(response: CreateFolderResponse): EntityFolder = EntityFolder(
        children = response.children,
        id = response.id,
        mailCount = response.mail_count,
        name = response.name,
        unread = response.unread.toIntOrNull() ?: 0
    )
}
