/*
 * Runs as a WorkManager job that stores one snoozed appointment in the local database of the
 * account given in its input. The companion `enqueue` writes the account id and the
 * Gson-serialized entity into the work's input data. The worker reads them back under the same
 * keys, so the keys on both sides must match. `createWork` parses the entity and resolves the
 * account-scoped `YaaniMailDb` through Koin. It then turns the DAO's insert into a single
 * `Result`.
 */
package com.sysabex.yaaniemail.ui.calendar.work

import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import model.SnoozeAppointmentData
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.database.YaaniMailDb
import timber.log.Timber
import json.gson
import org.koin.core.component.KoinComponent

/**
 * An rx worker which is inserts a snoozed appointment to local database
 */
class SnoozeAppointmentInsertWork(context: Context, workerParams: WorkerParameters) :
    RxWorker(context, workerParams), KoinComponent {

    /**
     * The anonymous subclass keeps the generic type at runtime, so Gson can build a
     * `SnoozeAppointmentData` from the JSON string.
     */
    class EntityType : TypeToken<SnoozeAppointmentData>()

    /**
     * Read while the worker is being constructed, so a missing account id throws before
     * `createWork` ever runs.
     */
    private val accountId: String = inputData.getString("snoozeAppointmentAccountId")
        ?: throw UnsupportedOperationException("cannot snooze appointment without an account")

    override fun createWork(): Single<Result> {
        /**
         * A missing key throws `IllegalStateException`. Blank or malformed JSON becomes null
         * instead and ends as a failure below.
         */
        val data = checkNotNull(inputData.getString("snoozeEntity"), { "snooze entity cannot be empty or null" })
        val entityAppointmentData = if (data.isNotBlank()) {
            try {
                gson.fromJson<SnoozeAppointmentData>(data, EntityType().type)
            } catch (jsonSyntaxException: JsonSyntaxException) {
                null
            }
        } else {
            null
        }

        /**
         * Current account's database, used to insert the snoozed calendar item
         */
        val db: YaaniMailDb by getKoin().getScope(accountId).inject()

        /**
         * Tracks the outcome of the insert; the returned Single emits only after the insert on
         * the io thread has finished.
         */
        var result = Result.success()
        if (entityAppointmentData != null) {
            // The insert completes with no value. Completion is mapped to success, and any error
            // is mapped to failure, so WorkManager never retries a failed insert.
            return db.appointmentSnoozeDao().insertSnooze(entityAppointmentData)
                .subscribeOn(Schedulers.io())
                .doOnComplete {
                    result = Result.success()
                    Timber.d("snoozed calendar item is inserted with id ${entityAppointmentData.localId}")
                    Timber.d("scheduled snooze work wit id ${entityAppointmentData.localId}")
                }
                .doOnError {
                    result = Result.failure()
                    Timber.d("snoozed calendar item didn't inserted with error $it id ${entityAppointmentData.localId}")
                }
                .toSingleDefault(Result.success())
                // the error is already logged in doOnError
                .onErrorReturnItem(Result.failure())
        } else {
            Timber.d("entityAppointmentSnooze is null")
            // Retrying could not help, because the input data would stay the same. The work
            // therefore fails rather than asking for a retry.
            return Single.just(Result.failure())
        }

        return Single.just(result)
    }

    companion object {

        /**
         * Enqueues a new [SnoozeAppointmentInsertWork] to offline works
         */
        fun enqueue(context: Context, accountId: String, entitySnooze: SnoozeAppointmentData) {
            // No constraints are set, so this job can run while offline.
            val offlineRequest = OneTimeWorkRequestBuilder<SnoozeAppointmentInsertWork>()
                .addTag("snoozeAppointmentOfflineWorkTag")
                .setInputData(
                    Data.Builder().putString("snoozeAppointmentAccountId", accountId).putString(
                        "snoozeEntity", gson.toJson(
                            entitySnooze,
                            SnoozeAppointmentData::class.java
                        )
                    )
                        .build()
                )
                .build()
            // The unique work name is the entity's `localId`. With `REPLACE`, enqueueing the same
            // `localId` again cancels the earlier work and replaces it.
            WorkManager.getInstance(context).enqueueUniqueWork(
                entitySnooze.localId,
                ExistingWorkPolicy.REPLACE, offlineRequest
            )
        }
    }
}
