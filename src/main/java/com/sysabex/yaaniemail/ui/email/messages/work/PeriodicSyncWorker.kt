/*
 * Runs a WorkManager background mail sync for every account, or returns success at once when the
 * app reports being in the foreground or no accounts exist. createWork picks a full sync or an
 * inbox-only sync, chains each account's Completable in order, and optionally refreshes the server
 * config at the end. It then converts the chain to a Single result. While the work runs, it shows
 * a foreground notification below API S and listens for app foreground events. doFinally releases
 * that listener and the notification. The companion's enqueuePeriodicSync schedules the unique
 * periodic work that this worker runs.
 */
package com.sysabex.yaaniemail.ui.email.messages.work

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.sysabex.yaaniemail.SyncStateListener
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.ColorRes2
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountIds
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.repository.maillist.repository.MailListRepository

import app.network.api.ServerConfigApi

import events.EventBus
import colors.ColorCompat
import io.reactivex.schedulers.Schedulers
import events.AppLifecycleEvent
import logging.AppLogger

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import java.util.concurrent.TimeUnit

class PeriodicSyncWorker(
    private val context: Context,
    parameters: WorkerParameters,
) : RxWorker(context, parameters), KoinComponent {

    private val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)

    /**
     * Holds the app lifecycle subscription from doOnSubscribe so that doFinally can dispose it
     * however the work ends.
     */
    private var workDisposable: Disposable? = null

    override fun createWork(): Single<ListenableWorker.Result> {
        AppLogger.info("Background sync operation started")

        // If the application does not implement SyncStateListener, isInForeground is null and the
        // sync proceeds as if in the background.
        val syncStateListener = applicationContext as? SyncStateListener
        val isInForeground = syncStateListener?.isInForeground()
        val accountManager: AccountManager = get()
        val accounts = accountManager.accountIds

        // The comparison with true is needed because isInForeground is a nullable Boolean; null
        // does not skip the sync.
        if (isInForeground == true || accounts.isEmpty()) {
            return Single.just(ListenableWorker.Result.success())
        }

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val lastFullSyncTime = sharedPreferences.getLong("lastFullSyncTime", 0L)
        val currentTime = System.currentTimeMillis()
        // A full sync runs when more than three days (259,200,000 ms) have passed since the stored
        // time. The default of 0 makes the first run full. abs also triggers a full sync if the
        // clock moved back by more than three days.
        val fullSync = Math.abs(currentTime - lastFullSyncTime) > TimeUnit.DAYS.toMillis(3)

        // concat subscribes the accounts one after another, so an error in one account stops the
        // accounts after it and fails the whole chain.
        return Completable.concat(
            accounts.map { accountId ->
                AppLogger.debug("start background fullSync($fullSync) operation for $accountId account")

                // Each account id is expected to have its own Koin scope holding that account's
                // repositories.
                val accountScope = getKoin().getScope(accountId)
                val mailListRepository = accountScope.get<MailListRepository>()
                val foldersRepository = accountScope.get<FoldersRepository>()
                val accountRepository = accountScope.get<AccountRepository>()

                // Perform these syncs and only if those are succeed perform others below
                val syncDeletedFolders = foldersRepository.fetchFolders().andThen(
                    mailListRepository.getAllFolderPendingSyncOperation()
                )

                // The full path refreshes the account config before syncing all default folders
                // and downloading their mail details.
                val syncFolderWorks = if (fullSync) {
                    accountRepository.refreshAccountConfig()
                        .andThen(mailListRepository.syncAllDefaultFolders(foldersRepository))
                        .andThen(mailListRepository.downloadAllMailDetails(foldersRepository))
                } else {
                    // defer builds the inbox chain only on subscription, after the folder sync
                    // before it has completed.
                    Completable.defer {
                        val inboxFolder = MailFolder.getFolderName(MailFolder.INBOX)
                        mailListRepository.syncFolder(inboxFolder)
                            .andThen(mailListRepository.downloadMailDetails(inboxFolder))
                    }
                }

                // Folder fetch and pending folder operations must finish before any folder content
                // is synced.
                syncDeletedFolders
                    .andThen(syncFolderWorks)
                    .doOnComplete { AppLogger.debug("Background fullSync($fullSync) operation for $accountId account completed") }
            },
        ).andThen(
            if (fullSync) {
                // This step never fails the work, because updateDefaultAppConfigFromServer
                // completes even on a fetch error.
                updateDefaultAppConfigFromServer()
            } else {
                Completable.complete()
            },
        ).doOnComplete {
            // Refresh the folders of the selected account
            val accountId = accountManager.selectedAccountId
            // An empty id means no selected account. The refresh is fire-and-forget with errors
            // swallowed, and it does not delay the worker's result.
            if (accountId.isNotEmpty()) {
                val accountScope = getKoin().getScope(accountId)
                accountScope.get<FoldersRepository>().fetchFolders().onErrorComplete().subscribe()
            }
        }.subscribeOn(Schedulers.computation())
            .toSingle { ListenableWorker.Result.success() }
            .doOnSubscribe {
                // Below API S the run is promoted to foreground with an ongoing notification; from
                // S on it stays a plain background job.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    setForegroundAsync(createForegroundInfo())
                }

                // The listener is attached only when the work actually starts, so it exists only
                // for the duration of a run.
                workDisposable = subscribeAppLifecycleEvents()
            }
            .doOnSuccess {
                // The timestamp is written only after success, so a failed full sync is attempted
                // again on the next run.
                if (fullSync) {
                    sharedPreferences.edit().putLong("lastFullSyncTime", System.currentTimeMillis()).apply()
                }

                AppLogger.info("Background sync operation completed successfully")
            }
            .doOnError {
                AppLogger.error(it, "Background sync operation completed with error")
            }
            .doFinally { // Release any resources
                // Runs on success, error or disposal, so the lifecycle listener and the foreground
                // notification never outlive the run.
                workDisposable?.dispose()
                notificationManager.cancel(NOTIFICATION_ID)
            }
    }

    private fun subscribeAppLifecycleEvents(): Disposable = EventBus.listen(AppLifecycleEvent::class.java).subscribe {
        when (it) {
            AppLifecycleEvent.Foreground -> {
                // Coming to the foreground cancels the unique work, including this run, and
                // re-enqueues it with the UPDATE policy. The fullSync flag only chooses that
                // policy; the worker itself decides full versus inbox sync from the stored
                // timestamp.
                WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
                enqueuePeriodicSync(context, true)
            }
            else -> {}
        }
    }

    /**
     * Fetches the server config and stores it through AppConfigRepository. Errors are logged and
     * turned into completion.
     */
    private fun updateDefaultAppConfigFromServer(): Completable {
        val serverConfigService: ServerConfigApi = get()
        val appConfigRepository: AppConfigRepository = get()
        return serverConfigService.getServerConfig().doOnSubscribe { AppLogger.debug("Fetching app config") }
            .doOnSuccess { response ->
                AppLogger.debug("New app config is successfully fetched $response")
                appConfigRepository.updateServerConfig(response)
            }
            .doOnError { AppLogger.error(it, "Unable to fetch app config, ignoring.") }
            .ignoreElement()
            .onErrorComplete()
    }

    private fun createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        val notificationManager: NotificationManager = context
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created only if it does not exist yet, so repeated runs do not recreate
        // it.
        if (notificationManager.getNotificationChannel(FOREGROUND_NOTIFICATION_CHANNEL_ID) == null) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    FOREGROUND_NOTIFICATION_CHANNEL_ID,
                    context.getString(StringResources.periodicSyncChannelName),
                    NotificationManager.IMPORTANCE_LOW,
                ),
            )
        }
    }

    /**
     * Builds the low-importance ongoing notification. Its color comes from a resolved theme color,
     * falling back to a fixed default color resource.
     */
    private fun createForegroundInfo(): ForegroundInfo {
        createNotificationChannel()

        val notification = NotificationCompat.Builder(context, FOREGROUND_NOTIFICATION_CHANNEL_ID)
            .setContentTitle(context.getString(StringResources.periodicSyncNotificationTitle))
            .setSmallIcon(DrawableRes.notificationIcon)
            .setColor(
                ColorCompat.resolveColor(
                    context,
                    ColorRes.notificationColor,
                    ContextCompat.getColor(
                        context,
                        ColorRes2.notificationColorDefault,
                    ),
                ),
            )
            .setOngoing(true)
            .build()

        return ForegroundInfo(NOTIFICATION_ID, notification)
    }

    companion object {
        /**
         * The same unique name is used for enqueueing and for cancelling, so both act on one
         * periodic work entry.
         */
        private const val WORK_NAME = "syncWork"
        private const val FOREGROUND_NOTIFICATION_CHANNEL_ID =
            "Periodic synchronization ID"
        /**
         * The foreground notification and the cancel in doFinally share this id.
         */
        private const val NOTIFICATION_ID = 6001

        fun enqueuePeriodicSync(
            context: Context,
            fullSync: Boolean = false,
        ) {
            // The work repeats every 12 hours and first runs after 30 minutes. It needs a
            // connected network and a battery that is not low.
            val workRequest: PeriodicWorkRequest = PeriodicWorkRequest.Builder(
                PeriodicSyncWorker::class.java,
                12,
                TimeUnit.HOURS,
            )
                .setInitialDelay(
                    30,
                    TimeUnit.MINUTES,
                )
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .setRequiresBatteryNotLow(true)
                        .build(),
                )
                .build()

            // KEEP leaves an already scheduled entry untouched, while UPDATE replaces its request
            // with this one.
            WorkManager.getInstance(context)
                .enqueueUniquePeriodicWork(
                    WORK_NAME,
                    if (fullSync) ExistingPeriodicWorkPolicy.UPDATE else ExistingPeriodicWorkPolicy.KEEP,
                    workRequest,
                )
        }
    }
}
