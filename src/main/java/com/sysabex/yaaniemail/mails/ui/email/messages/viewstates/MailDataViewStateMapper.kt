/*
 * Builds the view state for one opened message from three inputs: its list-row entity, its stored
 * detail entity and the account. The detail entity is mapped once into an EmailDetail. That object
 * supplies the participant, the block check, the verified flag and both date fields. The raw
 * entity content goes separately through emoji replacement and body formatting. Because the block
 * check suspends, map must be called from a coroutine.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.viewstates

import maildetail.MailDetailMapper
import maildetail.MailItemMapper
import maildetail.EmailDetail
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails as LocalMessage
import com.sysabex.yaaniemail.db.entities.MailItem
import calendar.CalendarParticipant
import android.content.Context
import com.sysabex.yaaniemail.accounts.Account
import com.sysabex.yaaniemail.accounts.toEmail
import com.sysabex.yaaniemail.mails.ui.email.messages.helpers.MessageHelper
import com.sysabex.yaaniemail.repository.blocksender.BlockSenderRepository
import com.sysabex.yaaniemail.utils.ComposerUtils
import com.sysabex.yaaniemail.utils.DeviceManager
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import display.AvatarProvider
import bodyformat.BodyFormatter
import bodyformat.FormattedMailBody

class MailDataViewStateMapper(
    private val context: Context,
    private val dateTimeProvider: DateTimeProvider,
    private val deviceManager: DeviceManager,
    private val blockSenderRepository: BlockSenderRepository,
    private val emojiHelper: ComposerUtils
) {
    private val bodyFormatter: BodyFormatter = BodyFormatter()

    /**
     * Emoji replacement runs on the raw content first, so the formatter only ever sees the already
     * substituted text.
     */
    private fun formatBody(mailDetailsEntity: LocalMessage): FormattedMailBody {
        val modifiedContent = emojiHelper.replaceEmojis(mailDetailsEntity.content)
        return bodyFormatter.format(modifiedContent)
    }

    /**
     * Returns the repository's canEmailBeBlocked answer for the sender address taken from the
     * mapped detail, scoped to this folder and account; map stores it as blockStatus.
     */
    private suspend fun isBlocked(
        mailDetail: EmailDetail,
        folderId: String,
        account: Account,
    ) = blockSenderRepository.canEmailBeBlocked(
        email = MailDetailMapper.getEmail(mailDetail),
        folderId = folderId,
        account = account
    )

    suspend fun map(
        mailItemEntity: MailItem,
        mailDetailsEntity: LocalMessage,
        account: Account,
        folderId: String
    ): MailDataViewState {

        val mailListItem = MailItemMapper.toListItem(mailItemEntity)
        val mailDetail = MailDetailMapper.toMailDetail(mailDetailsEntity, dateTimeProvider)
        val participantDetails: CalendarParticipant? = MailDetailMapper.getParticipant(mailDetail)
        val blockStatus: Boolean = isBlocked(mailDetail, folderId, account)
        // With no participant this falls back to an empty string, so participantEmail is never
        // null.
        val email: String = participantDetails?.email.orEmpty()
        return MailDataViewState(
            mailDetail = mailDetail,
            mailListItem = mailListItem,
            participantLabel = MessageHelper.getParticipantLabel(participantDetails),
            participantEmail = email,
            blockStatus = blockStatus,
            mailDetail.isVerified,
            accountEmail = account.toEmail(),
            deviceId = deviceManager.getOrGenerateDeviceId(account.toEmail()),
            participantAvatar = AvatarProvider.formatDate(context, mailDetail.date, dateTimeProvider),
            sentDate = dateTimeProvider.format("d MMM yyyy HH:mm", mailDetail.date),
            formattedBody = formatBody(mailDetailsEntity)
        )
    }
}
