/*
 * Handles taps on the action buttons of mail notifications, which arrive as broadcasts. onReceive
 * reads the notification, action, message and push account ids from the intent, keeps the
 * broadcast alive with goAsync and does the work in a coroutine on a new SupervisorJob scope. A
 * reply-all action builds a composer activity intent, wraps it in a PendingIntent and sends it. A
 * delete action marks the message in DeletedMessageCache, dismisses the notification and moves the
 * message from inbox to trash through objects taken from the account's Koin scope.
 */
package com.sysabex.yaaniemail.main.shell.obsalio

import folders.FolderInfo
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.types.FolderType
import com.sysabex.yaaniemail.repository.messages.MessageDetailRepository
import com.sysabex.yaaniemail.ui.email.composer.activities.EmailComposerActivity
import com.sysabex.yaaniemail.mails.ui.email.interaction.MailAction
import com.sysabex.yaaniemail.mails.ui.email.interaction.MessageInteractor
import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import io.reactivex.schedulers.Schedulers

/**
 * Being a KoinComponent lets it inject AccountManager and open per-account scopes through getKoin.
 */
class NotificationActionReceiver : BroadcastReceiver(), KoinComponent {
    private val accountManager: AccountManager by inject()
    
    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        // If the extra is absent this is -1, and that value still goes to cancel and into the
        // composer intent.
        val notificationId = intent.getIntExtra("notification_id", -1)
        val actionId = intent.getStringExtra("action_id")
        val messageId = intent.getStringExtra("messageId")
        val pushAccountId = intent.getStringExtra("pushAccountId")
        
        Timber.d("NotificationActionReceiver: notificationId=$notificationId, actionId=$actionId, messageId=$messageId, pushAccountId=$pushAccountId")
        
        // Keeps the broadcast open after onReceive returns, until finish is called in the finally
        // block, so the coroutine work can complete.
        val pendingResult = goAsync()
        // A new job is made for each broadcast and cancelled in the finally block, so no coroutine
        // of this call outlives it.
        val job = SupervisorJob()
        val scope = CoroutineScope(job + Dispatchers.Default)
        
        scope.launch {
            try {
                // Any other action id, null included, matches no branch, so only the finally block
                // runs.
                when (actionId) {
                    "PN_MAIL_RALL" -> {
                        val replyIntent = buildReplyAllIntent(context, messageId, pushAccountId, notificationId)
                        val pendingIntent = buildActivityPendingIntent(context, replyIntent)
                        
                        try {
                            // A failed send is logged here and not rethrown, so the outer handlers
                            // are not reached.
                            pendingIntent.send()
                            Timber.d("Successfully sent PendingIntent for reply all action")
                        } catch (e: Exception) {
                            Timber.e(e, "Failed to send PendingIntent for reply all: ${e.message}")
                        }
                    }
                    "PN_MAIL_DELETE" -> {
                        Timber.d("Processing delete action for messageId: $messageId")
                        
                        // Immediately mark message as deleted to prevent new notifications
                        messageId?.let {
                            // Marked before the notification is cancelled and the message is
                            // moved, so it holds even if the move later fails.
                            DeletedMessageCache.markMessageAsDeleted(it)
                            Timber.d("Pre-emptively marked message $it as deleted to prevent new notifications")
                        }
                        
                        val notificationManager =
                            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                        
                        // Dismiss the notification the action came from
                        notificationManager.cancel(notificationId)
                        Timber.d("Tried to cancel notificationId: $notificationId and customNotificationId: $notificationId")
                        
                        // Move the message to trash
                        if (messageId != null && pushAccountId != null) {
                            // The notification is already gone at this point, whether or not the
                            // move succeeds.
                            moveMessageToTrash(messageId, pushAccountId)
                        } else {
                            Timber.e("Cannot delete message: messageId=$messageId, pushAccountId=$pushAccountId")
                        }
                    }
                }
            } catch (e: CancellationException) {
                Timber.d(e, "Receiver cancelled")
                // Rethrown so that cancellation of the coroutine is not logged and swallowed like
                // an ordinary failure.
                throw e
            } catch (e: Exception) {
                Timber.e(e, "Receiver failed: ${e.message}")
            } finally {
                // goAsync needs a matching finish; in finally it runs after success, failure or
                // cancellation alike.
                pendingResult.finish()
                job.cancel()
            }
        }
    }
    
    /**
     * Null messageId or pushAccountId values are put into the intent as they are.
     */
    private fun buildReplyAllIntent(
        context: Context,
        messageId: String?,
        pushAccountId: String?,
        notificationId: Int,
    ): Intent {
        return Intent(context, EmailComposerActivity::class.java).apply {
            action = "composerActionReplyAll"
            putExtra("composerExistingMessageId", messageId)
            putExtra("pushAccountId", pushAccountId)
            putExtra("notification_id", notificationId)
            
            // Try to get the actual INBOX folder ID, fallback to "INBOX" if not found
            val inboxFolderId = try {
                // The folder id is found by mapping the push id to an account id, then taking
                // FolderInfo from that account's scope. If no account is found, or the scope
                // lookup throws, the literal "INBOX" is used.
                val accountId = pushAccountId?.let { accountManager.getAccountIdByPushId(it) }
                if (accountId != null) {
                    val folderInfo = getKoin()
                        .getScope(accountId)
                        .get<FolderInfo>()
                    folderInfo.getFolderId(FolderType.INBOX)
                } else {
                    "INBOX"
                }
            } catch (e: Exception) {
                Timber.w(e, "Failed to get folder info, using fallback")
                "INBOX"
            }
            
            putExtra("composerExistingFolderId", inboxFolderId)
            // NEW_TASK is needed to start an activity from a receiver context, which is not an
            // activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
    }
    
    private fun buildActivityPendingIntent(
        context: Context,
        intent: Intent,
    ): PendingIntent {
        // From Android 12 (S) a PendingIntent must state its mutability, so FLAG_IMMUTABLE is
        // added there. UPDATE_CURRENT replaces the extras of a matching existing PendingIntent.
        val flags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        
        return PendingIntent.getActivity(
            context,
            generateRequestCode(),
            intent,
            flags,
        )
    }
    
    private fun generateRequestCode(): Int {
        // Keeps the low 32 bits of the current millis and reads them as an Int, which can be
        // negative. For example, 0x100000005 gives 5. Two calls in the same millisecond get the
        // same code.
        return (System.currentTimeMillis() and 0xFFFFFFFF).toInt()
    }
    
    /**
     * Returns early when the push id maps to no account. Other failures are logged and swallowed,
     * and cancellation is rethrown.
     */
    private suspend fun moveMessageToTrash(messageId: String, pushAccountId: String) {
        try {
            // Resolve the real account ID from pushAccountId before opening the account scope
            val accountId = accountManager.getAccountIdByPushId(pushAccountId)
            
            if (accountId == null) {
                Timber.e("Cannot find account for pushAccountId: $pushAccountId")
                return
            }
            
            Timber.d("Using account $accountId for delete operation (from pushAccountId: $pushAccountId)")
            
            // Open the account scope with the resolved account ID
            val accountScope = getKoin().getScope(accountId)
            val messageInteractor = accountScope.get<MessageInteractor>()
            val foldersRepository = accountScope.get<FoldersRepository>()
            val folderInfo = accountScope.get<FolderInfo>()
            
            // Wait for the folders to be loaded before resolving folder IDs
            foldersRepository.fetchFolders().subscribeOn(Schedulers.io()).await()
            
            val inboxFolderId =
                folderInfo
                    .getFolderId(FolderType.INBOX)
            val trashFolderId =
                folderInfo
                    .getFolderId(FolderType.TRASH)
            
            val mailDetailRepository = accountScope.get<MessageDetailRepository>()
            // The message is looked up only in the inbox, so a message stored in another folder
            // takes the failure path and is logged.
            val mail = mailDetailRepository
                .getMailItem(messageId, inboxFolderId)
                .await() // Get item from source folder
            
            Timber.d("moveMessageToTrash: messageId = ${mail.remoteId}, sourceFolderId = $inboxFolderId, destinationFolderId = $trashFolderId, accountId = $accountId")
            val moveAction =
                MailAction.MoveAction(
                    ids = listOf(mail.remoteId),
                    folderId = inboxFolderId,
                    targetFolderId = trashFolderId,
                )
            messageInteractor.handleAction(moveAction)
            
            Timber.d("Successfully initiated move to trash for messageId: $messageId")
        } catch (e: CancellationException) {
            Timber.d(e, "moveMessageToTrash cancelled")
            throw e
        } catch (e: Exception) {
            Timber.e(e, "Failed to move message to trash: ${e.message}")
        }
    }
}
