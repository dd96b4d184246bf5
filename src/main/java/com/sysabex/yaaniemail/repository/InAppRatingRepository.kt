/*
 * Runs the Google Play in-app review as one Completable. It first reads
 * UserBehaviorManager.shouldDisplayInAppRating, then either completes at once with a log line or
 * requests a ReviewInfo and launches the review flow with it. The two Play Task callbacks are
 * bridged into Rx with Single.create and Completable.create, turning a failed Task into onError.
 * The rating is marked as displayed only after the launch completes successfully.
 */
package com.sysabex.yaaniemail.repository

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.CompletableEmitter
import io.reactivex.SingleEmitter
import io.reactivex.disposables.Disposable
import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import logging.AppLogger

/**
 * Repository class that manages interactions regarding Google Play In App Rating
 */
class InAppRatingRepository(
        private val reviewManager: ReviewManager,
        private val userBehaviorManager: UserBehaviorManager
) {

    /**
     * Starts the In-App Review flow
     * @param activity Current activity
     * @return [Completable]
     */
    fun startInAppReviewFlow(activity: Activity): Completable {
        // Nothing runs until the returned Completable is subscribed; the emitted flag then picks
        // between the skip path and the full flow.
        return userBehaviorManager.shouldDisplayInAppRating.flatMapCompletable { shouldDisplayInAppRating ->
            return@flatMapCompletable chooseReviewFlow(activity, shouldDisplayInAppRating)
        }
    }

    private fun chooseReviewFlow(activity: Activity, shouldDisplayInAppRating: Boolean): Completable {
        return if (shouldDisplayInAppRating) {
            startInAppRatingFlow(activity)
        } else {
            // Skipping completes normally, so a caller cannot tell a skipped review from a shown
            // one by the result, and markInAppRatingDisplayed is not called.
            Completable.complete().doOnComplete { logReviewSkipped() }
        }
    }

    private fun logReviewSkipped() {
        AppLogger.log("startInAppReviewFlow: Review displayed before or not ready to display, skipping.")
    }

    /**
     * doOnSubscribe logs before the ReviewInfo request starts, doOnComplete fires only after the
     * launch task succeeds, and doOnError sees failures from either step.
     */
    private fun startInAppRatingFlow(activity: Activity): Completable {
        return requestReviewInfo()
            .flatMapCompletable { reviewInfo: ReviewInfo ->
                return@flatMapCompletable launchReviewFlow(activity, reviewInfo)
            }
            .doOnSubscribe { logFlowStarting(it) }
            .doOnComplete { finishInAppRatingFlow() }
            .doOnError { logFlowError(it) }
    }

    private fun logFlowStarting(disposable: Disposable) {
        AppLogger.log("startInAppRatingFlow: Starting...")
    }

    private fun finishInAppRatingFlow() {
        AppLogger.log("startInAppRatingFlow: Finished")
        // Recording this only on completion means a failed request or launch leaves the rating
        // unmarked.
        userBehaviorManager.markInAppRatingDisplayed()
    }

    private fun logFlowError(e: Throwable) {
        AppLogger.error(e, "startInAppRatingFlow: Failed")
    }


    private fun requestReviewInfo(): Single<ReviewInfo> {
        return Single.create { emitter: SingleEmitter<ReviewInfo> ->
            emitReviewInfo(emitter)
        }
    }

    private fun emitReviewInfo(emitter: SingleEmitter<ReviewInfo>) {
        // Because create defers this block, the review request starts only when the Single is
        // subscribed.
        val task = reviewManager.requestReviewFlow()
        task.addOnCompleteListener { onReviewInfoComplete(emitter, task, it) }
    }

    /**
     * Success is checked on the listener's Task while the value is read from the request's task. A
     * failed Task without an exception gets a generic Throwable, so onError always receives an
     * error.
     */
    private fun onReviewInfoComplete(emitter: SingleEmitter<ReviewInfo>, task: Task<ReviewInfo>, it: Task<ReviewInfo>) {
        if (it.isSuccessful) {
            emitter.onSuccess(task.result)
        } else {
            val exception = it.exception ?: Throwable("Unable to get ReviewInfo object.")
            emitter.onError(exception)
        }
    }

    private fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Completable {
        return Completable.create { emitter ->
            emitLaunchResult(activity, reviewInfo, emitter)
        }
    }

    private fun emitLaunchResult(activity: Activity, reviewInfo: ReviewInfo, emitter: CompletableEmitter) {
        // Completion of this Task<Void> means the flow ended and carries no review content, so
        // success only completes the emitter.
        val task = reviewManager.launchReviewFlow(activity, reviewInfo)
        task.addOnCompleteListener { onLaunchComplete(emitter, it) }
    }

    private fun onLaunchComplete(emitter: CompletableEmitter, it: Task<Void>) {
        if (it.isSuccessful) {
            emitter.onComplete()
        } else {
            // As with the ReviewInfo request, a missing exception is replaced so that the
            // Completable still fails with an error.
            val exception = it.exception ?: Throwable("Unable to start review flow.")
            emitter.onError(exception)
        }
    }
}
