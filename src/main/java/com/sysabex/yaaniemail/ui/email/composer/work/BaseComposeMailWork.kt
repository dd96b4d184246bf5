/*
 * Base for RxWorker jobs bound to one mail account. Construction reads the "accountId" input,
 * opens that account's Koin scope and lazily resolves a MailApi qualified by account type and the
 * account's YaaniMailDb for subclasses. Without an account id, construction throws
 * IllegalStateException.
 */
package com.sysabex.yaaniemail.ui.email.composer.work

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.network.api.MailApi
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountType
import com.sysabex.yaaniemail.data.requests.ComposeEntity
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.extensions.showMessage
import com.sysabex.yaaniemail.network.api.exceptions.ErrorMessageNotDelivered
import com.sysabex.yaaniemail.network.api.exceptions.ErrorMessageNotSaved
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import timber.log.Timber

abstract class BaseComposeMailWork(
    val context: Context,
    workerParams: WorkerParameters
) : RxWorker(context, workerParams), KoinComponent {

    /**
     * Runs during construction, before databaseLazy; the createAccountScope call inside assigns
     * accountId, which the qualifier then reads.
     */
    private val mailApiLazy = injectMailApi()

    private val databaseLazy = createAccountScope().inject<YaaniMailDb>()

    protected val mailApi: MailApi
        get() = mailApiLazy.value

    protected val database: YaaniMailDb
        get() = databaseLazy.value

    protected lateinit var accountId: String

    /**
     * Never assigned here; reading it before a subclass assigns it throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var composeRequest: ComposeEntity

    private fun injectMailApi(): Lazy<MailApi> {
        val accountManager = getKoin().get<AccountManager>()

        // Read when passed to inject below, after createAccountScope has set accountId.
        val qualifier by lazy { named(accountManager.accountType(accountId)) }

        return createAccountScope().inject<MailApi>(qualifier)
    }

    /**
     * Each call rereads the input and looks up the existing scope with that id.
     */
    protected fun createAccountScope(): Scope {
        accountId = inputData.getString("accountId")
            ?: throw IllegalStateException("account id cannot be null")

        return getKoin().getScope(accountId)
    }

    /**
     * Shows a user message only for the two typed errors; every error is logged.
     */
    protected fun handleError(error: Throwable, localListingId: String) {
        if (error is ErrorMessageNotDelivered)
            showMessage(context, StringResources.messageNotDelivered)


        if (error is ErrorMessageNotSaved)
            showMessage(context, StringResources.messageNotSaved)

        Timber.e(error, "Unable to complete work $localListingId")
    }

    companion object {
        const val MAX_ATTEMPTS = 8
    }
}
