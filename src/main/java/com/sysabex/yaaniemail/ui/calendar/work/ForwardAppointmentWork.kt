/*
 * Forwards a calendar appointment in the background through WorkManager. The companion's enqueue
 * schedules a one-time job that needs a network connection and carries the account id and the
 * request serialized to JSON. When the job runs, the account id read at construction selects the
 * service, and createWork decodes the request and calls that service. The returned state becomes a
 * success, a failure or a retry, and a refresh event is posted only on success.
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
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.result.SignatureState
import com.sysabex.yaaniemail.data.requests.ForwardAppointmentRequest
import com.sysabex.yaaniemail.services.account.exceptions.InvalidTokenException
import events.EventBus
import actions.AppointmentAction
import logging.AppLogger
import org.koin.core.component.KoinComponent

class ForwardAppointmentWork(
  context: Context,
  workerParams: WorkerParameters
) : RxWorker(context, workerParams), KoinComponent {

  companion object {
    fun enqueue(
      context: Context,
      accountId: String,
      forwardAppointmentRequest: ForwardAppointmentRequest
    ) {
      val work = OneTimeWorkRequestBuilder<ForwardAppointmentWork>()
        .addTag("forwardAppointmentWorkTag")
        .setConstraints(
          Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        )
        .setInputData(
          Data.Builder()
            .putString("forwardAppointmentAccountId", accountId)
            .putString("forwardAppointmentRequest", ForwardAppointmentRequest.toJson(forwardAppointmentRequest))
            .build()
        )
        .build()
      // Work is unique per inviteId, so enqueuing the same invite again with REPLACE cancels any
      // pending job for it and schedules the new one.
      WorkManager
        .getInstance(context)
        .enqueueUniqueWork(forwardAppointmentRequest.inviteId, ExistingWorkPolicy.REPLACE, work)
    }
  }

  /**
   * Without the account id the worker throws while it is being constructed, before createWork can
   * run.
   */
  private val accountId = workerParams.inputData.getString("forwardAppointmentAccountId")
    ?: throw UnsupportedOperationException("cannot forward appointment without an account")

  /**
   * Property initializers run in declaration order, so accountId is already set when this delegate
   * is created with it.
   */
  val service by injectAppointmentApi(accountId)


  override fun createWork(): Single<Result> {
    val forwardAppointmentJson = inputData.getString("forwardAppointmentRequest")
      ?: throw IllegalStateException("forwardAppointmentRequest cannot be empty or null")
    // JSON that cannot be decoded ends the job as a failure with no retry.
    val forwardAppointmentRequest = ForwardAppointmentRequest.fromJson(forwardAppointmentJson)
      ?: return Single.just(Result.failure())

    return service.forwardAppointment(forwardAppointmentRequest)
      .subscribeOn(Schedulers.io())
      .flatMapCompletable {result ->
        when (result) {
          // Only Idle counts as success; any other state except Failure becomes a generic error.
          SignatureState.Idle -> {
            AppLogger.info("appointment forward successful inviteid ${forwardAppointmentRequest.inviteId}")
            Completable.complete()
          }
          // This error is later turned into a permanent failure instead of a retry.
          SignatureState.Failure -> {
            Completable.error(InvalidTokenException())
          }
          else -> Completable.error(Throwable("Forward appointment failed "))
        }
      }
      .andThen(
        Completable.fromAction {
          // andThen subscribes here only after the call completed, so Refresh is never posted on
          // error.
          EventBus.post(AppointmentAction.Refresh)
        }
      )
      .doOnSubscribe { AppLogger.info("Executing forward appointment work for accountId of $accountId") }
      .doOnError { AppLogger.error(it) }
      .doOnComplete { AppLogger.info("Forward appointment work successfully finished for $accountId") }
      .toSingleDefault(Result.success())
      .onErrorReturn { throwable ->
        if (throwable is InvalidTokenException) {
          AppLogger.error(throwable, message = "Account is already logged-out, cancelling the task.")
          Result.failure()
        } else {
          // Every error other than InvalidTokenException, including network errors, is retried.
          AppLogger.info("Scheduling retry for the task")
          Result.retry()
        }
      }
      .onErrorReturnItem(Result.retry())
  }
}
