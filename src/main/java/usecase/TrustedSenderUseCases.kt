package usecase

import com.sysabex.yaaniemail.inline.api.data.InlineImagesSecurityPreference

/** Marks an address as trusted: its mails' external images load without asking. */
interface AddTrustedSenderUseCase {
    suspend operator fun invoke(email: String)
}

interface DeleteTrustedSenderUseCase {
    suspend operator fun invoke(email: String)
}

/** Whether mails from the address may load their external images without asking. */
interface CheckTrustedSenderUseCase {
    suspend operator fun invoke(email: String): Boolean
}

/** Sends the additions and removals made while offline to the gateway. */
interface SyncPendingTrustedSendersUseCase {
    suspend operator fun invoke()
}

interface FetchAndCacheTrustedSenderListUseCase {
    suspend operator fun invoke()
}

interface GetInlineImagesSecurityPreferenceUseCase {
    suspend operator fun invoke(): InlineImagesSecurityPreference
}
