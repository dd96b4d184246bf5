package model

import com.sysabex.yaaniemail.data.entities.MailEntity

/**
 * One page of a mail list from the server: the mails, the offset of the next page and the
 * server time of the answer (0 when the server gave none).
 */
data class MailListResult(
    val items: List<MailEntity>,
    val nextOffset: Int,
    val localChangeTime: Long
)
