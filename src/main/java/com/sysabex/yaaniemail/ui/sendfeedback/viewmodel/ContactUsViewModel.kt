/*
 * Produces a support log file from the user's message plus device and account details, then either
 * reports that file to the screen or also schedules it for upload. Both public methods run the
 * same Rx chain: export the file on the io scheduler, then publish Loading, Success or Failure
 * through one of two single-shot events on the main thread. The online path also queues a
 * network-constrained WorkManager job that is given the file path. Each subscription is registered
 * through addDisposable so the base class can dispose it.
 */
package com.sysabex.yaaniemail.ui.sendfeedback.viewmodel

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.network.api.Result2
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.login.TokenRepository
import com.sysabex.yaaniemail.services.device.DeviceManager
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.ui.sendfeedback.PushLogType
import com.sysabex.yaaniemail.ui.sendfeedback.work.SendFeedbackWork
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import com.sysabex.yaaniemail.utilities.logging.DeviceInfo
import com.sysabex.yaaniemail.utilities.logging.LogFileExporter
import com.sysabex.yaaniemail.utilities.logging.UserLogInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Single
import java.io.File
import io.reactivex.schedulers.Schedulers

/**
 *  This view model is for sending contactUs feedback messages.
 */
class ContactUsViewModel(
    private val appConfigs: AppConfigRepository,
    private val context: Context,
    private val deviceManager: DeviceManager,
    private val accountManager: AccountManager,
    private val tokenRepository: TokenRepository
) : BaseViewModel() {

    /**
     * Carries the state of the online path; Success holds the exported file, not an upload result.
     */
    val onlineFeedbackEvent: SingleLiveEvent<Result2<Any>> = SingleLiveEvent()
    /**
     * Carries the state of the local-only path, which ends once the file is written.
     */
    val localFeedbackEvent: SingleLiveEvent<Result2<File>> = SingleLiveEvent()
    var feedbackRetryCounter = 2

    /**
     * To send a feedback message locally. The log file is exported by LogFileExporter. No actual webservice call.
     */
    fun sendLocalFeedback(accountId: String?, feedbackMessage: String) {
        // Single.just evaluates DeviceInfo(context) right away on the calling thread; only the map
        // body runs on io.
        addDisposable(Single.just(DeviceInfo(context))
            .map { deviceInfo ->
                val userLogInfo = UserLogInfo(
                    accountId,
                    context,
                    deviceManager.getMaskedDeviceId(accountId.orEmpty()),
                    accountManager,
                    tokenRepository
                )
                // The returned File is what the success branch below checks, so a failed export
                // surfaces as a Failure event rather than a crash.
                LogFileExporter.exportLogFile(
                    feedbackMessage,
                    appConfigs.logDirectory,
                    appConfigs.logFileName,
                    appConfigs.connectTimeout,
                    userLogInfo,
                    deviceInfo
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // doOnSubscribe sits downstream of subscribeOn, so Loading is set on the caller's
                // thread before the io work starts.
                localFeedbackEvent.value = Result2.Loading()
            }
            .subscribe({ file ->
                if (file.exists() && file.extension == "txt") {
                    // A file counts as valid only if it exists and ends in "txt"; for example,
                    // "log.zip" fails even when present.
                    localFeedbackEvent.value = Result2.Success(file)
                } else {
                    val error =
                        Throwable("Log file doesn't exist or corrupted for local. Log file type is: ${file.extension}")
                    // A bad file and a thrown export error both end up as Failure on the same
                    // event.
                    localFeedbackEvent.value = Result2.Failure(error)
                }
            }, { error ->
                localFeedbackEvent.value = Result2.Failure(error)
            })
        )
    }

    /**
     * To send feedback online. It will be handled via WorkManager and run SendFeedbackWork.
     */
    fun sendOnlineFeedback(accountId: String, feedbackMessage: String) {
        addDisposable(Single.just(DeviceInfo(context))
            .map { deviceInfo ->
                val userLogInfo = UserLogInfo(
                    accountId,
                    context,
                    deviceManager.getMaskedDeviceId(accountId),
                    accountManager,
                    tokenRepository
                )
                LogFileExporter.exportLogFile(
                    feedbackMessage,
                    appConfigs.logDirectory,
                    appConfigs.logFileName,
                    appConfigs.connectTimeout,
                    userLogInfo,
                    deviceInfo
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                // Observers see Loading before the background export begins.
                onlineFeedbackEvent.value = Result2.Loading()
            }
            .subscribe({ file ->

                val workManager = WorkManager.getInstance(context)
                // NetworkType.CONNECTED makes WorkManager hold the job until some network is
                // available.
                val constraints   = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                val workRequest = OneTimeWorkRequest.Builder(SendFeedbackWork::class.java)
                    .setConstraints(constraints)
                // These string keys are the only link to SendFeedbackWork's input, so renaming one
                // here needs the same change wherever the worker reads it.
                val data = Data.Builder()
                    .putString("sendFeedbackMessageAccountId",accountId)
                    .putString("logFilePath",file.absolutePath)
                    .putString("sendFeedbackMessage",feedbackMessage)
                    .putString("sendFeedbackIsInternal",
                        PushLogType.INTERNAL.value)
                    .build()
                val workSpec = workRequest
                    .setInputData(data)
                    .build()
                // The job is enqueued in both branches of the file check that follows.
                workManager.enqueue(workSpec)
                if (file.exists() && file.extension == "txt") {
                    // Success here means the file exists and the job was queued; the upload itself
                    // runs later inside SendFeedbackWork.
                    onlineFeedbackEvent.value = Result2.Success(file)
                } else {
                    val error =  Throwable("Log file doesn't exist or corrupted for online. Log file type is: ${file.extension}" )
                    // Errors from the export step skip enqueueing and arrive only in this handler.
                    onlineFeedbackEvent.value = Result2.Failure(error)
                }
            }, { error ->
                onlineFeedbackEvent.value = Result2.Failure(error)
            })
        )

    }
}
