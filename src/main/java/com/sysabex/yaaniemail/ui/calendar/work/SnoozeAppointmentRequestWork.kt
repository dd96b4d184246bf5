/*
 * Sends one snooze request to the server in the background and tells WorkManager whether to
 * finish, give up or try again. `enqueue` stores the account id and the Gson-serialized request as
 * input data. The job waits for a connected network and is keyed by the first appointment's invite
 * id. `createWork` parses the request and calls the account's `AppointmentApi`. The server's
 * `AppointmentSnoozeResult` becomes a completion or an error. Errors are then sorted: an
 * `InvalidTokenException` makes the work fail, and any other error schedules a retry.
 */
package com.sysabex.yaaniemail.ui.calendar.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.network.api.AppointmentApi
import app.result.AppointmentSnoozeResult
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.data.requests.AppointmentSnoozeRequest
import com.sysabex.yaaniemail.services.account.exceptions.InvalidTokenException
import timber.log.Timber
import json.gson
import org.koin.core.component.KoinComponent

/**
 * An rx worker which handles snooze appointment request for an online operation
 */
class SnoozeAppointmentRequestWork(context: Context, workerParams: WorkerParameters) :
    RxWorker(context, workerParams), KoinComponent {

    companion object {

        /**Enqueues a new [SnoozeAppointmentRequestWork] which runs once the network is connected*/
        fun enqueue(
            context: Context,
            accountId: String,
            snoozeRequest: AppointmentSnoozeRequest
        ) {
            // The `CONNECTED` constraint keeps WorkManager from starting the job until a network
            // is available.
            val onlineRequest =
                OneTimeWorkRequestBuilder<SnoozeAppointmentRequestWork>()
                    .addTag("snoozeAppointmentWorkTag")
                    .setConstraints(
                        Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                    )
                    .setInputData(
                        Data.Builder()
                            .putString("snoozeAppointmentAccountId", accountId)
                            .putString(
                                "snoozeAppointmentRequest",
                                gson.toJson(snoozeRequest, AppointmentSnoozeRequest::class.java)
                            )
                            .build()
                    )
                    .build()
            // `first()` throws `NoSuchElementException` if the request has no appointments. With
            // `REPLACE`, a newer request for the same invite id replaces a pending or running one.
            WorkManager.getInstance(context).enqueueUniqueWork(
                snoozeRequest.appointment.first().inviteId,
                ExistingWorkPolicy.REPLACE, onlineRequest
            )
        }
    }

    /**
     * Keeps the generic type at runtime, so Gson can rebuild an `AppointmentSnoozeRequest`.
     */
    class RequestType : TypeToken<AppointmentSnoozeRequest>()

    /**
     * A missing account id makes construction throw, and that happens before `api` is set up with
     * it.
     */
    private val accountId: String = inputData.getString("snoozeAppointmentAccountId")
        ?: throw UnsupportedOperationException("cannot snooze appointment without an account")

    /**
     * Delegated to `injectAppointmentApi` with this worker's account id, so the calls go through
     * that account's API.
     */
    val api: AppointmentApi by injectAppointmentApi(accountId)

    override fun createWork(): Single<Result> {

        /**
         * A missing key throws. Blank or unparseable JSON becomes null and leads to
         * `Result.failure()` at the end.
         */
        val data = checkNotNull(inputData.getString("snoozeAppointmentRequest"), { "snooze request cannot be empty or null" })
        val snoozeRequest = if (data.isNotBlank()) {
            try {
                gson.fromJson<AppointmentSnoozeRequest>(data, RequestType().type)
            } catch (jsonSyntaxException: JsonSyntaxException) {
                null
            }
        } else {
            null
        }
        return if (snoozeRequest != null) {
            api.snoozeAppointment(snoozeRequest)
                .subscribeOn(Schedulers.io())
                .flatMapCompletable {
                    // Only `Ready` counts as success. `Pending` is sent down the token error path,
                    // and every other result becomes a generic error.
                    when (it) {
                        AppointmentSnoozeResult.Ready -> {
                            Timber.d("appointment snooze successful inviteid ${snoozeRequest.appointment.first().inviteId}")
                            Completable.complete()
                        }
                        // `Pending` is wrapped as `InvalidTokenException`, so the error handler
                        // below ends the work as a failure instead of retrying it.
                        AppointmentSnoozeResult.Pending -> Completable.error(InvalidTokenException())
                        else -> Completable.error(Throwable("Forward appointment failed"))
                    }
                }
                .doOnSubscribe {
                    Timber.d("Executing snooze appointment work for accountId of $accountId")
                }
                .doOnError { Timber.e(it) }
                .doOnComplete { Timber.d("Snooze appointment work successfully finished for $accountId") }
                .toSingleDefault(Result.success())
                .onErrorReturn {
                    // The account's token is treated as unusable, so retrying would not help and
                    // the work stops for good. Any other error, such as a network fault, returns
                    // `retry()`, and WorkManager schedules the work again.
                    if (it is InvalidTokenException) {
                        Timber.e(it, "Account is already logged-out, cancelling the task.")
                        Result.failure()
                    } else {
                        Timber.d("Scheduling retry for the task")

                        Result.retry()
                    }
                }
                .onErrorReturnItem(Result.retry())
        } else {
            // A request that could not be read would stay unreadable on every run, so the work
            // fails without a retry.
            Single.just(Result.failure())
        }
    }
}
