package com.sysabex.yaaniemail.mails.usecase

import com.sysabex.yaaniemail.inline.api.data.InlineImagesSecurityPreference
import usecase.CheckTrustedSenderUseCase
import usecase.GetInlineImagesSecurityPreferenceUseCase

/**
 * Decides whether inline images may be fetched without asking: always when the user chose to show
 * images, otherwise only for a trusted sender.
 */
class CanAutoDownloadInlineImageUseCase(
    private val getInlineImagesSecurityPreference: GetInlineImagesSecurityPreferenceUseCase,
    private val checkTrustedSender: CheckTrustedSenderUseCase,
) {

    /**
     * A blank link has nothing to download and is never allowed.
     */
    suspend fun canDownload(sender: String?, link: String): Boolean =
        link.isNotBlank() && isAllowedFor(sender)

    suspend fun canAutoDownload(sender: String?, links: List<String>): Boolean =
        links.all { canDownload(sender, it) }

    private suspend fun isAllowedFor(sender: String?): Boolean =
        getInlineImagesSecurityPreference() == InlineImagesSecurityPreference.ALWAYS_SHOW ||
            (!sender.isNullOrBlank() && checkTrustedSender(sender))
}
