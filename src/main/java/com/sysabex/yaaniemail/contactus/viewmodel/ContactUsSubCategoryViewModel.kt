/*
 * Drives a contact-us submission for a chosen category and sub-category. A non-blank message takes
 * one of two paths. If an account is signed in, a background upload job is scheduled. Otherwise,
 * if contact-us is enabled in config, only a local log file is built. Both paths build the log
 * file on the io scheduler and post Loading, then Success or Error, on the main thread into
 * sendResult or fileResult. Failed sends retry through one counter shared by every send on this
 * instance. The sub-category list and the message text are held as LiveData for the screen.
 */
package com.sysabex.yaaniemail.contactus.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.sysabex.yaaniemail.accounts.AccountHelper
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.contactusapi.PushLogType
import com.sysabex.yaaniemail.data.models.SubCategory
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.login.TokenRepository
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.logging.DeviceInfo
import com.sysabex.yaaniemail.utilities.logging.LogFileExporter
import com.sysabex.yaaniemail.utilities.logging.UserLogInfo
import com.sysabex.yaaniemail.services.device.DeviceManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import livedata.ObservableLiveData
import logging.AppLogger
import resource.Resource
import worker.ContactUsWorkerScheduler

class ContactUsSubCategoryViewModel(
    private val appConfigs: AppConfigRepository,
    private val deviceManager: DeviceManager,
    private val accountManager: AccountManager,
    private val tokenRepository: TokenRepository,
    private val contactUsWorkerScheduler: ContactUsWorkerScheduler,
) : BaseViewModel() {

    private val sendResult = ObservableLiveData<Resource<Any>>()

    private val fileResult = ObservableLiveData<Resource<File>>()

    /**
     * Retries left for failed sends. Starting at 2, a send whose log build keeps throwing runs
     * three times in total before the error is posted: 2 goes to 1 and it retries, 1 goes to 0 and
     * it retries, then 0 gives up.
     */
    private var sendFeedbackRetryCounter = MAX_RETRY_COUNT

    private val subCategories = MutableLiveData<List<SubCategory>>()

    private val messageText = MutableLiveData("")

    fun getSubCategories(): LiveData<List<SubCategory>> = subCategories

    fun getFileResult(): ObservableLiveData<Resource<File>> = fileResult

    fun getSendResult(): ObservableLiveData<Resource<Any>> = sendResult

    fun getMessageText(): LiveData<String> = messageText

    fun retryOrFail(
        onNoRetryLeft: () -> Unit,
        onRetry: () -> Unit,
    ) {
        // The check comes before the decrement, so the counter never goes below zero. With 1 left,
        // onRetry runs once and leaves 0.
        if (sendFeedbackRetryCounter <= 0) onNoRetryLeft() else {
            sendFeedbackRetryCounter--
            onRetry()
        }
    }

    fun sendFeedback(
        context: Context,
        accountId: String,
        contactUsMessage: String,
        categoryKey: String,
        subCategoryKey: String?,
        onInvalidInput: () -> Unit,
    ) {
        // A message that is empty or only whitespace calls onInvalidInput and sends nothing.
        branchOnBlank(
            userInput = contactUsMessage,
            onInvalidInput = onInvalidInput,
            onValidInput = {
                sendFeedbackIfSignedIn(context, accountId, contactUsMessage, categoryKey, subCategoryKey)
            },
        )
    }

    /**
     * The placeholder row is recognised by its categoryKey. A null subCategory compares null
     * against the constant, so it returns false.
     */
    fun isSelectionLabel(subCategory: SubCategory?): Boolean =
        subCategory?.categoryKey == CONTACT_US_SUB_CATEGORY_SELECTION_LABEL_KEY

    fun setSubCategories(subCategories: List<SubCategory>) {
        this.subCategories.value = subCategories
    }

    fun uploadIfEnabled(
        context: Context,
        accountId: String,
        contactUsMessage: String,
    ) {
        // When the flag is off nothing runs, and fileResult keeps its previous value.
        if (appConfigs.isContactUsEnabled()) uploadLogFile(context, accountId, contactUsMessage)
    }

    fun setMessageText(text: String) {
        this.messageText.value = text
    }

    /**
     * Single.just evaluates DeviceInfo(context) on the calling thread when this is called. The map
     * step runs createLogFile on whatever thread subscribes, which is io in both callers.
     */
    private fun buildLogFile(context: Context, accountId: String, feedbackMessage: String): Single<File> {
        return Single.just(DeviceInfo(context))
            .map { createLogFile(accountId, context, this, feedbackMessage, it) }
    }

    /**
     * Callers pass this as model, so every dependency is read from the same instance.
     */
    private fun createLogFile(
        accountId: String,
        context: Context,
        model: ContactUsSubCategoryViewModel,
        feedbackMessage: String,
        deviceInfo: DeviceInfo,
    ): File {
        val userInfo = UserLogInfo(
            accountId = accountId,
            context = context,
            maskedDeviceId = model.deviceManager.getMaskedDeviceId(accountId),
            accountManager = model.accountManager,
            tokenRepository = model.tokenRepository,
        )

        return LogFileExporter.exportLogFile(
            feedbackMessage,
            model.appConfigs.logDirectory,
            model.appConfigs.logFileName,
            model.appConfigs.connectTimeout,
            userInfo,
            deviceInfo,
        )
    }

    private fun retrySendFeedback(
        throwable: Throwable,
        context: Context,
        accountId: String,
        feedbackMessage: String,
        categoryKey: String,
        subCategoryKey: String?,
    ) {
        // The counter is logged before retryOrFail changes it, so it shows the retries left before
        // this attempt.
        AppLogger.e(throwable, "sendFeedbackRetryCounter: $sendFeedbackRetryCounter")
        // A retry rebuilds the log file from scratch and posts Loading again. After the last
        // failure, a generic error replaces the original throwable.
        retryOrFail(
            onNoRetryLeft = { sendResult.value = Resource.Error(Throwable("Unable to send feedback")) },
            onRetry = { uploadFeedback(context, accountId, feedbackMessage, categoryKey, subCategoryKey) },
        )
    }

    private fun branchOnBlank(
        userInput: String,
        onInvalidInput: () -> Unit,
        onValidInput: () -> Unit,
    ) {
        if (userInput.isBlank()) onInvalidInput() else onValidInput()
    }

    private fun sendFeedbackIfSignedIn(
        context: Context,
        accountId: String,
        feedbackMessage: String,
        categoryKey: String,
        subCategoryKey: String?,
    ) {
        if (AccountHelper.isSignedIn(accountManager)) {
            uploadFeedback(context, accountId, feedbackMessage, categoryKey, subCategoryKey)
        } else {
            // Without a signed-in account only a local log file is produced
            uploadIfEnabled(context, accountId, feedbackMessage)
        }
    }

    /**
     * A build that completes still counts as an Error when the file is missing or its extension is
     * not txt. Exceptions go straight to Error, and this path has no retry.
     */
    private fun uploadLogFile(context: Context, accountId: String, feedbackMessage: String) {
        addDisposable(buildLogFile(context, accountId, feedbackMessage)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { fileResult.value = Resource.Loading() }
            .subscribe(
                { file ->
                    if (!file.exists() || file.extension != "txt") {
                        // The message includes the actual extension, which helps tell a missing
                        // file apart from a wrong type.
                        fileResult.value = Resource.Error(Throwable("Log file doesn't exist or corrupted for local. Log file type is: ${file.extension}"))
                    } else {
                        fileResult.value = Resource.Success(file)
                    }
                },
                { fileResult.value = Resource.Error(it) },
            ),
        )
    }

    private fun uploadFeedback(
        context: Context,
        accountId: String,
        feedbackMessage: String,
        categoryKey: String,
        subCategoryKey: String?,
    ) {
        // Only an exception during the build leads to retrySendFeedback. A file that fails the
        // exists-or-txt check posts Error with no retry.
        addDisposable(buildLogFile(context, accountId, feedbackMessage)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { sendResult.value = Resource.Loading() }
            .subscribe(
                { file ->
                    if (!file.exists() || file.extension != "txt") {
                        sendResult.value = Resource.Error(Throwable("Log file doesn't exist or is corrupted."))
                    } else {
                        // The job receives the absolute path of the file, not its contents, so the
                        // file must still exist when the job runs.
                        contactUsWorkerScheduler.schedule(
                            accountId = accountId,
                            description = feedbackMessage,
                            attachment = file.absolutePath,
                            type = PushLogType.INTERNAL.value,
                            categoryKey = categoryKey,
                            subCategoryKey = subCategoryKey,
                        )
                        // Success is posted as soon as schedule returns and carries the built
                        // file.
                        sendResult.value = Resource.Success(file)
                    }
                },
                { retrySendFeedback(it, context, accountId, feedbackMessage, categoryKey, subCategoryKey) },
            ),
        )
    }

    companion object {
        private const val MAX_RETRY_COUNT = 2
        private const val CONTACT_US_SUB_CATEGORY_SELECTION_LABEL_KEY =
            "contact_us_sub_category_selection_label"
    }
}
