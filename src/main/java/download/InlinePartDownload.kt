package download

import com.sysabex.yaaniemail.data.models.Part

/** One inline part of a message to download again (written from MailDetailViewModel's calls). */
data class InlinePartDownload(val messageId: String, val part: Part) {
    companion object {
        fun from(messageId: String, part: Part) = InlinePartDownload(messageId, part)
    }
}
