/*
 * Holds what the mail detail screen shows for one message: its list row and details, the sender,
 * parts, account and device ids, and two formatted dates.
 */
package mail.viewstate

import app.ui.MailDetail
import com.sysabex.yaaniemail.data.entities.MailEntity as MailItem
import com.sysabex.yaaniemail.data.models.Part

data class MailDataViewState(
    val mailDetail: MailDetail,
    val mailItem: MailItem,
    val fromFullName: String,
    val fromEmail: String,
    val canEmailBeBlocked: Boolean,
    val messageDetailParts: List<Part>?,
    val accountId: String,
    val deviceId: String,
    val shortDateTime: String,
    val detailedDateTime: String,
)
