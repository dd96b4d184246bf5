/*
 * Handles the push SDK's callbacks for mail notifications. When a push arrives, the payload is
 * decoded into a message id and a push account id, and the push account id is mapped to a local
 * account. The receiver then runs any feature-flag action, queues a full message download, updates
 * the app badge and posts a receive event. When a new-message push is opened, it is resolved to an
 * account, stored through PushStorage and routed to the mail list or start screen. Button taps
 * either open a reply-all composer or move the message to trash, and both cancel the notification.
 * Open handling runs as coroutines on the main thread in the class's own scope, while log export
 * and trash moves run on RxJava's io scheduler.
 */
package com.sysabex.yaaniemail.services.push

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.obsalio.ObsalioCarouselObject
import com.obsalio.ObsalioPushObject
import com.obsalio.callbacks.NMPushActionCallbacks
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountIds
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.extensions.showToast
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.login.TokenRepository
import com.sysabex.yaaniemail.repository.maillist.repository.MailListRepository
import com.sysabex.yaaniemail.services.device.DeviceManager
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity
import com.sysabex.yaaniemail.ui.email.messages.activities.MailListActivity
import com.sysabex.yaaniemail.ui.sendfeedback.PushLogType
import com.sysabex.yaaniemail.ui.sendfeedback.work.SendFeedbackWork
import com.sysabex.yaaniemail.ui.start.activities.StartActivity
import events.EventBus
import com.sysabex.yaaniemail.utilities.forceupdate.UpdateAction
import com.sysabex.yaaniemail.utilities.logging.DeviceInfo
import com.sysabex.yaaniemail.utilities.logging.LogFileExporter
import com.sysabex.yaaniemail.utilities.logging.UserLogInfo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import mail.actions.PushAction
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ObsalioPushReceiver : NMPushActionCallbacks, KoinComponent, CoroutineScope {
    /**
     * SupervisorJob keeps one failed launch from cancelling the whole scope, so later push opens
     * can still launch. Dispatchers.Main puts open handling on the UI thread, where it starts
     * activities and shows toasts.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Delegating CoroutineScope to coroutineScope lets handlePushOpen call launch directly.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * Koin resolves each of these injected dependencies on first access, not when the receiver is
     * built.
     */
    private val appConfigRepository: AppConfigRepository by inject()

    private val accountManager: AccountManager by inject()

    private val deviceManager: DeviceManager by inject()

    private val tokenRepository: TokenRepository by inject()

    private val pushStorage: PushStorage by inject()

    companion object {}

    /**
     * PUSH CARD ONCLICK ACTION
     */
    override fun onPushOpen(context: Context, bundle: Bundle, obsalioPushObject: ObsalioPushObject) {
        Timber.d("onPushOpen: ID is ${obsalioPushObject.pushId}")
        handlePushOpen(context, obsalioPushObject)
    }

    /**
     * PUSH BUTTON CLICK ACTION
     */
    override fun onPushButtonClicked(
        context: Context?,
        extras: Bundle?,
        pushObject: ObsalioPushObject?
    ) {
        // The extras bundle is required here because it carries the clicked button index; context
        // is needed for the notification manager and the composer.
        if (pushObject == null || context == null || extras == null) {
            return
        }
        // The payload is decoded afresh in each callback; messageId, pushAccountId and a matching
        // local account must all resolve before any button acts.
        val pushPayload = NewMessagePushModel.fromObsalioPush(pushObject)
        val messageId = pushPayload.messageId
        Timber.d("onPushButtonClicked: push messageId is $messageId")
        if (messageId == null) {
            return
        }
        val pushAccountId = pushPayload.pushAccountId
        Timber.d("onPushButtonClicked: pushAccountId is $pushAccountId")
        if (pushAccountId == null) {
            return
        }
        // A push account id that no local account maps to is dropped silently, with nothing shown
        // to the user.
        val accountId = accountManager.getAccountIdByPushId(pushAccountId)
        if (accountId == null) {
            return
        }
        Timber.d("onPushButtonClicked: getAccountIdFromPushAccountId is $accountId")
        // Bundle.getInt returns 0 when the key is absent, so a missing index selects the first
        // button. The range check then rejects anything outside the actions list, e.g. index 2
        // when there are two actions.
        val index = extras.getInt("key.clicked.button.index")
        if (index !in 0..< pushObject.interactiveActions.size) {
            return
        }
        val actionIconName = pushObject.interactiveActions[index].actionIconName
        Timber.d("onPushButtonClicked: button actionIconName: $actionIconName")
        val notificationManager = NotificationManagerCompat.from(context)

        // Buttons are told apart by icon name and only the two matched names act. In both cases
        // the notification is cancelled by its instance id after the action is started.
        when (actionIconName) {
            "obsalio_ic_action_mail" -> {
                // Selecting the push's account first makes the composer open under the account
                // that owns the message.
                accountManager.setLastSelectedAccountId(accountId)
                startReplyAllComposer(context, messageId)
                val notificationId = pushObject.pushInstanceId
                notificationManager.cancel(notificationId.toInt())
            }

            "obsalio_ic_action_trash" -> {
                // The trash move is asynchronous, so the notification is cancelled without waiting
                // for it to finish.
                moveMessageToTrash(messageId)
                val notificationId = pushObject.pushInstanceId
                notificationManager.cancel(notificationId.toInt())
            }

            else -> {
                // do nothing
            }
        }
    }

    /**
     * Carousel selections, dismissals and registrations are only logged.
     */
    override fun onCarouselObjectSelected(
        context: Context?,
        extras: Bundle?,
        pushObject: ObsalioPushObject?,
        carouselIndex: Int,
        carouselObject: ObsalioCarouselObject?
    ) {
        Timber.d("onCarouselObjectSelected: Carousel object selected.")
    }

    /**
     * PUSH RECEIVE ACTION
     */
    override fun onPushReceive(
        context: Context?,
        extras: Bundle?,
        pushObject: ObsalioPushObject?
    ) {
        // Unlike the button callback, a null extras bundle is accepted here.
        if (pushObject == null || context == null) {
            return
        }
        val pushPayload = NewMessagePushModel.fromObsalioPush(pushObject)
        val messageId = pushPayload.messageId
        Timber.d("push messageId is $messageId")
        if (messageId == null) {
            return
        }
        val pushAccountId = pushPayload.pushAccountId
        Timber.d("pushAccountId is $pushAccountId")
        if (pushAccountId == null) {
            return
        }
        val accountId = accountManager.getAccountIdByPushId(pushAccountId) ?: return

        // Feature-flag handling, the download request, the badge update and the event post run in
        // this order. Each runs only after messageId, pushAccountId and a local account id have
        // all resolved.
        handleFeatureFlag(context, pushObject, accountId)

        // The download is keyed by the push account id and message id, not by the local account
        // id.
        FullMessageDownloadWork.enqueueDownload(
            context = context,
            pushId = pushAccountId,
            messageId = messageId
        )

        updateBadgeForPush(context, pushObject)

        Timber.d("onPushReceive: Push received with id: ${pushObject.pushId} and pushAccountId: $pushAccountId")

        Timber.i(
            "Push data is conversationId = ${pushPayload.conversationId}, " +
                    "event key =${pushPayload.eventKey}, " +
                    "messageId =${pushPayload.messageId}, " +
                    "unread count =${pushPayload.unreadCount}"
        )

        // Subscribers receive the local account id resolved above, paired with the push id.
        EventBus.post(PushAction.Receive(pushObject.pushId, accountId))
    }

    override fun onPushDismiss(context: Context?, extras: Bundle?, obsalioPushObject: ObsalioPushObject?) {
        Timber.d("onPushDismiss: Push dismissed.")
    }

    override fun onPushRegister(context: Context?, pushUserId: String?, pushToken: String?) {
        Timber.d("onPushRegister: Push registered.")
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity. The message is
     * always opened with the inbox folder id.
     */
    private fun startReplyAllComposer(context: Context, messageId: String) {
        val intent = Intent(context, EmailComposerActivity::class.java).apply {
            action = "composerActionReplyAll"
            putExtra("composerExistingMessageId", messageId)
            putExtra(
                "composerExistingFolderId",
                MailFolder.idOf(MailFolder.INBOX)
            )
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * CheckResult is suppressed because the returned Disposable is not kept. The export runs on
     * the io scheduler and its result is handled on the main thread.
     */
    @SuppressLint("CheckResult")
    private fun sendLogFromSilentPush(context: Context, accountId: String) {
        val sendFeedbackMessage = "silentPushLog"
        // just() builds DeviceInfo on the calling thread. The map step, which builds UserLogInfo
        // and exports the log file, runs on io because subscribeOn applies upstream.
        Single
            .just(DeviceInfo(context))
            .map {
                val userLogInfo = UserLogInfo(
                    accountId = accountId,
                    context = context,
                    maskedDeviceId = deviceManager.getMaskedDeviceId(accountId),
                    accountManager = accountManager,
                    tokenRepository = tokenRepository
                )
                LogFileExporter.exportLogFile(
                    userMessage = sendFeedbackMessage,
                    logPath = appConfigRepository.logDirectory,
                    logFileName = appConfigRepository.logFileName,
                    numberOfLogFileLimit = appConfigRepository.connectTimeout,
                    userLogInfo = userLogInfo,
                    deviceInfo = it
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Feedback work is enqueued for any file the export returns; the exists-and-txt
                // check that follows only picks which debug line is logged.
                buildAndEnqueueFeedback(it, context, accountId, sendFeedbackMessage)
                if (it.exists() && it.extension == "txt") {
                    Timber.d("Silent push log successfully send $it")
                } else {
                    Timber.d("Log file doesn't exist or corrupted for online. Log file type is: ${it.extension}")
                }
            }, {
                // Export errors are only logged, and no feedback work is enqueued in that case.
                Timber.d("Silent push log failed with $it")
            })
    }

    /**
     * WorkManager holds the request until a network connection is available. SendFeedbackWork then
     * receives the account id, the log file's absolute path, the message and the EXTERNAL log type
     * as input.
     */
    private fun buildAndEnqueueFeedback(it: File, context: Context, accountId: String, sendFeedbackMessage: String) {
        val inputData = Data.Builder()
            .putString("sendFeedbackMessageAccountId", accountId)
            .putString("logFilePath", it.absolutePath)
            .putString("sendFeedbackMessage", sendFeedbackMessage)
            .putString("sendFeedbackIsInternal", PushLogType.EXTERNAL.value)
            .build()

        val sendFeedbackWork = OneTimeWorkRequest.Builder(SendFeedbackWork::class.java)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .setInputData(inputData)
            .build()

        WorkManager.getInstance(context).enqueue(sendFeedbackWork)
    }

    /**
     * Only the LOG flag has an action; every other value fromObsalioPush returns is ignored.
     */
    private fun handleFeatureFlag(context: Context, pushObject: ObsalioPushObject, accountId: String) {
        val pushFeatureFlag = PushFeatureFlag.fromObsalioPush(pushObject)
        Timber.d("push featureFlag is $pushFeatureFlag")
        when (pushFeatureFlag) {
            PushFeatureFlag.LOG -> sendLogFromSilentPush(context, accountId)
            else -> {
                /* DO NOTHING */
            }
        }
    }

    /**
     * New-message pushes raise the badge by one, while silent pushes replace it with the count
     * carried in the payload's custom JSON.
     */
    private fun updateBadgeForPush(context: Context, pushObject: ObsalioPushObject?) {
        if (pushObject == null) {
            return
        }
        when (PushType.fromPushObject(pushObject)) {
            PushType.NEW_MESSAGE -> BadgeCounter.increaseBadgeCount(context)
            PushType.SILENT -> {
                // Any exception while reading the count or setting the badge is logged and
                // swallowed, so a silent push without a usable count does not stop onPushReceive.
                try {
                    val badgeCount = pushObject.customJson["_nm_badge_count"].asInt
                    BadgeCounter.setBadgeCountDirect(context, badgeCount)
                } catch (it: Exception) {
                    Timber.d("error while getting _nm_badge_count $it")
                }
            }
            else -> {
                /* DO NOTHING */
            }
        }
    }

    private fun moveMessageToTrash(messageId: String) {
        // The push supplies only a message id, so the move is requested in each account's Koin
        // scope, using the inbox folder id as the source. With no accounts, nothing is moved.
        val accountIds = accountManager.accountIds()
        val subscriptions = mutableListOf<Disposable>()
        accountIds.forEach { accountId ->
            val mailListRepository = getKoin().getScope(accountId).get<MailListRepository>()
            // Each move is subscribed on io and its outcome is only logged.
            subscriptions.add(
                mailListRepository.moveToTrash(
                    listOf(messageId),
                    MailFolder.idOf(MailFolder.INBOX)
                )
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                        {
                            Timber.d("onPushButtonClicked: messageId = $messageId moveMessageToTrash success")
                        },
                        {
                            Timber.e(it, "onPushButtonClicked: messageId = $messageId moveMessageToTrash failed")
                        }
                    )
            )
        }
    }

    /**
     * Only NEW_MESSAGE and UNKNOWN push types open a screen; other types are ignored.
     */
    private fun handlePushOpen(context: Context?, pushObject: ObsalioPushObject) {
        val pushType = PushType.fromPushObject(pushObject)
        Timber.d("onPushOpen: pushType is $pushType")
        when (pushType) {
            PushType.NEW_MESSAGE -> {
                // Runs on the main dispatcher of this receiver's scope; each return@launch below
                // ends only this coroutine.
                launch {
                    val pushPayload = NewMessagePushModel.fromObsalioPush(pushObject)
                    val pushAccountId = pushPayload.pushAccountId
                    if (pushAccountId == null) {
                        Timber.w("pushAccountId is null")
                        return@launch
                    }
                    Timber.d("push account id is $pushAccountId")
                    // The lookup may return null. It is passed as is, and a null result from
                    // fromNewMessage is treated as no account able to handle the push.
                    val accountId = accountManager.getAccountIdByPushId(pushAccountId)
                    val pushReceiveObject = PushReceiveObject.fromNewMessage(pushPayload, accountId)
                    if (pushReceiveObject == null) {
                        Timber.w("pushObject is null, probably no account found to handle")
                        if (context != null) {
                            context.showToast(StringResources.pushAccountNotFound)
                        }
                        return@launch
                    } else {
                        // The push data is saved before the account switch, the Open event and the
                        // activity start. All three use the account id from this object rather
                        // than the lookup above.
                        pushStorage.savePushData(pushReceiveObject)
                    }
                    accountManager.setLastSelectedAccountId(pushReceiveObject.accountId)
                    EventBus.post(PushAction.Open(pushObject.pushId, pushReceiveObject.accountId))
                    // Because context may be null here, the data is saved and the event posted
                    // even when no activity can be started.
                    if (context != null) {
                        context.startActivity(createPushOpenIntent(context))
                    }
                }
            }
            PushType.UNKNOWN -> {
                Timber.d("Unknown pushType $pushType, starting default activity")

                // SINGLE_TOP with CLEAR_TOP reuses an existing mail list instance instead of
                // stacking a new one, and NEW_TASK allows starting from a non-Activity context.
                context?.startActivity(
                    Intent(context, MailListActivity::class.java)
                        .setFlags(
                            Intent.FLAG_ACTIVITY_SINGLE_TOP or
                                    Intent.FLAG_ACTIVITY_NEW_TASK or
                                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                )
            }

            else -> {
                /* DO NOTHING */
            }
        }
    }

    /**
     * When the distribution channel resolves to a forced update, the push opens StartActivity
     * instead of the mail list. Both intents get the same action string and the same flags.
     */
    private fun createPushOpenIntent(context: Context): Intent {
        return (
            if (appConfigRepository.distributionChannel.resolveUpdateAction() == UpdateAction.ForceUpdate) {
                Intent(context, StartActivity::class.java)
            } else {
                Intent(context, MailListActivity::class.java)
            }
            )
            .setAction("PUSH_OPEN_INTENT_ACTION")
            .setFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP or
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
    }
}
