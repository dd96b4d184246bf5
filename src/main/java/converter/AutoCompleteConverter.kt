package converter

import com.sysabex.yaaniemail.data.entities.AutoCompleteEntity
import com.sysabex.yaaniemail.data.responses.AutoCompleteResponse

/**
 * Turns the server's autocomplete results into the entities the suggestion cache stores. The id is
 * left 0 so that the cache assigns its own.
 */
object AutoCompleteConverter {

    fun convert(responses: List<AutoCompleteResponse>): List<AutoCompleteEntity> =
        responses.map { convert(it) }

    fun convert(response: AutoCompleteResponse): AutoCompleteEntity = AutoCompleteEntity(
        id = 0,
        email = response.email,
        isgroup = response.isgroup,
        name = response.name,
        ranking = response.ranking,
        type = response.type,
        tagName = response.tagName,
        tagEmailCount = response.tagEmailCount,
        emailsInTag = response.emailsInTag
    )
}
