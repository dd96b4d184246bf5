/*
 * Reads the advertising id from the Huawei ads identifier client on a WorkManager thread and, when
 * it differs from stateManager.e(), passes it to stateManager.a and requestSender.b.
 */
package com.obsalio

import android.content.Context
import android.text.TextUtils

import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import com.huawei.hms.ads.identifier.AdvertisingIdClient

import o.e.c.c.inject

import java.io.IOException

class NMHMSAdInfoWorker(
    context: Context, workerParams: WorkerParameters
) : Worker(context, workerParams), ObsalioKoinComponent {

    private val stateManager: ObsalioConfig by inject()
    private val requestSender: SessionManager by inject()
    private val logger: ObsalioLogger by inject()

    override fun doWork(): ListenableWorker.Result {
        // Only IOException is caught and logged; any other exception escapes doWork.
        try {
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
            if (adInfo != null) {
                var advertisingId: String? = null
                // With limit ad tracking on, the id stays null, and a null still goes through the
                // comparison below.
                if (!adInfo.isLimitAdTrackingEnabled) {
                    advertisingId = adInfo.id
                }
                // TextUtils.equals treats two nulls as equal. A stored id followed by a null read
                // replaces the stored value with null.
                if (!TextUtils.equals(
                        stateManager.e(), advertisingId
                    )
                ) {
                    stateManager.a(advertisingId)
                    requestSender.b(advertisingId)
                }
            }
        } catch (error: IOException) {
            logger.i("HMS getAdvertisingIdInfo Error: $error")
        }

        // The result is success whether the id changed, the client returned null or the read
        // failed with IOException.
        return ListenableWorker.Result.success()
    }

    companion object {
        fun createAndStart(context: Context): String {
            val request = OneTimeWorkRequest.Builder(NMHMSAdInfoWorker::class.java).build();
            WorkManager.getInstance(context).enqueue(request)
            return request.id.toString()
        }
    }
}
