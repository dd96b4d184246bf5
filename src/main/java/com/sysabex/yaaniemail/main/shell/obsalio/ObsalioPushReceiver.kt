/*
 * Turns push callbacks from the Obsalio SDK into app behaviour. On receive, it drops pushes for
 * recently deleted or undone messages, then either posts its own notification with buttons or does
 * only the background work. On open, it switches to the push's account and launches the app. Both
 * receive paths resolve the payload's account id through AccountManager before any
 * account-specific step, and stop when that fails. Background work runs as coroutines on the
 * class's own scope, and each new-message push is stored through the Koin scope named by the
 * resolved account id.
 */
package com.sysabex.yaaniemail.main.shell.obsalio

import analytics.AnalyticsTracker
import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioAttributes
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationCompat.Action
import androidx.core.app.NotificationManagerCompat
import androidx.core.net.toUri
import com.obsalio.NMMainModule
import com.obsalio.ObsalioCarouselObject
import com.obsalio.ObsalioPushObject
import com.obsalio.callbacks.NMPushActionCallbacks
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.contactusapi.PushLogType
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.mails.details.MessageDetailsDownloadWorker
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity
import com.sysabex.yaaniemail.mails.ui.email.messages.storage.UndoMessageCache
import com.sysabex.yaaniemail.main.shell.MainActivity
import com.sysabex.yaaniemail.push.domain.PushNotification
import com.sysabex.yaaniemail.push.domain.PushNotificationDataStore
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.login.TokenRepository
import com.sysabex.yaaniemail.services.push.LauncherBadgeService
import com.sysabex.yaaniemail.services.push.PushData
import com.sysabex.yaaniemail.services.push.PushFeatureFlag
import com.sysabex.yaaniemail.services.push.PushType
import com.sysabex.yaaniemail.ui.start.activities.StartActivity
import com.sysabex.yaaniemail.utilities.forceupdate.UpdateAction
import com.sysabex.yaaniemail.utilities.logging.DeviceInfo
import com.sysabex.yaaniemail.utilities.logging.LogFileCreator
import com.sysabex.yaaniemail.utilities.logging.UserLogInfo
import com.sysabex.yaaniemail.utils.DeviceManager
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import events.AccountChangedEvent
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.AppLogger
import logs.LogSendCoordinator
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import serialization.JsonProvider
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Receives Obsalio push callbacks. It builds our own notification with reply-all and delete
 * buttons, records new-message pushes per account, updates the launcher badge, and routes taps to
 * the right account. All background work runs on its own scope.
 */
class ObsalioPushReceiver : NMPushActionCallbacks, KoinComponent, CoroutineScope {
    companion object {
        /**
         * FLAG_IMMUTABLE is required for PendingIntents when targeting Android 12 and above.
         * FLAG_UPDATE_CURRENT makes a later PendingIntent with an equal intent and the same
         * request code replace the earlier extras, which is why request codes are built per push
         * and per action.
         */
        private const val PENDING_FLAGS =
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        /**
         * NEW_TASK is needed because activities are started from a non-activity context here.
         * CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity and
         * delivers the new intent to it instead of stacking another copy.
         */
        private const val ACTIVITY_FLAGS =
            Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    }
    /**
     * SupervisorJob keeps one failing launch from cancelling its siblings, and the Default
     * dispatcher keeps this work off the main thread.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Default
    /**
     * Each dependency is resolved from Koin lazily on first access, so constructing the receiver
     * does no lookups.
     */
    private val appConfigRepository: AppConfigRepository by lazy { get() }
    private val accountManager: AccountManager by lazy { get() }
    private val deviceManager: DeviceManager by lazy { get() }
    private val tokenRepository: TokenRepository by lazy { get() }
    private val launcherBadgeService: LauncherBadgeService by lazy { get() }
    private val logSender: LogSendCoordinator by lazy { get() }
    private val undoMessageCache: UndoMessageCache by lazy { get() }

    /**
     * Only the LOG flag triggers work: it uploads a diagnostic log for the resolved account.
     */
    private fun handlePushFeatureFlag(context: Context, obsalioPushObject: ObsalioPushObject, accountId: String) {
        val featureFlag = PushFeatureFlag.fromPushObject(obsalioPushObject).also {
            AppLogger.info("push featureFlag is $it")
        }
        when (featureFlag) {
            PushFeatureFlag.LOG -> {
                logSilentPush(context, accountId)
            }
            // UNKNOWN is a no-op.
            PushFeatureFlag.UNKNOWN -> {
            }
        }
    }


    /**
     * Maps the two known action ids to localized button labels and returns any other id unchanged,
     * which processInteractiveActions treats as not localized and drops. For example,
     * "PN_MAIL_DELETE" gives the delete string, while "action_2" stays "action_2".
     */
    private fun localizeActionText(actionId: String): String {
        return when (actionId) {
            "PN_MAIL_RALL" -> NMMainModule.getContext().getString(R.string.reply_all)
            "PN_MAIL_DELETE" -> NMMainModule.getContext().getString(R.string.delete)
            else -> actionId
        }
    }
    /**
     * ForceUpdate routes to StartActivity and anything else to MainActivity. Used by
     * handlePushOpen after the account switch; unlike createOpenIntentWithAccount, it adds no
     * account id extra.
     */
    private fun createOpenIntent(context: Context, pushNotificationId: String): Intent {
        val activityClass = when (appConfigRepository.accountInfo().updateAction()) {
            UpdateAction.ForceUpdate -> StartActivity::class.java
            else -> MainActivity::class.java
        }

        return Intent(context, activityClass)
            .putExtra("key_open_push_notification_id", pushNotificationId)
            .setAction("PUSH_OPEN_INTENT_ACTION")
            .setFlags(ACTIVITY_FLAGS)
    }

    /**
     * Builds notification buttons from the SDK's action list. Only if at least one survives does
     * it post the custom notification and run the per-push follow-up. An action survives when its
     * key localizes and the payload's account id resolves to a local account.
     */
    private fun processInteractiveActions(
        context: Context,
        obsalioPushObject: ObsalioPushObject,
        pushData: PushData?,
        messageId: String?,
    ) {
        val interactiveActions = obsalioPushObject.interactiveActions
        val actions =
            interactiveActions
                ?.mapIndexedNotNull { index, action ->
                    AppLogger.info("onPushReceive: action object properties:")
                    AppLogger.info("onPushReceive: action.actionTitle = \u001b[${action.actionTitle}")
                    AppLogger.info("onPushReceive: action.actionIconName = \u001b[${action.actionIconName}")

                    // The key falls back from title to icon name to a positional key such as
                    // "action_0", so every action has a key even when both fields are null.
                    val actionKey = action.actionTitle ?: action.actionIconName ?: "action_$index"
                    AppLogger.info("onPushReceive: final actionKey is $actionKey")

                    val localizedActionText = localizeActionText(actionKey)
                    AppLogger.info("onPushReceive: localizedActionText is $localizedActionText")

                    // Because unknown keys come back unchanged, this keeps only keys that
                    // localizeActionText knows, and only when their string resource is non-blank.
                    if (localizedActionText != actionKey && localizedActionText.isNotBlank()) {
                        // A missing or unresolvable account id drops this action and cancels any
                        // notification shown under the push instance id.
                        val pushAccountId =
                            pushData?.accountId ?: run {
                                AppLogger.logException(ErrorLogException("pushAccountId is null"))
                                NotificationManagerCompat
                                    .from(context)
                                    .cancel(obsalioPushObject.pushInstanceId.toInt())
                                return@mapIndexedNotNull null
                            }

                        AppLogger.info("push account id is ${LogFormatter.maskAccountId(pushAccountId)}")
                        val accountId =
                            accountManager.resolveAccountId(pushAccountId) ?: run {
                                AppLogger.logException(ErrorLogException("accountId is null, probably no account found to handle"))
                                NotificationManagerCompat
                                    .from(context)
                                    .cancel(obsalioPushObject.pushInstanceId.toInt())
                                return@mapIndexedNotNull null
                            }

                        // The action's pushParameters value is decoded as a string map; an absent,
                        // blank or undecodable value yields an empty map. For example, {"k":"v"}
                        // becomes {k=v}. Then pushAccountId and, if known, messageId are added,
                        // overwriting payload keys with the same names.
                        val rawPushParameters = action.customJson?.get("pushParameters")?.toString()?.takeIf { it.isNotBlank() }
                        val pushParameters = runCatching { rawPushParameters?.let { JsonProvider.json().decodeFromString<Map<String, String>>(it) } }.getOrNull().orEmpty().toMutableMap()
                        pushParameters["pushAccountId"] = pushAccountId
                        messageId?.let { pushParameters["messageId"] = it }

                        NotificationManagerCompat
                            .from(context)
                            .cancel(obsalioPushObject.pushInstanceId.toInt())
                        // For push instance "7" and action index 1: "7".hashCode() is 55, so the
                        // code is 55 * 10 + 1 = 551.
                        val requestCode = createRequestCode(obsalioPushObject.pushInstanceId, index)
                        createActionIntent(
                            context = context,
                            actionId = actionKey,
                            actionText = localizedActionText,
                            pushParameters = pushParameters,
                            requestCode = requestCode,
                            notificationId = obsalioPushObject.pushInstanceId.toInt(),
                            pushAccountId = pushAccountId,
                            accountId = accountId,
                        )
                    } else {
                        AppLogger.info("Skipping action due to missing localization for actionKey: $actionKey")
                        null
                    }
                }.orEmpty()
        // When every action was dropped, nothing is posted and handleInteractivePush is skipped,
        // so this push causes no badge, analytics, download or store update.
        if (actions.isNotEmpty()) {
            showInteractiveNotification(
                context = context,
                obsalioPushObject = obsalioPushObject,
                actions = actions,
                notificationId = obsalioPushObject.pushInstanceId.toInt(),
            )
            handleInteractivePush(context, obsalioPushObject, pushData, messageId)
        } else {
            AppLogger.info("No valid localized actions found, suppressing notification")
        }
    }

    /**
     * Follow-up for pushes that got the custom notification. It resolves the account again and
     * returns silently, cancelling nothing, if that fails.
     */
    private fun handleInteractivePush(
        context: Context,
        obsalioPushObject: ObsalioPushObject,
        pushData: PushData?,
        messageId: String?,
    ) {
        val pushAccountId = pushData?.accountId ?: return
        val accountId = accountManager.resolveAccountId(pushAccountId) ?: return
        val pushInstanceId = obsalioPushObject.pushInstanceId
        // The order is feature-flag handling, message-details prefetch when a message id exists,
        // badge update, analytics, then an async store write for new-message pushes.
        handlePushFeatureFlag(context, obsalioPushObject, accountId)
        messageId?.let { MessageDetailsDownloadWorker.createWork(context, pushAccountId, it, accountId) }
        tryUpdateAppBadgeCount(obsalioPushObject)
        AnalyticsTracker.track(AccountChangedEvent.Success(pushInstanceId, accountId))
        if (PushType.fromPushObject(obsalioPushObject) == PushType.NEW_MESSAGE) {
            launch {
                // The data store comes from the Koin scope whose id is the resolved account id, so
                // each account records its own pushes.
                getKoin().getScope(accountId).get<PushNotificationDataStore>()
                    .save(PushNotification(pushInstanceId, accountId, messageId))
            }
        }
    }

    /**
     * Path for pushes without buttons: a notification under the push instance id is cancelled only
     * when the account id is missing or unresolvable. Otherwise it runs the same follow-up as
     * handleInteractivePush, plus extra logging.
     */
    private fun handleNonInteractivePush(
        context: Context,
        obsalioPushObject: ObsalioPushObject,
        pushData: PushData?,
        messageId: String?,
    ) {
        // The account id is masked before logging; a null id is logged as null and then ends the
        // handling.
        val pushAccountId = pushData?.accountId.also {
            AppLogger.info("pushAccountId is ${if (it != null) LogFormatter.maskAccountId(it) else null}")
        } ?: run {
            NotificationManagerCompat.from(context).cancel(obsalioPushObject.pushInstanceId.toInt())
            return
        }

        val accountId = accountManager.resolveAccountId(pushAccountId) ?: run {
            NotificationManagerCompat.from(context).cancel(obsalioPushObject.pushInstanceId.toInt())
            return
        }

        val pushInstanceId = obsalioPushObject.pushInstanceId
        handlePushFeatureFlag(context, obsalioPushObject, accountId)
        messageId?.let { MessageDetailsDownloadWorker.createWork(context, pushAccountId, it, accountId) }
        tryUpdateAppBadgeCount(obsalioPushObject)
        AppLogger.info(
            "onPushReceive: Push received with pushInstanceId: $pushInstanceId and pushAccountId: ${LogFormatter.maskAccountId(pushAccountId)} and pushId ${obsalioPushObject.pushId}",
        )
        AppLogger.info("Push data is conversationId = ${pushData?.conversationId}, event key = ${pushData?.eventKey}, messageId = ${pushData?.messageId}, unread count = ${pushData?.unreadCount}")

        AnalyticsTracker.track(AccountChangedEvent.Success(pushInstanceId, accountId))
        if (PushType.fromPushObject(obsalioPushObject) == PushType.NEW_MESSAGE) {
            launch {
                getKoin().getScope(accountId).get<PushNotificationDataStore>()
                    .save(PushNotification(pushInstanceId, accountId, messageId))
            }
        }
    }


    /**
     * Only NEW_MESSAGE opens are routed to an account. SILENT opens do nothing, and UNKNOWN opens
     * launch MainActivity without push extras.
     */
    private fun handlePushOpen(
        context: Context?,
        obsalioPushObject: ObsalioPushObject,
    ) {
        val pushType = PushType.fromPushObject(obsalioPushObject)
        AppLogger.info("onPushOpen: pushType is $pushType")
        when (pushType) {
            PushType.NEW_MESSAGE -> {
                // Account resolution and the switch run inside a coroutine; if resolution fails,
                // the user sees a toast and no activity is started.
                launch {
                    val pushAccountId =
                        PushData.fromPushObject(obsalioPushObject)?.accountId ?: run {
                            AppLogger.logException(ErrorLogException("pushAccountId is null"))
                            return@launch
                        }
                    AppLogger.info("push account id is ${LogFormatter.maskAccountId(pushAccountId)}")
                    val accountId =
                        accountManager.resolveAccountId(pushAccountId) ?: run {
                            AppLogger.logException(ErrorLogException("push accountId is null, probably no account found to handle"))
                            context?.showToast(R.string.push_account_not_found)
                            return@launch
                        }
                    accountManager.switch(accountId)
                    val pushInstanceId = obsalioPushObject.pushInstanceId
                    // markOpened runs before the activity start in this nested coroutine, so the
                    // record is flagged opened before the UI is launched.
                    launch {
                        getKoin().getScope(accountId).get<PushNotificationDataStore>()
                            .markOpened(pushInstanceId, true)

                        AppLogger.info("push account id is $pushAccountId and pushInstanceId is $pushInstanceId ")
                        if (context != null) {
                            val freshIntent = createOpenIntent(context, pushInstanceId)
                            context.startActivity(freshIntent)
                        }
                    }
                }
            }

            PushType.SILENT -> Unit
            // Fallback for unrecognised push types: opens the main screen with the shared activity
            // flags.
            PushType.UNKNOWN -> {
                AppLogger.info("Unknown pushType $pushType, starting default activity")
                if (context != null) {
                    val defaultIntent = Intent(context, MainActivity::class.java).setFlags(ACTIVITY_FLAGS)
                    context.startActivity(defaultIntent)
                }
            }
        }
    }

    /**
     * A null message id is never treated as deleted.
     */
    private fun isRecentlyDeleted(messageId: String?): Boolean {
        if (messageId != null && DeletedMessageCache.isRecentlyDeleted(messageId)) {
            AppLogger.info("Ignoring push notification for recently deleted message: $messageId")
            return true
        }
        return false
    }

    /**
     * Uploads a diagnostic log for accountId under the reason "silentPushLog". The two lambdas at
     * the end pass a built file to onSilentLogSent and a failure to onSilentLogFailed.
     */
    @SuppressLint("CheckResult")
    private fun logSilentPush(context: Context, accountId: String) {
        val pushReason = "silentPushLog"
        K8.u_2
            .x(DeviceInfo(context))
            .y {
                buildSilentPushLog(accountId, context, this, pushReason, it)
            }
            .I(Schedulers.io())
            .z(AndroidSchedulers.mainThread())
            .G(
                { file -> onSilentLogSent(this, accountId, pushReason, file) },
                { onSilentLogFailed(it) },
            )
    }

    /**
     * Gathers the account's stored device id, account manager and token repository into
     * UserLogInfo. It passes that, with the app's feature flags, settings, version and device
     * info, to LogFileCreator, which returns the log file.
     */
    private fun buildSilentPushLog(
        accountId: String,
        context: Context,
        receiver: ObsalioPushReceiver,
        pushReason: String,
        deviceInfo: DeviceInfo,
    ): File {
        val userLogInfo =
            UserLogInfo(accountId, context, receiver.deviceManager.getStoredDeviceId(accountId), receiver.accountManager, receiver.tokenRepository)
        return LogFileCreator.create(
            pushReason,
            receiver.appConfigRepository.getFeatureFlags(),
            receiver.appConfigRepository.getSettings(),
            receiver.appConfigRepository.getAppVersion(),
            userLogInfo,
            deviceInfo,
        )
    }

    /**
     * sendLogFile is called first; the existence and extension check afterwards only decides which
     * message is logged.
     */
    private fun onSilentLogSent(receiver: ObsalioPushReceiver, accountId: String, pushReason: String, file: File) {
        receiver.sendLogFile(file, accountId, pushReason)
        if (file.exists() && file.extension == "txt") {
            AppLogger.info("Silent push log successfully send $file")
        } else {
            AppLogger.info("Log file doesn't exist or corrupted for online. Log file type is: ${file.extension}")
        }
    }

    private fun onSilentLogFailed(exception: Throwable) {
        AppLogger.info("Silent push log failed with $exception")
    }

    /**
     * Posts the custom notification with the given buttons on the interactive_push channel;
     * tapping the body opens the app with push and account extras. It returns without posting when
     * the payload has blank text or account id, or when notification permission is missing.
     */
    private fun showInteractiveNotification(
        context: Context,
        obsalioPushObject: ObsalioPushObject,
        actions: List<Action>,
        notificationId: Int,
    ) {
        val pushData = PushData.fromPushObject(obsalioPushObject)
        // Validate push data before creating notification
        if (pushData == null || pushData.text.isBlank() || pushData.accountId.isNullOrBlank()) {
            AppLogger.info("Cannot create notification with empty or invalid push data")
            return
        }

        // From Android 13, posting needs the POST_NOTIFICATIONS runtime permission; without it,
        // posting is skipped.
        if (SDK_INT >= TIRAMISU && v0.a_2.a(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            AppLogger.info("POST_NOTIFICATIONS permission not granted, cannot show notification")
            return
        }

        val notificationManager = NotificationManagerCompat.from(context)

        // Channels exist only from Android 8. Re-creating an existing channel keeps its first
        // sound and importance, so the sound set here applies only on first creation.
        if (SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("interactive_push", "Interactive Notifications", NotificationManager.IMPORTANCE_HIGH)
            channel.setSound(
                "android.resource://${context.packageName}/raw/new_email".toUri(),
                AudioAttributes
                    .Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build(),
            )
            notificationManager.createNotificationChannel(channel)
        }

        // Get account ID for proper account switching
        val resolvedAccountId = pushData.accountId?.let { accountManager.resolveAccountId(it) }
        // The raw payload account id is resolved to a local id for the tap intent; if no account
        // matches, the intent carries a null account extra.
        val openIntentWithAccount =
            createOpenIntentWithAccount(
                context,
                resolvedAccountId,
                notificationId.toString(),
            )
        // Index -1 gives the body tap its own request code next to the button codes: for id "7"
        // that is 549, while the buttons get 550, 551 and so on.
        val contentPendingIntent =
            PendingIntent.getActivity(
                context,
                createRequestCode(notificationId.toString(), -1),
                openIntentWithAccount,
                PENDING_FLAGS,
            )

        // The subtext shows the payload account id as received, and auto-cancel removes the
        // notification once its body is tapped.
        val notificationBuilder =
            NotificationCompat
                .Builder(context, "interactive_push")
                .setSmallIcon(R.drawable.ic_notification)
                .setSubText(pushData.accountId)
                .setContentTitle(obsalioPushObject.pushStyle.contentTitle)
                .setContentText(pushData.text)
                .setNumber(1)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(contentPendingIntent)

        // Buttons keep the order in which they survived filtering.
        actions.forEach { notificationBuilder.addAction(it) }

        // A SecurityException from notify is logged rather than propagated.
        try {
            notificationManager.notify(notificationId, notificationBuilder.build())
            AppLogger.info("Custom notification posted successfully with ID: $notificationId")
        } catch (e: SecurityException) {
            AppLogger.logError(e, "SecurityException when posting notification: ${e.message}")
        }
    }

    /**
     * NEW_MESSAGE adds one to the launcher badge. SILENT sets it to the count carried in the
     * payload, leaving it unchanged if none parses.
     */
    private fun tryUpdateAppBadgeCount(obsalioPushObject: ObsalioPushObject?) {
        if (obsalioPushObject == null) return
        when (PushType.fromPushObject(obsalioPushObject)) {
            PushType.NEW_MESSAGE -> {
                launch { launcherBadgeService.increaseBadgeCount() }
            }
            PushType.SILENT -> {
                launch {
                    // No parsable count ends the coroutine without touching the badge.
                    val badgeCount = parseBadgeCount(obsalioPushObject) ?: return@launch
                    launcherBadgeService.setBadgeCount(badgeCount)
                }
            }
            PushType.UNKNOWN -> {
                // Don't need to handle unknown push type
            }
        }
    }

    /**
     * Forwards the file path with the external push log type; the accountId from onSilentLogSent
     * arrives here as toAddress.
     */
    private fun sendLogFile(
        logFile: File,
        toAddress: String,
        pushReason: String,
    ) {
        logSender.send(
            toAddress,
            pushReason,
            logFile.absolutePath,
            PushLogType.EXTERNAL.value,
            null,
            null,
        )
    }

    /**
     * Like createOpenIntent, but it also puts the resolved account id, possibly null, into the
     * intent.
     */
    private fun createOpenIntentWithAccount(
        context: Context,
        accountId: String?,
        pushInstanceId: String,
    ): Intent {
        val activityClass = when (appConfigRepository.accountInfo().updateAction()) {
            UpdateAction.ForceUpdate -> StartActivity::class.java
            else -> MainActivity::class.java
        }

        return Intent(context, activityClass)
            .putExtra("key_open_push_notification_id", pushInstanceId)
            .putExtra("key_open_push_notification_account_id", accountId)
            .setAction("PUSH_OPEN_INTENT_ACTION")
            .setFlags(ACTIVITY_FLAGS)
    }

    /**
     * Builds one notification button. Reply-all opens the composer directly as an activity; other
     * ids, including delete, become broadcasts to NotificationActionReceiver. Every button uses
     * icon 0 and the given request code.
     */
    private fun createActionIntent(
        context: Context,
        actionId: String,
        actionText: String,
        pushParameters: Map<String, Any>,
        requestCode: Int,
        notificationId: Int,
        pushAccountId: String,
        accountId: String,
    ): Action =
        when (actionId) {
            "PN_MAIL_RALL" -> {
                // PN_MAIL_RALL action - open composer directly
                val intent =
                    Intent(context, EmailComposerActivity::class.java).apply {
                        action = "composerActionReplyAll"
                        val messageId = pushParameters["messageId"] as? String
                        putExtra("composerExistingMessageId", messageId)
                        putExtra("composeAccountId", accountId)
                        // The folder extra is fixed to INBOX.
                        putExtra("composerExistingFolderId", "INBOX")
                        putExtra("notification_id", notificationId)
                        putExtra("pushAccountId", pushAccountId)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    }

                val pendingIntent =
                    PendingIntent.getActivity(
                        context,
                        requestCode,
                        intent,
                        PENDING_FLAGS,
                    )
                Action
                    .Builder(0, actionText, pendingIntent)
                    .build()
            }

            "PN_MAIL_DELETE" -> {
                // PN_MAIL_DELETE action - broadcast intent
                val intent =
                    Intent(context, NotificationActionReceiver::class.java).apply {
                        // Setting the intent action to the id distinguishes these broadcasts as
                        // intents, in addition to the distinct request code.
                        action = actionId
                        putExtra("notification_id", notificationId)
                        putExtra("action_id", actionId)
                        putExtra("action_text", actionText)
                        // This local shadows the accountId parameter; it reads the pushAccountId
                        // put into the map by processInteractiveActions, not the resolved id.
                        val accountId = pushParameters["pushAccountId"] as? String
                        putExtra("pushAccountId", accountId)
                        val messageId = pushParameters["messageId"] as? String
                        putExtra("messageId", messageId)
                    }

                val pendingIntent =
                    PendingIntent.getBroadcast(
                        context,
                        requestCode,
                        intent,
                        PENDING_FLAGS,
                    )
                Action
                    .Builder(0, actionText, pendingIntent)
                    .build()
            }

            else -> {
                // Default case for other actions
                val intent =
                    Intent(context, NotificationActionReceiver::class.java).apply {
                        action = actionId
                        putExtra("notification_id", notificationId)
                        putExtra("action_id", actionId)
                        putExtra("action_text", actionText)
                        val accountId = pushParameters["pushAccountId"] as? String
                        putExtra("pushAccountId", accountId)
                        val messageId = pushParameters["messageId"] as? String
                        putExtra("messageId", messageId)
                    }

                val pendingIntent =
                    PendingIntent.getBroadcast(
                        context,
                        requestCode,
                        intent,
                        PENDING_FLAGS,
                    )
                Action
                    .Builder(0, actionText, pendingIntent)
                    .build()
            }
        }

    /**
     * Codes for one push differ only by index, so buttons 0, 1 and 2 of push "7" get 550, 551 and
     * 552.
     */
    private fun createRequestCode(
        pushInstanceId: String,
        actionIndex: Int,
    ): Int {
        // Create a unique request code using pushInstanceId and action index
        // This ensures uniqueness while being deterministic
        return pushInstanceId.hashCode() * 10 + actionIndex
    }

    /**
     * Reads _nm_badge_count from the payload's custom JSON: "5" gives 5, while missing, blank or
     * non-integer values give null. The outer catch covers failures while reading customJson
     * itself.
     */
    private fun parseBadgeCount(obsalioPushObject: ObsalioPushObject): Int? {
        return try {
            val jsonString = obsalioPushObject.customJson?.get("_nm_badge_count")?.toString()
            jsonString?.takeIf { it.isNotBlank() }?.let {
                runCatching { JsonProvider.json().decodeFromString<Int>(it) }.getOrNull()
            }
        } catch (exception: Exception) {
            AppLogger.info("error while getting _nm_badge_count $exception")
            null
        }
    }

    /**
     * Carousel selection, button clicks and dismissals are only logged; no state changes.
     */
    override fun onCarouselObjectSelected(
        context: Context?,
        bundle: Bundle?,
        obsalioPushObject: ObsalioPushObject?,
        position: Int,
        obsalioCarouselObject: ObsalioCarouselObject?,
    ) {
        AppLogger.info("onCarouselObjectSelected: Carousel object selected.")
    }

    override fun onPushButtonClicked(
        context: Context?,
        bundle: Bundle?,
        obsalioPushObject: ObsalioPushObject?,
    ) {
        AppLogger.info("onPushButtonClicked: Push button clicked.")
    }

    override fun onPushDismiss(
        context: Context?,
        bundle: Bundle?,
        obsalioPushObject: ObsalioPushObject?,
    ) {
        AppLogger.info("onPushDismiss: Push dismissed.")
    }

    /**
     * The SDK passes non-null values here, and handling is delegated to handlePushOpen.
     */
    override fun onPushOpen(
        context: Context,
        bundle: Bundle,
        obsalioPushObject: ObsalioPushObject,
    ) {
        AppLogger.info("onPushOpen: ID is ${obsalioPushObject.pushId}")
        handlePushOpen(context, obsalioPushObject)
    }

    /**
     * Entry point for incoming pushes.
     */
    override fun onPushReceive(
        context: Context?,
        bundle: Bundle?,
        obsalioPushObject: ObsalioPushObject?,
    ) {
        // Without a context or push object, nothing can be posted or cancelled, so the callback
        // ends.
        if (obsalioPushObject == null || context == null) return

        val pushData = PushData.fromPushObject(obsalioPushObject)
        val messageId = pushData?.messageId
        val pushAccountId = pushData?.accountId
        AppLogger.info("push messageId is $messageId")

        // Skip interactive notification handling if critical data is missing
        if (messageId == null || pushAccountId == null) {
            // Pushes lacking a message id or an account id are ignored entirely, with nothing
            // cancelled.
            AppLogger.info("messageId or pushAccountId is null, skipping interactive actions.")
            return
        }

        // Expired undo entries are cleared before the lookup, so stale entries cannot suppress new
        // pushes. Recently deleted messages end handling without a cancel, while recently undone
        // ones also cancel the notification under the push instance id.
        launch {
            // Delete expired cache entries
            undoMessageCache.cleanup()
            // Check if push notification should be ignored
            if (isRecentlyDeleted(messageId)) return@launch
            if (undoMessageCache.isRecentlyUndone(messageId)) {
                AppLogger.info(
                    "Suppressing push for recently undone message: $messageId",
                )
                NotificationManagerCompat.from(context).cancel(obsalioPushObject.pushInstanceId.toInt())
                return@launch // Abort here, don't show notification
            }
            // Pushes with buttons take the custom-notification path; the rest take the
            // background-only path.
            if (!obsalioPushObject.interactiveActions.isNullOrEmpty()) {
                // Only handle interactive actions if messageId and pushAccountId are valid
                processInteractiveActions(context, obsalioPushObject, pushData, messageId)
            } else {
                AppLogger.info("No interactive actions found.")
                handleNonInteractivePush(context, obsalioPushObject, pushData, messageId)
            }
        }
    }

    /**
     * Registration is only logged; the token is not stored here.
     */
    override fun onPushRegister(
        context: Context?,
        gcmSenderId: String?,
        pushToken: String?,
    ) {
        AppLogger.info("onPushRegister: Push registered.")
    }
}
