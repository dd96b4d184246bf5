/*
 * Runs as a WorkManager RxWorker that sends a user's feedback, with a text log file attached,
 * through the contact-us API and then deletes that file. It reads the account id, file path,
 * message and category keys from the work input. It adds user and device descriptions to the
 * message. A failed send or delete asks WorkManager to retry. A missing or non-txt file ends the
 * work as a failure with no retry.
 */
package com.sysabex.yaaniemail.contactus.work

import io.reactivex.Completable
import io.reactivex.Single
import api.ContactUsApi
import logging.AppLogger
import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.repository.login.TokenRepository
import com.sysabex.yaaniemail.utilities.logging.DeviceInfo
import com.sysabex.yaaniemail.utilities.logging.UserLogInfo
import com.sysabex.yaaniemail.utils.DeviceManager
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import java.io.File

class ContactUsWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val deviceManager: DeviceManager,
    private val accountManager: AccountManager,
    private val contactUsApi: ContactUsApi,
    private val tokenRepository: TokenRepository,
) : RxWorker(context, workerParams) {

    override fun createWork(): Single<Result> {
        AppLogger.log("Doing ${ContactUsWorker::class.java.simpleName}")
        // The exception is thrown straight out of createWork, before any Single is built, so it is
        // not turned into a Result.
        val accountId = inputData.getString("contactUsAccountId")
            ?: throw UnsupportedOperationException("Cannot send feedback without an account")
        // An absent path becomes File(""), which does not exist, so the work takes the failure
        // branch.
        val logFilePath = inputData.getString("logFilePath").orEmpty()
        val contactUsMessage = inputData.getString("contactUsMessage").orEmpty()
        // The value is passed through toInt() when sending, so it must be a decimal integer
        // string.
        val contactUsIsInternal = inputData.getString("contactUsIsInternal").orEmpty()
        val contactUsCategoryKey = inputData.getString("contactUsCategoryKey").orEmpty()
        val contactUsSubCategoryKey = inputData.getString("contactUsSubCategoryKey").orEmpty()

        val logFile = File(logFilePath)
        AppLogger.log("File path is $logFilePath")

        AppLogger.log("Feedback isInternal is $contactUsIsInternal,  categoryKey is $contactUsCategoryKey, subCategoryKey id $contactUsSubCategoryKey ")

        // The extension check is case-sensitive: "feedback.txt" is sent, but "feedback.TXT" is
        // treated as invalid.
        return if (logFile.exists() && logFile.extension == "txt") {
            // The message is built here and again for the request, so user and device info are
            // gathered twice.
            AppLogger.log(buildFeedbackMessage(accountId,contactUsMessage))
            // Sending errors make the work retry later; the file is deleted only after a successful send
            contactUsApi.sendFeedback(
                    logFile = logFile, message = buildFeedbackMessage(accountId,contactUsMessage),
                     pushLogType = contactUsIsInternal.toInt(),
                     categoryKey = contactUsCategoryKey,
                      subCategoryKey = contactUsSubCategoryKey
            ).andThen(deleteFileCompletable(logFile))
                .toSingleDefault(Result.success())
                .onErrorReturnItem(Result.retry())
        } else {
            // Result.failure() is final, because a bad file would not improve on retry.
            AppLogger.logException(ErrorLogException("Feedback file doesn't exist or corrupted, work is failure. Feedback file type is: ${logFile.extension}"))
            Single.just(Result.failure())
        }
    }

    /**
     * fromAction delays deletion until andThen subscribes, which happens only after sendFeedback
     * completes. The boolean result of delete is not checked.
     */
    private fun deleteFileCompletable(logFile: File) = Completable.fromAction { deleteFile(logFile) }

    /**
     * Produces the user text, a blank line, a "User info:" heading, a blank line and the user
     * description, then "Device info:", a blank line and the device description, with no trailing
     * newline.
     */
    private fun buildFeedbackMessage(accountId: String, userMessage: String) = buildString {
        appendLine(userMessage)
        appendLine()
        appendLine("User info:")
        appendLine()
        // getOrGenerateDeviceId may create an id for this account when none exists yet.
        appendLine(UserLogInfo(accountId, context, deviceManager.getOrGenerateDeviceId(accountId), accountManager, tokenRepository).describe())
        appendLine("Device info:")
        appendLine()
        append(DeviceInfo(context).describe())
    }

    companion object {
        private fun deleteFile(logFile: File) {
            AppLogger.log("Deleting sent feedback file, ${logFile.name}")
            logFile.delete()
        }
    }
}
