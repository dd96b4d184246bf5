/*
 * Runs the background mail sync as a periodic WorkManager job and schedules that job. createWork
 * exits with success when a force logout is flagged or no accounts exist. Otherwise it picks a
 * full or inbox-only scope from the last full sync time and builds one Completable chain per
 * account. It runs those chains merged, then fetches app config (full scope only) and resyncs the
 * active account's folders. While subscribed it may show a foreground notification and listens for
 * logout; doFinally tears both down.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.work

import appconfig.AppConfigService
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.ColorRes2
import com.sysabex.yaaniemail.DrawableRes
import resources.StringRes
import appcore.SyncConfigProvider
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.sysabex.yaaniemail.accounts.AccountHelper
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountSyncCoordinator
import com.sysabex.yaaniemail.data.types.FolderType
import com.sysabex.yaaniemail.mailcommon.AppStorage
import com.sysabex.yaaniemail.mails.maillist.repository.MailListRepository
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.utils.extensions.withSyncTimeout
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.merge
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import org.koin.core.component.KoinComponent
import imaging.BitmapHelper
import events.AppLifecycleEvent
import trustedsenders.FetchAndCacheTrustedSenderListUseCase
import interactors.CalendarInteractor
import analytics.AnalyticsTracker
import folders.FolderInfo
import logging.AppLogger
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Background sync worker.
 * Every 3 days performs a full sync; otherwise only the INBOX folder is synced.
 */
class PeriodicSyncWorker(
    private val context: Context,
    parameters: WorkerParameters,
    private val accountManager: AccountManager,
    private val appStorage: AppStorage,
    private val notificationManager: NotificationManagerCompat
) : RxWorker(context, parameters), KoinComponent {

    /**
     * Set when createWork's Single is subscribed and disposed in doFinally, so the logout listener
     * lives only as long as one run.
     */
    private var subscription: Disposable? = null

    /**
     * The absolute difference means a stored time lying in the future also counts as elapsed.
     * Example: a last full sync four days ago gives about 345,600,000 ms, above the 259,200,000 ms
     * of three days, so full scope is chosen; exactly three days still yields delta.
     */
    private fun resolveSyncScope(appStorage: AppStorage): SyncScope {
        val lastFullSyncTime = appStorage.getLastFullSyncTimeState().value
        val duration = abs(System.currentTimeMillis() - lastFullSyncTime)
        return when {
            duration > TimeUnit.DAYS.toMillis(3) -> SyncScope.FullSyncScope
            else -> SyncScope.DeltaSyncScope
        }
    }

    /**
     * Page sync starts only after the inbox sync and notify step completes; an error there skips
     * the page sync.
     */
    private fun buildInboxSync(
        accountInfo: FolderInfo,
        repository: MailListRepository
    ): Completable {
        val inboxFolderId = accountInfo.getFolderId(FolderType.INBOX)
        return repository.syncFolderAndNotify(inboxFolderId)
            .andThen(repository.syncFolderPages(inboxFolderId))
    }

    private fun ensureNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The channel is created only when missing, and its ID string must match the one given
            // to the notification builder in createForegroundInfo.
            if (nm.getNotificationChannel("Periodic synchronization ID") == null) {
                val channel = NotificationChannel(
                    "Periodic synchronization ID",
                    context.getString(StringRes.sync_channel_name),
                    NotificationManager.IMPORTANCE_LOW
                )
                nm.createNotificationChannel(channel)
            }
        }
    }

    private fun createForegroundInfo(): ForegroundInfo {
        ensureNotificationChannel()

        val notification = NotificationCompat.Builder(context, "Periodic synchronization ID")
            .setContentTitle(context.getString(StringRes.sync_notification_title))
            .setSmallIcon(DrawableRes.ic_sync_notification)
            .setLargeIcon(
                BitmapHelper.getTintedBitmap(
                    context,
                    ColorRes.notification_icon,
                    ContextCompat.getColor(context, ColorRes2.notification_icon_tint)
                )
            )
            .setOngoing(true)
            .build()

        // The ID 6001 is also cancelled in doFinally, so the two must stay equal for the
        // notification to be removed after the run.
        return ForegroundInfo(6001, notification)
    }

    override fun createWork(): Single<Result> {
        AppLogger.info("Background sync operation started")

        // An application context that is not a SyncConfigProvider is treated as not
        // force-logged-out.
        val isForceLogout = (applicationContext as? SyncConfigProvider)?.isForceLogout() == true
        val accountList: List<String> = AccountHelper.getAccountEmails(accountManager)

        // Both early exits report success without touching any repository.
        if (isForceLogout || accountList.isEmpty())
            return Single.just(Result.success())

        // Computed once, so every account, the app config step and the timestamp write all share
        // the same scope.
        val syncScope = resolveSyncScope(appStorage)

        // Each account email names its own Koin scope, from which all per-account repositories and
        // helpers are resolved.
        return accountList.map { account: String ->
            val mailListRepository: MailListRepository = getKoin().getScope(account).get()
            val calendarInteractor: CalendarInteractor = getKoin().getScope(account).get()
            val folderRepository: FoldersRepository = getKoin().getScope(account).get()
            val accountRepository: AccountRepository = getKoin().getScope(account).get()
            val accountSyncCoordinator: AccountSyncCoordinator = getKoin().getScope(account).get()
            val accountFolderInfo: FolderInfo = getKoin().getScope(account).get()
            val senderSink: FetchAndCacheTrustedSenderListUseCase = getKoin().getScope(account).get()

            // This step runs in both scopes and always precedes the scope-specific sync for the
            // account.
            val activateSyncOperation: Completable
                = accountSyncCoordinator.startSync().andThen(folderRepository.syncAll())
                .andThen(mailListRepository.getAllFolderPendingSyncOperation())

            val accountSync = when (syncScope) {
                // Full-scope steps run strictly in this order, each only after the previous
                // completes; the trusted sender use case is a suspend call wrapped with
                // rxCompletable, and any error ends this account's chain.
                SyncScope.FullSyncScope -> accountRepository.syncAccountInfo()
                    .andThen(accountRepository.syncAccountConfig())
                    .andThen(mailListRepository.syncAllFolders(folderRepository))
                    .andThen(calendarInteractor.syncCalendars())
                    .andThen(rxCompletable { senderSink.execute() })
                    .andThen(mailListRepository.diffAllFoldersCompletable(folderRepository))
                // Deferred so the inbox folder ID is looked up only when the chain is subscribed,
                // not while the per-account chains are being built.
                SyncScope.DeltaSyncScope -> Completable.defer {
                    buildInboxSync(accountFolderInfo, mailListRepository)
                }
            }

            val coordinatorSync: Completable = activateSyncOperation
                .andThen(accountSync)
                .doOnComplete {
                    AppLogger.debug("Background fullSync($syncScope) operation for $account account completed")
                }

            coordinatorSync
        }.merge().let {

            // Reached only after the merged account chains, which run concurrently, have all
            // completed; an error from any account fails the merge and skips these steps.
            val walletSync: Completable = when (syncScope) {
                is SyncScope.FullSyncScope -> buildAppConfigSync()
                else -> Completable.complete()
            }
            it.andThen(walletSync).andThen(getFolderSync(accountManager))
        }.withSyncTimeout {
            rxSingle {
                // The timestamp is written only in full scope, so delta runs keep counting the
                // three days from the last full run.
                if (syncScope is SyncScope.FullSyncScope) {
                    appStorage.setLastFullSyncTime(System.currentTimeMillis())
                }

                AppLogger.info("Background sync operation completed successfully")
                Result.success()
            }
        }.doOnSubscribe { disposable ->
            // Below Android 12 the work runs as a foreground service
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                // From Android 12 on this is skipped and no foreground notification is posted.
                setForegroundAsync(createForegroundInfo())
            }
            subscription = subscribeToSessionEvents()
        }.doOnError { error ->
            AppLogger.error(error, "Background sync operation completed with error")
        }.doFinally {
            // Runs on success, error or disposal, releasing the logout listener and removing the
            // foreground notification.
            subscription?.dispose()
            notificationManager.cancel(6001)
        }
    }

    // On logout the running sync is cancelled and the periodic work is scheduled again
    private fun subscribeToSessionEvents(): Disposable {
        return AnalyticsTracker.observe(AppLifecycleEvent::class.java).subscribe { event ->
            if (event == AppLifecycleEvent.LoggedOutEvent) {
                WorkManager.getInstance(context).cancelUniqueWork("syncWork")
                // replace = true selects the UPDATE policy, so the new request supersedes the
                // enqueued one under the same unique name.
                schedulePeriodicSync(context, replace = true)
            }
        }
    }

    private fun getFolderSync(accountManager: AccountManager): Completable {
        // Deferred so the active account email is read when this step is reached, after the
        // account syncs, not when createWork builds the chain; an empty email makes the step a
        // no-op.
        return Completable.defer {
            val email = accountManager.getActiveAccountEmail()
            if (email.isNotEmpty()) {
                val foldersRepo: FoldersRepository = getKoin().getScope(email).get()
                foldersRepo.syncAll()
            } else {
                Completable.complete()
            }
        }
    }

    private fun buildAppConfigSync(): Completable {

        val appConfigService: AppConfigService = getKoin().get()
        val appConfigRepository: AppConfigRepository = getKoin().get()

        // Only a successful fetch is saved; any error is logged and then swallowed by
        // onErrorComplete, so a failed config fetch never fails the sync.
        return appConfigService.fetchAppConfig()
            .doOnSubscribe {
                AppLogger.debug("Fetching app config")
            }.doOnSuccess { appConfig ->
                AppLogger.debug("New app config is successfully fetched $appConfig")
                appConfigRepository.saveAppConfig(appConfig)
            }.doOnError { error ->
                AppLogger.error(error, "Unable to fetch app config, ignoring.")
            }
            .ignoreElement()
            .onErrorComplete()
    }

    companion object {
        fun schedulePeriodicSync(context: Context, replace: Boolean = false) {
            // Repeats every 12 hours, first after a 30 minute delay, and only while a network is
            // connected and the battery is not low.
            val syncWorkRequest = PeriodicWorkRequestBuilder<PeriodicSyncWorker>(
                12,
                TimeUnit.HOURS
            )
                .setInitialDelay(
                    30,
                    TimeUnit.MINUTES
                )
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .setRequiresBatteryNotLow(true)
                        .build()
                )
                .build()

            // KEEP leaves already enqueued work untouched, so a plain call does not restart the
            // schedule.
            val policy = when {
                replace -> ExistingPeriodicWorkPolicy.UPDATE
                else -> ExistingPeriodicWorkPolicy.KEEP
            }

            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "syncWork",
                policy,
                syncWorkRequest
            )
        }
    }
}
