/*
 * Runs NMTokenRegistrar.registerToken once on a WorkManager background thread, resolving the
 * registrar lazily through the Koin component.
 */
package com.obsalio

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters

import o.e.c.c.inject

class NMTokenWorker(
    context: Context, workerParams: WorkerParameters
) : Worker(context, workerParams), ObsalioKoinComponent {

    private val tokenRegistrar: NMTokenRegistrar by inject()

    override fun doWork(): ListenableWorker.Result {
        tokenRegistrar.registerToken(applicationContext)
        return ListenableWorker.Result.success()
    }

    companion object {
        /**
         * Java callers can invoke this directly on the class. The returned string is the enqueued
         * request's UUID, which can be used to look up the job's status.
         */
        @JvmStatic
        fun createAndStart(context: Context): String {
            val request = OneTimeWorkRequest.Builder(NMTokenWorker::class.java).build();
            WorkManager.getInstance(context).enqueue(request)
            return request.id.toString()
        }
    }
}
