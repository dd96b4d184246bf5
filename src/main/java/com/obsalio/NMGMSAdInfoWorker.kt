/*
 * Runs once on a WorkManager background thread, reads an advertising id through f.a.a.a, and
 * passes it to the injected ObsalioConfig and SessionManager only when it is non-empty and differs
 * from stateManager.e().
 */
package com.obsalio

import android.content.Context
import android.text.TextUtils

import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import o.e.c.c.inject

class NMGMSAdInfoWorker(
    context: Context, workerParams: WorkerParameters
) : Worker(context, workerParams), ObsalioKoinComponent {

    private val stateManager: ObsalioConfig by inject()
    private val requestSender: SessionManager by inject()

    override fun doWork(): ListenableWorker.Result {
        // A thrown exception, a false result from f.a.a.a.d, and a true result from d() on the
        // info object all end up as an empty string, which the check below skips.
        val advertisingId = try {
            if (f.a.a.a.d(applicationContext)) {
                val advertisingIdInfo: f.a.a.b = f.a.a.a.a(applicationContext).get()
                if (!advertisingIdInfo.d()) {
                    advertisingIdInfo.b()
                } else {
                    ""
                }
            } else {
                ""
            }
        } catch (exception: Exception) {
            ""
        }
        if (!TextUtils.isEmpty(advertisingId) && !TextUtils.equals(
                stateManager.e(), advertisingId
            )
        ) {
            stateManager.a(advertisingId)
            requestSender.b(advertisingId)
        }
        // Success is reported even when nothing was sent, so WorkManager does not retry this job.
        return ListenableWorker.Result.success()
    }

    companion object {
        fun createAndStart(context: Context): String {
            val request = OneTimeWorkRequest.Builder(NMGMSAdInfoWorker::class.java).build();
            WorkManager.getInstance(context).enqueue(request)
            return request.id.toString()
        }
    }
}
