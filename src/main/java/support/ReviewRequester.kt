/*
 * Runs the review in two asynchronous Task steps: it first requests the review info, then launches
 * the flow with that info. The launch happens only after the first step succeeds.
 */
package support

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory
import com.obsalio.ObsalioLogger

/** Starts the Play in-app review flow on [activity]; failures are only logged. */
object ReviewRequester {

    fun initInAppReview(activity: Activity, logger: ObsalioLogger) {
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                // This listener logs on completion whether the launch succeeded or failed.
                manager.launchReviewFlow(activity, request.result)
                    .addOnCompleteListener { logger.i("InApp Review flow finished.") }
            } else {
                logger.i("InApp Review request failed :: ${request.exception?.message}")
            }
        }
    }
}
