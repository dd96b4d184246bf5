/*
 * Wraps the Play Core in-app review tasks in RxJava types and gates them behind a flag from
 * UserBehaviorManager. startInAppReviewFlow reads shouldDisplayInAppRating and either completes
 * right away or runs the review chain. The chain first requests a ReviewInfo, then launches the
 * review flow with it. Only after both steps succeed is markInAppRatingDisplayed called. Any task
 * failure is logged and passed on as an error.
 */
package com.sysabex.yaaniemail.repository.maillist.repository

import android.app.Activity
import io.reactivex.Completable
import io.reactivex.Single
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import logging.AppLogger

class InAppRatingRepository(
    private val reviewManager: ReviewManager,
    private val userBehaviorManager: UserBehaviorManager
) {

    /**
     * A false flag gives a Completable that only logs and completes. A true flag gives whatever
     * getReviewCompletable emits, including its errors.
     */
    fun startInAppReviewFlow(activity: Activity): Completable {
        return userBehaviorManager.shouldDisplayInAppRating
            .flatMapCompletable { shouldDisplayInAppRating ->
                if (shouldDisplayInAppRating) {
                    getReviewCompletable(activity)
                } else {
                    Completable.complete()
                        .doOnComplete {
                            AppLogger.info("startInAppReviewFlow: Review displayed before or not ready to display, skipping.")
                        }
                }
            }
    }

    /**
     * The launch step needs the ReviewInfo from the request, so the two steps are chained in this
     * order.
     */
    private fun getReviewCompletable(activity: Activity): Completable {
        return requestReviewInfo()
            .flatMapCompletable { reviewInfo -> launchReviewFlow(activity, reviewInfo) }
            .doOnSubscribe {
                AppLogger.info("startInAppRatingFlow: Starting...")
            }
            .doOnComplete {
                AppLogger.info("startInAppRatingFlow: Finished")
                // This runs only on completion, so a failed request or launch leaves the flag
                // unmarked and a later call can try again.
                userBehaviorManager.markInAppRatingDisplayed()
            }
            .doOnError { throwable ->
                AppLogger.error(throwable, "startInAppRatingFlow: Failed")
            }
    }

    private fun requestReviewInfo(): Single<ReviewInfo> {
        // Single.create bridges the Task callback into Rx, emitting once when the request task
        // finishes.
        return Single.create { emitter ->
            val request = reviewManager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    emitter.onSuccess(request.result)
                } else {
                    // A failed task may carry no exception, so a fallback Throwable is built and
                    // the subscriber still receives an error instead of hanging.
                    val error = task.exception ?: Throwable("Unable to get ReviewInfo object.")
                    emitter.onError(error)
                }
            }
        }
    }

    private fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Completable {
        return Completable.create { emitter ->
            val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
            flow.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    emitter.onComplete()
                } else {
                    // The same fallback applies here: a null exception on a failed launch is
                    // replaced so the Completable still terminates.
                    val error = task.exception ?: Throwable("Unable to start review flow.")
                    emitter.onError(error)
                }
            }
        }
    }
}
