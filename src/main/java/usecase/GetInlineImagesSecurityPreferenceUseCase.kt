package usecase

import com.sysabex.yaaniemail.inline.api.data.InlineImagesSecurityPreference

/**
 * Reads the account's preference for showing images embedded in mails.
 */
interface GetInlineImagesSecurityPreferenceUseCase {
    suspend operator fun invoke(): InlineImagesSecurityPreference
}
