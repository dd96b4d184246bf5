package com.sysabex.yaaniemail.repository.maillist.repository

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import app.network.api.AttachmentApi
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.models.Part
import com.sysabex.yaaniemail.database.YaaniMailDb
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.util.UUID
import json.GsonProvider
import logging.AppLogger

class PreviewAttachmentRepository(
        private val accountManager: AccountManager,
        private val database: YaaniMailDb,
        private val downloadAttachmentApi: AttachmentApi
) {

    /**
     * The path is stored only after the file is fully written, and the result completes only after
     * both database writes. A failed download skips the database step and surfaces as an error.
     */
    fun downloadFileInternalStorage(context: Context, attachment: AttachmentListItem,
                                    remoteMessageId: String): Completable {
        return downloadAndSaveItem(context, attachment).flatMapCompletable { previewFileLocalePath ->
            updatePreviewFileFullPathToDb(remoteMessageId, previewFileLocalePath, attachment)
        }
    }

    /**
     * Returns null for a null Uri, a Uri without a path, or any scheme other than file (a content
     * Uri is not passed through). With package "a.b", the FileProvider authority is
     * "a.b.fileprovider".
     */
    fun getAttachmentShareUri(context: Context, attachmentUri: Uri?): Uri? {
        val attachmentFilePath = attachmentUri?.path
        var attachmentShareUri: Uri? = null
        if (attachmentUri != null && attachmentFilePath != null) {
            val attachmentFileScheme = attachmentUri.scheme
            if (ContentResolver.SCHEME_FILE == attachmentFileScheme) {
                val attachmentFile = File(attachmentFilePath)
                val authority = String.format("%s.fileprovider", context.packageName)
                attachmentShareUri = FileProvider.getUriForFile(context, authority, attachmentFile)
            }
        }
        return attachmentShareUri
    }

    /**
     * The lookup runs at subscription on the subscriber's thread, since no scheduler is set. It
     * emits "" when no part matches or no path was recorded.
     */
    fun getPreviewPath(remoteMessageId: String, attachment: AttachmentListItem): Single<String> {
        return Single.fromCallable { findPreviewPath(remoteMessageId, attachment) }
    }

    /**
     * A null or empty list is filtered out, so the Completable finishes without deleting anything.
     * Despite the log text, an error is only logged here and still reaches the subscriber.
     */
    fun removePreviewFilesFromLocalStorageByFolderIdCompletable(folderId: String): Completable {
        return database.messageDetailsDao().findDetailsInFolder(folderId)
                .map { it.orEmpty() }
                .filter { detailsList: List<EntityMessageDetails> -> detailsList.isNotEmpty() }
                .flatMapCompletable { detailsList: List<EntityMessageDetails> ->
                    val detailsIdList = detailsList.map { it.id }
                    deletePreviewsForMessages(detailsIdList)
                }
                .doOnSubscribe { AppLogger.log("Executing preview file removing from locale storage for folder $folderId") }
                .doOnError { e ->
                    AppLogger.log("Executing preview file removing from locale storage for folder $folderId" +
                            " failed, but ignoring. $e")
                }
    }

    /**
     * The per-message deletions are merged so they run concurrently. An empty id list completes at
     * once, and because each deletion swallows its own errors, one missing message does not fail
     * the rest.
     */
    fun deletePreviewsForMessages(messageIdList: List<String>): Completable {
        return messageIdList.map {
            deletePreviewedAttachment(it)
        }.let {
            Completable.merge(it)
        }
    }

    /**
     * Matching is by part id against the stored JSON. Without a match, or with a null path, the
     * result becomes "".
     */
    private fun findPreviewPath(remoteMessageId: String, attachment: AttachmentListItem): String {
        val detailsStr = database.messageDetailsDao().getMessageParts(remoteMessageId)
        val details = EntityMessageDetails.parseParts(detailsStr)
        val fullAttachmentList = details.find { it.id == attachment.id }
        return fullAttachmentList?.previewFileLocaleFullPath.orEmpty()
    }

    /**
     * The attachment name keeps only the part after the last '/' or '\', so the file stays in the
     * account folder. The random UUID prefix makes each download a new file, e.g.
     * "docs/report.pdf" becomes "<uuid>.report.pdf".
     */
    private fun downloadAndSaveItem(context: Context, attachmentDownloadItem: AttachmentListItem): Single<String> {
        return downloadAttachmentApi.downloadAttachment(attachmentDownloadItem)
                .subscribeOn(Schedulers.io())
                .flatMap { responseBody ->
                    Single.create<String> {
                        // The folder is chosen by whichever account is selected when the body
                        // arrives, not when the download started.
                        val accountId = accountManager.selectedAccountId
                        val attachmentsDir = File(context.filesDir, "${accountId}_preview_files")
                        val attachmentName = "${attachmentDownloadItem.name}"
                                .substringAfterLast('/')
                                .substringAfterLast('\\')
                        val fileName = "${UUID.randomUUID()}.$attachmentName"
                        val file = File(attachmentsDir, fileName)
                        if (!file.exists()) {
                            attachmentsDir.mkdirs()
                        }
                        // If the write fails, the partial file is deleted and the exception is
                        // rethrown, which Single.create turns into onError.
                        val fileOutputStream = FileOutputStream(file)
                        try {
                            fileOutputStream.use { stream -> stream.write(responseBody) }
                        } catch (e: Exception) {
                            file.delete()
                            throw e
                        }

                        val previewFileLocalePath = "file://${file.absolutePath}"
                        AppLogger.log("PreviewFileLocalePath $previewFileLocalePath")

                        it.onSuccess(previewFileLocalePath)
                    }
                }
    }

    /**
     * Reads the parts JSON, sets the new path on the part with the same id, and writes the same
     * JSON to the details table and then the mail table, so both copies stay in step.
     */
    private fun updatePreviewFileFullPathToDb(remoteMessageId: String, previewFileLocalePath: String,
                                              attachment: AttachmentListItem): Completable {
        return Single.fromCallable { database.messageDetailsDao().getMessageParts(remoteMessageId) }
                .subscribeOn(Schedulers.io())
                .flatMapCompletable { attachments ->
                    val details = EntityMessageDetails.parseParts(attachments)
                    if (details.isNotEmpty()) {
                        // first throws NoSuchElementException when no part has this id. That error
                        // reaches onErrorResumeNext, where it is logged and passed on.
                        details.first { it.id == attachment.id }
                                .let { detail ->
                                    val index = details.indexOf(detail)
                                    if (index != -1) {
                                        // The copied list holds the same part objects, so setting
                                        // the path on the element also changes the parsed details
                                        // before serialization.
                                        val newList = ArrayList(details)
                                        newList[index].previewFileLocaleFullPath = previewFileLocalePath

                                        GsonProvider.get().toJson(newList).let {
                                            val fullUpdate = database.messageDetailsDao().updateMessageParts(remoteMessageId, it)
                                            val lightUpdate = database.mailDao().updateMailParts(remoteMessageId, it)
                                            // andThen starts the mail-table update only after the
                                            // details update completes.
                                            fullUpdate.andThen(lightUpdate)
                                        }
                                    } else {
                                        AppLogger.log("Preview file path not found for update on db." +
                                                " Updating is failed. previewFileLocalePath = $previewFileLocalePath")
                                        Completable.complete()
                                    }
                                }
                    } else {
                        // Nothing to update
                        Completable.complete()
                    }
                }.onErrorResumeNext {
                    // The error is logged and then re-emitted unchanged, so the caller still sees
                    // the failure.
                    AppLogger.e(it, "Unable to update file path $previewFileLocalePath to db")
                    Completable.error(it)
                }
    }

    /**
     * defer builds the query anew for each subscription. A null detail (requireNotNull) or a query
     * error is logged as a warning and turned into completion.
     */
    private fun deletePreviewedAttachment(remoteMessageId: String): Completable {
        return Completable.defer {
            database.messageDetailsDao()
                    .getDetail(remoteMessageId)
                    .subscribeOn(Schedulers.io())
                    .flatMapCompletable { messageDetail ->
                        requireNotNull(messageDetail).parts
                                .map { part ->
                                    AppLogger.log("deletePreviewedAttachment part: $part")
                                    createDeletePreviewCompletable(part)
                                }.let {
                                    Completable.merge(it)
                                }
                    }
                    .doOnError {
                        AppLogger.warn("parts for remoteMessageId = $remoteMessageId are missing")
                    }
                    .onErrorComplete()
        }
    }

    private fun previewFileExists(part: Part): Boolean {
        return part.previewFileLocaleFullPath?.let {
            it.startsWith("file://") && File(it.replace("file://", "")).exists()
        } ?: false
    }

    private fun createDeletePreviewCompletable(part: Part): Completable {
        return Completable.fromCallable {
            if (previewFileExists(part) && part.previewFileLocaleFullPath != null) {
                try {
                    part.previewFileLocaleFullPath?.let {
                        // The result of delete is ignored, and any exception is only logged, so
                        // this Completable always completes.
                        val fileFullPath = it.replace("file://", "")
                        val file = File(fileFullPath)
                        file.delete()
                    }
                } catch (e: Exception) {
                    AppLogger.e(e, "Error when delete file filepath =${part.previewFileLocaleFullPath}")
                }
            }
        }
    }

    companion object
}
