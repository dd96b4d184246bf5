/*
 * Runs a one-shot background job that sets the launcher icon named in its input data. scheduleWork
 * stores the special day's icon key, or Default's key when the day is null, in a request enqueued
 * under a fixed unique name. That request replaces any pending one, so only the latest plan runs.
 * cancelWork drops pending jobs by the same tag.
 */
package com.sysabex.yaaniemail.theme.icon

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.SyncConfigProvider
import com.sysabex.yaaniemail.utilities.logging.logMessage
import com.sysabex.yaaniemail.utils.extensions.orEmpty
import java.util.concurrent.TimeUnit
import launchericon.AppIcon
import launchericon.LauncherIconController

class AndroidLauncherIconWorker(
    context: Context,
    parameters: WorkerParameters,
    private val launcherIconController: LauncherIconController,
) : CoroutineWorker(context, parameters) {
    /** WorkManager's default factory calls this constructor (the app has no worker factory); the controller comes from Koin. */
    constructor(context: Context, parameters: WorkerParameters) :
        this(context, parameters, org.koin.core.context.GlobalContext.get().get())

    override suspend fun doWork(): Result {

        // When the application reports that it should retry, the job is retried later with the
        // linear one-minute backoff set in scheduleWork.
        val app = applicationContext as? SyncConfigProvider
        if (app?.shouldRetry() == true) {
            return Result.retry()
        }

        val iconKey = inputData.getString(LAUNCHER_ICON_DATA_KEY).orEmpty()
        logMessage("starting work, iconKey = $iconKey")
        // first throws when no AppIcon key matches, and the exception ends the work as failed.
        val icon = AppIcon.all().first { it.key == iconKey }
        launcherIconController.setIcon(icon)
        return Result.success()
    }

    companion object {
        private const val LAUNCHER_ICON_WORK_TAG = "LAUNCHER_ICON_WORK"
        private const val LAUNCHER_ICON_DATA_KEY = "LAUNCHER_ICON_DATA_KEY"

        fun scheduleWork(context: Context, specialDay: SpecialDay?, delayInMinutes: Long = 0) {

            val workManager = WorkManager.getInstance(context)

            val inputData = Data.Builder()
                .putString(
                    LAUNCHER_ICON_DATA_KEY,
                    specialDay?.icon?.key ?: AppIcon.Default.key,
                )
                .build()
            val changeIconWork =
                OneTimeWorkRequest.Builder(AndroidLauncherIconWorker::class.java).addTag(LAUNCHER_ICON_WORK_TAG)
                    .setInitialDelay(delayInMinutes, TimeUnit.MINUTES)
                    .setInputData(inputData)
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 1, TimeUnit.MINUTES)
                    .build()

            // REPLACE cancels any queued or running job under this name, so a new plan overrides
            // an older delayed one.
            workManager.enqueueUniqueWork(
                LAUNCHER_ICON_WORK_TAG,
                ExistingWorkPolicy.REPLACE,
                changeIconWork,
            )
        }

        fun cancelWork(context: Context) {
            val workManager = WorkManager.getInstance(context)
            // Requests are enqueued with the same string as both tag and unique name, so
            // cancelling by tag also clears the unique job.
            workManager.cancelAllWorkByTag(LAUNCHER_ICON_WORK_TAG)
        }
    }
}
