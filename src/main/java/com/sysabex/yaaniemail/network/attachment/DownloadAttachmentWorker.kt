/*
 * Background WorkManager job that downloads one email attachment over IMAP into the device's
 * Downloads, then tries to open it. enqueueDownload packs the message, folder, attachment and
 * body-part identifiers into the input data under a unique name built by uniqueWorkName. The
 * worker reads them back, opens the folder read-only through the selected account's
 * StoreConnector, and streams the body part to a file. On API 29 and later the file goes through
 * MediaStore and the worker posts its own completion notification; older versions write a File
 * directly and register it with DownloadManager. The cancel action passes the same unique name to
 * CancelDownloadBroadcastReceiver.
 */
package com.sysabex.yaaniemail.network.attachment

import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ForegroundInfo
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.sun.mail.imap.IMAPFolder
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.network.clients.JakartaMailClient
import com.sysabex.yaaniemail.network.extentions.closeIfOpen
import com.sysabex.yaaniemail.network.extentions.isGmail
import com.sysabex.yaaniemail.network.extentions.openFolderReadOnly
import com.sysabex.yaaniemail.network.imap.StoreConnector
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

class DownloadAttachmentWorker(private val context: Context, parameter: WorkerParameters) : CoroutineWorker(context, parameter),
    KoinComponent {

    /**
     * Notification manager, used to create
     * progress notification
     */
    private val notificationManager = NotificationManagerCompat.from(context)

    /**
     * Helper for selected account.
     */
    private val accountManagerLazy = inject<AccountManager>()

    /**
     * Resolved on first read; the imapClientLazy initializer below reads it during construction to
     * pick the account's Koin scope.
     */
    private val accountManager: AccountManager
        get() = accountManagerLazy.value

    /**
     * IMAP client from the selected account's scope, lazy initialized
     * as it needs to get connection service.
     * Make sure that we only create one instance of this
     * IMAP client by using the SYNCHRONIZED thread safety mode.
     */
    private val imapClientLazy = getKoin().getScope(accountManager.selectedAccountId).let { scope ->
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) { scope.get<StoreConnector>() }
    }

    /**
     * Reading this resolves the StoreConnector from the scope of the account that was selected
     * when the worker was built, not the one selected at the time of access.
     */
    private val imapClient: StoreConnector
        get() = imapClientLazy.value

    /**
     * messageId to fetch the message
     */
    private val messageId = inputData.getString(KEY_MESSAGE_ID)
        ?: throw IllegalArgumentException("messageId cannot be empty or null")

    /**
     * Attachment reference to fetch from the message above.
     */
    private val attachmentId = inputData.getString(KEY_ATTACHMENT_ITEM)
        ?: throw IllegalArgumentException("attachment id cannot be empty or null")

    /**
     * File name of the attachment. Needed while naming it.
     */
    private val attachmentName = inputData.getString(KEY_ATTACHMENT_NAME)
        ?: throw IllegalArgumentException("attachment name cannot be empty or null")


    /**
     * Uses the same unique name as enqueueDownload, so the notification's cancel action targets
     * exactly this work.
     */
    override suspend fun getForegroundInfo(): ForegroundInfo = createForegroundInfo(attachmentName, uniqueWorkName(messageId, attachmentName, attachmentId))

    override suspend fun doWork(): Result {

        // folderId and bodyPartNumber are read here, before the try, so a missing value escapes
        // doWork instead of becoming Result.failure; the other three keys fail earlier, while the
        // worker is constructed.
        val folderId =
            inputData.getString(KEY_FOLDER_ID) ?: throw IllegalArgumentException("folderId cannot be empty or null")
        val bodyPartNumber = inputData.getString(KEY_BODYPART_NUMBER)
            ?: throw IllegalArgumentException("bodyPartNumber cannot be empty or null")

        try {
            downloadAttachment(messageId, folderId, attachmentName, bodyPartNumber)

            // Below API 29 the file is registered through addCompletedDownload with its
            // notification flag set, so only newer versions need this notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                showCompletedNotification(attachmentName)
        } catch (e: Exception) {
            Timber.e(e, "DownloadAttachmentWorker Exception")
            return Result.failure()
        }

        return Result.success()
    }


    /**
     * Runs inside doWork. Any exception is logged and rethrown so doWork reports failure. A
     * missing body part, a failed MediaStore insert or a null output stream returns without
     * writing or opening anything.
     */
    private fun downloadAttachment(
        messageId: String,
        folderId: String,
        attachmentName: String,
        bodyPartNumber: String
    ) {
        var messageFolder: IMAPFolder? = null
        val fileUri: Uri?
        try {
            // The cast throws if the store hands back a different folder type; the catch below
            // logs and rethrows it. The folder must be opened before messages are fetched from it.
            messageFolder = imapClient.connectedService.defaultFolder.getFolder(folderId) as IMAPFolder
            messageFolder.openFolderReadOnly()

            // Throws if no message matches the id; the catch below logs it and rethrows so the
            // work fails.
            val message = JakartaMailClient.getMessagesByIds(listOf(messageId), messageFolder)[0]
            // Null means no part matched the number; the method then returns without saving
            // anything.
            val bodyPart = JakartaMailClient.getBodyPartByNumber(message, bodyPartNumber) ?: return

            // Keeps only the media type: "IMAGE/JPEG; name=a.jpg" becomes "IMAGE/JPEG", and with
            // no ';' the whole header is kept. For Gmail it is then lowercased to "image/jpeg".
            var mimeType: String? = bodyPart.contentType.substringBefore(';')
            if (imapClient.connectedService.isGmail) {
                mimeType = mimeType?.lowercase()
            }

            // API 29 and later insert a row into MediaStore.Downloads and write through its
            // content URI instead of a File path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                val resolver = applicationContext.contentResolver
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, attachmentName)
                    put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                }

                // A null URI means the row could not be created; the method returns without
                // writing.
                val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
                    ?: return

                // The body part is copied only when the resolver returns an output stream;
                // copyStream closes both streams.
                val outputStream = resolver.openOutputStream(uri)
                outputStream?.let {
                    val inputStream: InputStream = bodyPart.inputStream
                    copyStream(inputStream, outputStream)
                } ?: return

                fileUri = uri
            } else {
                // Before API 29 the file is written straight into the public Downloads directory.
                val downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                // File(...).name drops any directory part of the attachment name, so
                // "../docs/report.pdf" becomes "report.pdf"; uniqueFile then avoids names already
                // taken.
                val file = uniqueFile(downloadFolder, File(attachmentName).name)
                // The trailing separator keeps a sibling such as "Download2/x" from passing a
                // prefix test meant for "Download/"; the check rejects any name whose canonical
                // path still lands outside the folder.
                val downloadFolderPath = downloadFolder.canonicalPath + File.separator
                if (!file.canonicalPath.startsWith(downloadFolderPath)) {
                    throw IllegalArgumentException("attachment name resolves outside of the download folder")
                }
                val output = BufferedOutputStream(FileOutputStream(file))

                val inputStream: InputStream = bodyPart.inputStream
                copyStream(inputStream, output)

                // At this point copyStream should have ensured the output buffer stream is closed.
                val downloadManager = applicationContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                // Registers the written file with DownloadManager, using the file name as title
                // and description. The file is marked scannable by the media scanner, and the last
                // true asks the system to show its completed-download notification.
                downloadManager.addCompletedDownload(
                    file.name,
                    file.name,
                    true,
                    mimeType,
                    file.path,
                    file.length(),
                    true
                )

                // save the uri in a variable just to reuse the same code for opening the file.
                fileUri = FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName + ".fileprovider",
                    file
                )
            }

            // Downloading has completed, let's open the file.
            if (fileUri != null && mimeType != null) {
                // Both branches end with a content URI, from MediaStore or FileProvider, which the
                // viewer app reads through the grant flag set in openFile.
                openFile(fileUri, mimeType)
            }
        } catch (e: Exception) {
            Timber.e(e, "exception in downloadAttachmentWorker")
            throw e
        } finally {
            // Runs on every exit, including the early returns and the case where getFolder threw
            // and messageFolder is still null.
            messageFolder.closeIfOpen()
        }
    }

    /**
     * Tries to open file with [mimeType] for user.
     * If there is no application to open it, writes a log.
     */
    private fun openFile(fileUri: Uri, mimeType: String) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        // The type is lowercased again because only Gmail types were lowercased earlier, and
        // intent MIME matching is case-sensitive.
        intent.setDataAndType(fileUri, mimeType.lowercase())

        // The read grant lets the receiving app open the content URI; NEW_TASK is required because
        // the worker's context is not an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        try {
            // A missing viewer is only logged, so the download still counts as successful.
            ContextCompat.startActivity(context, intent, null)
        } catch (e: ActivityNotFoundException) {
            Timber.w("Attempt to open file is failed. Phone doesn't have app to open file with $mimeType mimeType")
        }
    }


    /**
     * Buffered version of the stream copying.
     */
    private fun copyStream(input: InputStream, output: OutputStream) {
        // Both streams are closed here on every exit; callers must not reuse them.
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)

        // Copies in DEFAULT_BUFFER_SIZE chunks until read returns -1; a read of zero bytes writes
        // nothing and loops again.
        input.use {
            output.use {
                var bytesRead = input.read(buffer)
                while (bytesRead >= 0) {
                    // Check if the download has been cancelled
                    if (isStopped) {
                        // closing the streams makes the following write fail, which stops the copy
                        input.close()
                        output.close()
                    }
                    output.write(buffer, 0, bytesRead)
                    bytesRead = input.read(buffer)
                }
            }
        }
    }

    /**
     * To make sure we don't overwrite files.
     */
    private fun uniqueFile(path: File, baseName: String): File {
        // Tries the plain name first, then name(1), name(2) and so on until one doesn't exist.
        // With report.pdf taken the result is report(1).pdf, and a name with no dot, such as
        // notes, becomes notes(1).
        var file = File(path, baseName)
        var index = 1

        while (file.exists()) {
            // Only the last dot splits off the extension, so archive.tar.gz becomes
            // archive.tar(1).gz.
            val nameWithoutExtension = baseName.substringBeforeLast('.')
            val nameIndex = "$nameWithoutExtension($index)"
            val extension = baseName.substringAfterLast('.', "")
            val newName = if (extension.isEmpty()) nameIndex else nameIndex + '.' + extension
            file = File(path, newName)
            index++
        }
        return file
    }

    /**
     * We are required to create a notification channel
     * to have a foreground service.
     */
    private fun createNotificationChannel() {
        // Creates the channel only once; later calls find it by CHANNEL_ID and skip. Callers run
        // this only on API 26 and later.
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null
        ) {
            // The channel id doubles as the user-visible channel name. Low importance keeps the
            // ongoing download notification silent.
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun createForegroundInfo(
        fileName: String,
        workerUniqueId: String
    ): ForegroundInfo {
        // Notification channels exist only from API 26 on.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }

        // The intent carries the unique work name so the receiver can cancel this work by name.
        val cancelIntent = Intent(applicationContext, CancelDownloadBroadcastReceiver::class.java)
        cancelIntent.putExtra(KEY_WORKER_ID, workerUniqueId)
        // FLAG_IMMUTABLE only exists from API 23; older versions pass only FLAG_UPDATE_CURRENT.
        val pendingIntentFlag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT

        val cancelPendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            0, cancelIntent, pendingIntentFlag
        )
        // Ongoing, so the user can't swipe it away while the download runs; the cancel action
        // fires the broadcast built above.
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setContentTitle(fileName)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setOngoing(true)
            .addAction(0, applicationContext.getString(android.R.string.cancel), cancelPendingIntent)
            .build()

        // WorkManager shows this notification when it has to run the work in the foreground.
        return ForegroundInfo(FOREGROUND_NOTIFICATION_ID, notification)
    }

    /**
     * Handles 'cancel download' action click.
     * Cancels the worker and the download.
     */
    class CancelDownloadBroadcastReceiver : BroadcastReceiver() {

        /**
         * Nested, not inner, so it can be created without a worker instance and finds the work
         * only by its unique name. Cancelling marks the running worker stopped, which copyStream
         * checks between writes.
         */
        override fun onReceive(context: Context, intent: Intent?) {
            val uniqueWorkName = intent?.getStringExtra(KEY_WORKER_ID)
            if (uniqueWorkName != null) {
                WorkManager.getInstance(context).cancelUniqueWork(uniqueWorkName)
            }
        }
    }

    /**
     * Shows download completed notification
     * just like other download senders does
     */
    private fun showCompletedNotification(fileName: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
        // Tapping the notification opens the system list of downloads rather than the file itself.
        val intent = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
        // FLAG_IMMUTABLE requires API 23; older versions pass no flags.
        val pendingIntentFlag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, pendingIntentFlag)
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setContentTitle(fileName)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentIntent(pendingIntent)
            .build()

        // A fixed id means each finished download replaces the previous completed notification.
        notificationManager.notify(FINISHED_NOTIFICATION_ID, notification)
    }

    companion object {

        private const val FOREGROUND_NOTIFICATION_ID = 5001
        private const val FINISHED_NOTIFICATION_ID = 5002

        /**
         * Used as both channel id and visible name, so changing it creates a new channel on
         * devices that already have the old one.
         */
        private const val CHANNEL_ID = "Downloading attachment"

        /**
         * Attachment id to download
         */
        const val KEY_ATTACHMENT_ITEM = "key_attachment_list_item"

        /**
         * Attachment name
         */
        const val KEY_ATTACHMENT_NAME = "key_attachment_name"

        /**
         * MessageId
         */
        const val KEY_MESSAGE_ID = "key_message_id"

        /**
         * Folder id to be fetched
         */
        const val KEY_FOLDER_ID = "key_folder_id"

        /**
         * Needed for fetching body part
         */
        const val KEY_BODYPART_NUMBER = "key_bodypart_number"

        /**
         * Id to be fetched while cancelling work
         */
        const val KEY_WORKER_ID = "key_worker_id"

        /**
         * @param bodyPartNumber Part number of a body part.
         */
        fun enqueueDownload(
            context: Context,
            folderId: String,
            messageId: String,
            attachmentId: String,
            attachmentName: String,
            bodyPartNumber: String
        ) {

            // Expedited when quota allows, otherwise it runs as ordinary work; it waits for any
            // connected network.
            val request = OneTimeWorkRequestBuilder<DownloadAttachmentWorker>()
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )

                .setInputData(
                    Data.Builder()
                        .putString(KEY_MESSAGE_ID, messageId)
                        .putString(KEY_ATTACHMENT_ITEM, attachmentId)
                        .putString(KEY_ATTACHMENT_NAME, attachmentName)
                        .putString(KEY_FOLDER_ID, folderId)
                        .putString(KEY_BODYPART_NUMBER, bodyPartNumber)
                        .build()
                )
                .build()

            // REPLACE cancels an already queued or running download for the same message, name and
            // attachment and starts this one afresh.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    uniqueWorkName(messageId, attachmentName, attachmentId),
                    ExistingWorkPolicy.REPLACE, request
                )
        }

        /**
         * For messageId m1, attachmentName a.pdf and attachmentId 7 this gives m1_a.pdf_7.
         * enqueueDownload, getForegroundInfo and the cancel receiver all rely on this same string.
         */
        fun uniqueWorkName(messageId: String, attachmentName: String, attachmentId: String) = "${messageId}_${attachmentName}_$attachmentId"
    }

}
