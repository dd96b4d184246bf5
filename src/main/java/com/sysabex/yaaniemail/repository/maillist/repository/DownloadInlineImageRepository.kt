/*
 * Downloads the inline images of mail parts and keeps them as local files. Each image is fetched
 * with Glide, sending the selected account's access token and device id as headers. The bitmap is
 * written as a PNG into a private directory for that account, and the part's path is then updated
 * in the JSON parts column of both the message-details table and the mail table. Each entry point
 * builds a list of InlineImageDownloadItem and hands it to downloadInlineImagesRx, which runs
 * fetchBitmap, then saveBitmapToStorage, then updateAttachmentPath for one item after another. The
 * delete methods remove those cached files for single messages or for a whole folder.
 */
package com.sysabex.yaaniemail.repository.maillist.repository

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.models.AttachmentModel
import com.sysabex.yaaniemail.data.models.Part
import com.sysabex.yaaniemail.data.types.AttachmentType
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.mails.usecase.CanAutoDownloadInlineImageUseCase
import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.repository.login.TokenRepository
import com.sysabex.yaaniemail.services.device.DeviceManager
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.utils.extensions.isNotNullOrEmpty
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails as LocalMessage
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.rxCompletable
import json.GsonProvider
import logging.AppLogger
import com.sysabex.yaaniemail.data.models.InlineImageDownloadItem
import java.io.File
import java.io.FileOutputStream
import java.net.SocketException

/**
 * Reads accountManager.selectedAccountId each time a download is built or a file is saved, so
 * images go to whichever account is selected at that moment.
 */
class DownloadInlineImageRepository(
    private val context: Context,
    private val accountManager: AccountManager,
    private val tokenRepository: TokenRepository,
    private val deviceManager: DeviceManager,
    private val database: YaaniMailDb,
    private val canAutoDownloadInlineImageUseCase: CanAutoDownloadInlineImageUseCase
) {

    /**
     * Wraps every given part as it is, with no check of attachment type, no auto-download rule and
     * no check for an existing path. It suspends until all items finish, and the first failing
     * item's error is thrown from await.
     */
    suspend fun downloadPartInlineImages(
        partsList: List<AttachmentModel>,
        remoteId: String
    ) {
        val singleInlineImageDownloadItems: MutableList<InlineImageDownloadItem> = mutableListOf()

        partsList.forEach { part ->
            val singlePart = InlineImageDownloadItem.create(messageId = remoteId, part)
            singleInlineImageDownloadItems.add(singlePart)
        }

        downloadInlineImagesRx(singleInlineImageDownloadItems).await()
    }

    /** Downloads the given inline parts again (MailDetailViewModel, for images that did not show). */
    fun downloadParts(parts: ArrayList<download.InlinePartDownload>): Completable =
        downloadInlineImagesRx(parts.map { InlineImageDownloadItem.create(it.messageId, it.part.toAttachmentModel()) })

    /**
     * For each message, keeps only INLINE_IMAGE parts that canAutoDownloadInlineImageUseCase
     * allows for the message's first sender, and that have no stored path yet.
     */
    suspend fun downloadMailInlineImages(entityMessageDetails: List<LocalMessage>) {
        val singleInlineImageDownloadItems: MutableList<InlineImageDownloadItem> = mutableListOf()

        entityMessageDetails.forEach { message ->
            val senderMail = message.headers.from.getOrNull(0)?.address
            val inlineImages = message.parts.map { it.toAttachmentModel() }.filter { it.attachmentType == AttachmentType.INLINE_IMAGE }
            val inlineImagesCanDownload = inlineImages.filter {
                canAutoDownloadInlineImageUseCase.canDownload(senderMail, it.link)
            }

            inlineImagesCanDownload.forEach {
                // A part whose earlier save failed already holds the remote URL as its path,
                // because saveBitmapToStorage falls back to it. Such a part is not picked up again
                // here.
                if (it.downloadedInlineImagePath == null) {
                    val singlePart = InlineImageDownloadItem.create(messageId = message.id, it)
                    singleInlineImageDownloadItems.add(singlePart)
                }
            }
        }

        // Returns early so no Completable is built or awaited when nothing qualifies.
        if (singleInlineImageDownloadItems.isEmpty()){
            return
        }
        downloadInlineImagesRx(singleInlineImageDownloadItems).await()
    }

    /** Rx form of downloadMailInlineImages. */
    fun downloadInlineImagesForMessages(entityMessageDetails: List<LocalMessage>): Completable =
        rxCompletable { downloadMailInlineImages(entityMessageDetails) }

    /**
     * Runs only when subscribed. It deletes just files that isLocalImageFile accepts and ignores
     * the result of File.delete. Exceptions are logged and swallowed, so one bad file does not
     * fail the merge in deferredDownloadParts.
     */
    private fun deleteAttachmentFile(attachmentModel: AttachmentModel): Completable {
        return Completable
            .fromCallable {
                if (isLocalImageFile(attachmentModel) && attachmentModel.downloadedInlineImagePath != null) {
                    try {
                        val output = attachmentModel.downloadedInlineImagePath?.replace("file://", "")
                        if (output != null) {
                            val actualImage = java.io.File(output)
                            actualImage.delete()
                        }
                    } catch (e: Exception) {
                        AppLogger.error(e, "Error when delete file filepath =" + attachmentModel.downloadedInlineImagePath)
                    }
                }
            }
    }

    private fun isLocalImageFile(attachmentModel: AttachmentModel): Boolean {
        return (attachmentModel.downloadedInlineImagePath
            .isNotNullOrEmpty && (attachmentModel.attachmentType == AttachmentType.INLINE_IMAGE || attachmentModel.attachmentType == AttachmentType.ATTACHMENT)
                && attachmentModel.mimeType.startsWith("image") && attachmentModel.downloadedInlineImagePath
            ?.startsWith("file://") == true && java.io.File(
            attachmentModel.downloadedInlineImagePath?.replace(
                "file://",
                ""
            )
        )
            .exists())
    }

    /**
     * Deletes, despite its name, the cached image files of one message. defer delays the database
     * query until subscription. Any error, including a missing detail that makes requireNotNull
     * throw, is logged and turned into completion. That way one message cannot fail the merge in
     * deleteMessagesInlineImages.
     */
    private fun deferredDownloadParts(messageDetailID: String): Completable {
        return Completable.defer {
            database.messageDetailsDao().getDetail(messageDetailID)
                .flatMapCompletable { messageDetail ->
                    val deletedCachedParts = mutableListOf<Completable>()
                    requireNotNull(messageDetail).parts.forEach { part ->
                        deletedCachedParts.add(deleteAttachmentFile(part.toAttachmentModel()))
                    }

                    // Deletions are independent, so merge runs them without any ordering.
                    Completable.merge(deletedCachedParts)
                }
                .doOnError {
                    AppLogger.info("parts for messageId = $messageDetailID are missing")
                }
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
        }
    }

    /**
     * Records the path from saveBitmapToStorage in the database. That path is either the local
     * file URI or, if saving failed, the download URL.
     */
    private fun saveAndUpdateImage(item: InlineImageDownloadItem, imageBitmap: Bitmap): Completable {
        return saveBitmapToStorage(imageBitmap, item.filename, item.downloadUrl).flatMapCompletable { imageLocalePath ->
            updateAttachmentPath(imageLocalePath, item)
        }
    }

    private fun saveBitmapToStorage(bitmapImage: Bitmap, fileName: String, imageDefaultLink: String): Single<String> {
        return Single
            .fromCallable {
                val cw = ContextWrapper(context)
                // Context.getDir creates the directory if it is missing and returns it.
                val directory = cw.getDir(accountManager.selectedAccountId + "_inline_images", Context.MODE_PRIVATE)
                val mypath = File(directory, fileName)
                if (mypath.exists().not()) {
                    directory.mkdirs()
                }
                var fos: FileOutputStream?
                fos = FileOutputStream(mypath)
                // use closes the stream even if compress throws. Android ignores the quality value
                // of 100 for PNG, which is lossless.
                fos.use {
                    bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, it)
                }

                val absolutePath = "file://" + mypath.absolutePath
                AppLogger.info("Save Inline Image to internal storage is successful. saveFilePath = ${LogFormatter.format(absolutePath)}")
                absolutePath
            }
            .subscribeOn(Schedulers.io())
            .onErrorReturn { throwable ->
                AppLogger.error(throwable, "Unable to save file $fileName to internal storage, will use default URL = $imageDefaultLink")
                imageDefaultLink
            }
    }

    /**
     * A null messageId becomes an empty id. A null detail makes requireNotNull throw. Errors are
     * logged and passed on, so concat in downloadInlineImagesRx stops at this item.
     */
    private fun updateAttachmentPath(imageLocalePath: String, inlineImageDownloadItem: InlineImageDownloadItem): Completable {
        return database.messageDetailsDao().getDetail(inlineImageDownloadItem.messageId.orEmpty())
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { model ->
                updateAttachmentPathInMail(imageLocalePath, inlineImageDownloadItem, requireNotNull(model))
            }
            .onErrorResumeNext { error ->
                AppLogger.error(error, "Unable to update file path $imageLocalePath to db")
                Completable.error(error)
            }
    }

    /**
     * Changes the matching part inside the loaded list, serializes the whole list to JSON with
     * Gson, and writes the same JSON to the message-details row and then to the mail row.
     */
    private fun updateAttachmentPathInMail(
        imageLocalePath: String,
        inlineImageDownloadItem: InlineImageDownloadItem,
        mailDetails: LocalMessage
    ): Completable {
        val attachmentList = mailDetails.parts
        return if (attachmentList.isEmpty()) {
            Completable.complete()
        } else {
            // first throws NoSuchElementException when no part has the item's id. That exception
            // becomes the error of flatMapCompletable in updateAttachmentPath, where it is logged.
            val updatedAttachment = attachmentList.first { it.id == inlineImageDownloadItem.attachmentListItem?.id }
            val updateIndex = attachmentList.indexOf(updatedAttachment)
            if (updateIndex != -1) {
                // Mutates the loaded entity's part, so the JSON below holds the new path alongside
                // every other part unchanged.
                attachmentList[updateIndex].imageLocaleFullPath = imageLocalePath
                val partsJson = GsonProvider.get().toJson(attachmentList)
                database.messageDetailsDao()
                    .updateMessageParts(mailDetails.id, partsJson)
                    .andThen(database.mailDao().updateMailParts(mailDetails.id, partsJson))
            } else {
                AppLogger.info("Inline Image path not found for update on db. Updating is failed. imageLocalePath = $imageLocalePath")
                Completable.complete()
            }
        }
    }

    /**
     * The URL, token and device id are read when this method is called. That happens when
     * downloadInlineImagesRx builds its list, not when the Single is subscribed.
     */
    private fun fetchBitmap(inlineImageDownloadItem: InlineImageDownloadItem): Single<Bitmap> {
        val imageUrl = inlineImageDownloadItem.downloadUrl
        val mailId  = accountManager.selectedAccountId
        // A missing token becomes an empty Authorization header. The token is sent as stored, with
        // no scheme prefix added here.
        val token = tokenRepository.getAccessToken(mailId) ?: ""

        val inlineImageRequestHeaders = LazyHeaders.Builder()
            .addHeader("Device-id", deviceManager.getOrGenerateDeviceId(mailId))
            .addHeader("Authorization", token)
            .build()
        // The GlideUrl carries the headers, so Glide sends them with the image request.
        val glideUrl = GlideUrl(imageUrl, inlineImageRequestHeaders)

        return Single
            .create { emitter: SingleEmitter<Bitmap> ->
                Glide.with(context)
                    .asBitmap()
                    .load(glideUrl)
                    .listener(object : RequestListener<Bitmap> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A SocketException anywhere among the root causes is reported as
                            // NoConnectivityException, with the Glide exception as its cause. Any
                            // other failure keeps its original error.
                            if (e?.rootCauses?.any { it is SocketException } == true) {
                                emitter.onError(NoConnectivityException().apply { initCause(e) })
                            } else {
                                AppLogger.error(e,"Inline Image fecth is failed. ImageUrl = $imageUrl")
                                // Glide may pass a null exception, so a generic Throwable is
                                // emitted in that case.
                                emitter.onError(e ?: Throwable("Image download failed"))
                            }
                            // Returning false leaves Glide's own failure handling of the submitted
                            // target in place. The listener only bridges the result to the
                            // emitter.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Bitmap,
                            model: Any,
                            target: Target<Bitmap>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            AppLogger.info("Inline Image fetch is success. ImageUrl = $imageUrl")
                            emitter.onSuccess(resource)
                            return false
                        }
                    })
                    .submit()
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * The image is saved and its path updated only after the bitmap arrives. A fetch error skips
     * both steps.
     */
    private fun downloadInlineImage(inlineImageDownloadItem: InlineImageDownloadItem): Completable {
        return fetchBitmap(inlineImageDownloadItem)
            .flatMapCompletable { imageBitmap ->
                saveAndUpdateImage(inlineImageDownloadItem, imageBitmap)
            }
    }

    /**
     * Builds every item's Completable at once, and concat then subscribes to them one at a time.
     * For example, with three items where the second fails, the third never starts and the result
     * fails. An empty list completes at once.
     */
    private fun downloadInlineImagesRx(singleInlineImageDownloadItems: List<InlineImageDownloadItem>):
            Completable {
        val imageDictionary = mutableListOf<Completable>()

        singleInlineImageDownloadItems.forEach{
            imageDictionary.add(downloadInlineImage(it))
        }

        return Completable.concat(imageDictionary)
    }

    /**
     * Cleans each message on its own. Because deferredDownloadParts swallows its errors, this
     * merge completes even when some messages are missing.
     */
    fun deleteMessagesInlineImages(messageDetailIDs: List<String>): Completable {
        return Completable
            .merge(
                messageDetailIDs.map { messageDetailID ->
                    deferredDownloadParts(messageDetailID);
                }
            )
    }

    /** Name the "ui" generation's operations use for deleteMessagesInlineImages. */
    fun deletePartsForMessages(messageIds: List<String>): Completable = deleteMessagesInlineImages(messageIds)

    /** Name the "ui" generation's operations use for deleteFolderInlineImages. */
    fun removeInlineImagesByFolderId(folderId: String): Completable = deleteFolderInlineImages(folderId)

    /**
     * A null or empty folder result is filtered out, so no deletion runs for it. doOnError only
     * logs, and the error still reaches the subscriber.
     */
    fun deleteFolderInlineImages(folderId: String): Completable {
        return database.messageDetailsDao()
            .findDetailsInFolder(folderId)
            .filter { !it.isNullOrEmpty() }
            .flatMapCompletable { messageDetailsList ->
                deleteDetailsInlineImages(messageDetailsList.orEmpty())
            }
            .doOnSubscribe {
                AppLogger.info("Executing inline images file removing from locale storage for folder $folderId")
            }
            .doOnError {
                AppLogger.info("Executing inline images file removing from locale storage for folder $folderId failed, but ignoring. $it")
            }
    }

    /**
     * Collects the ids of the given message details and deletes their cached inline images through
     * deleteMessagesInlineImages.
     */
    private fun deleteDetailsInlineImages(detailsList: List<LocalMessage>): Completable {
        val detailsIds = detailsList.map { it.id }
            .toList()

        return deleteMessagesInlineImages(detailsIds)
    }

    /**
     * The stored part as an attachment, with its downloaded image path.
     */
    private fun Part.toAttachmentModel() = AttachmentModel(
        id = id,
        contentId = contentId.orEmpty(),
        attachmentType = AttachmentType.fromDispositionType(disposition),
        name = name.orEmpty(),
        mimeType = contentType,
        filePath = "",
        size = size,
        link = link,
        bodyPartNumber = bodyPartNumber ?: "-1",
        downloadedInlineImagePath = imageLocaleFullPath,
    )
}
