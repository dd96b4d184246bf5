/*
 * Builds a MailDataViewState for one message from its list row, its details and the active
 * account. The sender, dates and parts come from the MailDetail, and the account id comes from the
 * AccountState. The device id comes from DeviceManager for that account. The Context and
 * DateTimeProvider are used only to format the two dates.
 */
package mail.viewstate

import android.content.Context
import app.ui.MailDetail
import com.sysabex.yaaniemail.data.entities.MailEntity as MailItem
import com.sysabex.yaaniemail.accounts.AccountState
import com.sysabex.yaaniemail.accounts.getAccountId
import com.sysabex.yaaniemail.services.device.DeviceManager
import com.sysabex.yaaniemail.ui.email.messages.helpers.EventTextHelper
import com.sysabex.yaaniemail.ui.email.messages.helpers.MessageHelper
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider

class MailDataViewStateFactory(
    private val context: Context,
    private val dateTimeProvider: DateTimeProvider,
    private val deviceManager: DeviceManager
) {
    fun createViewState(
        mailItem: MailItem,
        mailDetail: MailDetail,
        account: AccountState
    ): MailDataViewState {

        // Only the first sender is used; an empty from list leaves this null.
        val fromParticipant = mailDetail.from
            .map { item -> item.toListParticipant() }
            .firstOrNull()

        // With no sender the email is empty, and a null participant is passed for the display
        // name.
        val fromEmail = fromParticipant?.email ?: ""
        val accountId = account.getAccountId()

        // canEmailBeBlocked is always false here; the detailed date uses a fixed day, short month,
        // year and 24-hour time pattern.
        return MailDataViewState(
            mailDetail = mailDetail,
            mailItem = mailItem,
            fromFullName = MessageHelper.getParticipantDisplayName(fromParticipant),
            fromEmail = fromEmail,
            canEmailBeBlocked = false,
            messageDetailParts = mailDetail.parts,
            accountId = accountId,
            deviceId = deviceManager.getOrGenerateDeviceId(accountId),
            shortDateTime = EventTextHelper.formatRelativeDate(context, mailDetail.date, dateTimeProvider),
            detailedDateTime = dateTimeProvider.format("d MMM yyyy HH:mm", mailDetail.date),
        )
    }
}
