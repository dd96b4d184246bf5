/*
 * Uploads a saved text log as feedback, together with the user's message and user and device
 * details, through an API found for the account, then deletes the log. WorkManager supplies the
 * account id, file path, message and internal flag as input data strings. The account id is read
 * when the worker is constructed, and the API is looked up right after that in the account's Koin
 * scope by account type, so both depend on the order of the fields. createWork gives success after
 * upload and delete, retry when that chain errors, and failure when the file is absent or not a
 * .txt.
 */
package com.sysabex.yaaniemail.ui.sendfeedback.work

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.network.api.FeedbackApi
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountType
import com.sysabex.yaaniemail.repository.login.TokenRepository
import com.sysabex.yaaniemail.services.device.DeviceManager
import com.sysabex.yaaniemail.utilities.logging.DeviceInfo
import com.sysabex.yaaniemail.utilities.logging.UserLogInfo
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import logging.AppLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File

internal class SendFeedbackWork(
    private val context: Context,
    workerParams: WorkerParameters
) : RxWorker(context, workerParams), KoinComponent {

    companion object {
        /**
         * The result of delete() is ignored, so a file that cannot be removed still ends in
         * success.
         */
        private fun deleteFile(file: File) {
            AppLogger.info("Deleting sent feedback file, ${file.name}")
            file.delete()
        }
    }

    /**
     * Read in the initializer, so a missing id throws while the worker is being built, before
     * createWork runs.
     */
    private val accountId: String = inputData.getString("sendFeedbackMessageAccountId")
        ?: throw UnsupportedOperationException("cannot send feedback without an account")

    private val deviceManager: Lazy<DeviceManager> = inject()
    private val accountManager: Lazy<AccountManager> = inject()
    /**
     * Must stay below accountId and accountManager, because resolveFeedbackApi runs during
     * initialization and reads both.
     */
    private val feedbackApi: Lazy<FeedbackApi> = resolveFeedbackApi()
    private val tokenRepository: Lazy<TokenRepository> = inject()

    /**
     * Deferred with fromAction, so the file is deleted only once the upload has completed.
     */
    private fun deleteFileCompletable(file: File) =
        Completable.fromAction { deleteFile(file = file) }

    override fun createWork(): Single<Result> {
        AppLogger.info("Doing ${SendFeedbackWork::class.java.simpleName}")

        val filePath = inputData.getString("logFilePath").orEmpty()

        val userMessage = inputData.getString("sendFeedbackMessage").orEmpty()

        val isInternal = inputData.getString("sendFeedbackIsInternal").orEmpty()

        val file = File(filePath)

        AppLogger.info("File path is $filePath")
        AppLogger.info("Feedback isInternal is $isInternal")

        // The extension check is case sensitive: feedback.txt is sent, while feedback.TXT or a
        // missing file fails without any retry.
        return if (file.exists() && file.extension == "txt") {
            AppLogger.info(buildFeedbackMessage(accountId, userMessage))

            // An error from the upload becomes retry, so WorkManager runs the work again with the
            // same input and the file still in place.
            feedbackApi.value.sendFeedback(
                file = file,
                userMessage = buildFeedbackMessage(accountId, userMessage),
                isInternal = isInternal.toInt()
            )
                .andThen(deleteFileCompletable(file))
                .toSingleDefault(Result.success())
                .onErrorReturnItem(Result.retry())
        } else {
            AppLogger.error(ErrorLogException("Feedback file doesn't exist or corrupted, work is failure. Feedback file type is: ${file.extension}"))
            Single.just(Result.failure())
        }
    }

    /**
     * Returns the same text on each call, so the logged message matches the sent one: the user
     * message, then a User info section from headerLog, then a Device info section.
     */
    private fun buildFeedbackMessage(accountId: String, userMessage: String): String {
        val userLogInfo = UserLogInfo(
            accountId = accountId,
            context = context,
            maskedDeviceId = deviceManager.value.getMaskedDeviceId(accountId),
            accountManager = accountManager.value,
            tokenRepository = tokenRepository.value
        )
        val deviceInfo = DeviceInfo(context)

        return buildString {
            append(userMessage).append(System.lineSeparator()).append(System.lineSeparator())
            append("User info:").append(System.lineSeparator()).append(System.lineSeparator())
            append(userLogInfo.headerLog).append(System.lineSeparator())
            append("Device info:").append(System.lineSeparator()).append(System.lineSeparator())
            append(deviceInfo.getDeviceLog())
        }
    }

    // The feedback API lives in the account's scope and is qualified by the account type.
    private fun resolveFeedbackApi(): Lazy<FeedbackApi> {
        val scope = getKoin().getScope(accountId)
        val qualifier = named(accountManager.value.accountType(accountId))
        return scope.inject<FeedbackApi>(qualifier = qualifier)
    }

}
