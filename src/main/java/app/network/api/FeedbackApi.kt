/*
 * Sends a feedback file with a user message; isInternal is passed as an Int.
 */
package app.network.api

import io.reactivex.Completable
import java.io.File

interface FeedbackApi {
    fun sendFeedback(file: File, userMessage: String, isInternal: Int): Completable
}
