package quota

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.quota
import com.sysabex.yaaniemail.repository.account.AccountRepository
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.await
import logging.AppLogger
import org.koin.core.component.KoinComponent

/** Whether the used share of the mailbox reached a threshold, and that share in percent. */
data class QuotaCheck(val isExceeded: Boolean, val value: Int)

/**
 * Checks the account's quota against a threshold: the quota is first fetched again from the
 * server (emails/info, which stores it on the account); offline, or for an account without that
 * call, the quota stored last is checked.
 */
class CheckQuotaWarningUseCase(private val accountManager: AccountManager) : KoinComponent {

    suspend fun check(accountId: String, threshold: Float): QuotaCheck {
        try {
            getKoin().getScope(accountId).get<AccountRepository>().fetchEmailAccountInfo()
                .subscribeOn(Schedulers.io())
                .await()
        } catch (e: Exception) {
            AppLogger.d(e)
        }
        val usagePercent = accountManager.quota(accountId).usagePercent
        return QuotaCheck(isExceeded = usagePercent >= threshold, value = usagePercent.toInt())
    }
}
