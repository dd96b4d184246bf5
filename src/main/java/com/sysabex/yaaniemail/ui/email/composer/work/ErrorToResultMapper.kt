/*
 * Maps an error from the save-draft chain to a WorkManager result: account errors end the work,
 * others schedule another run.
 */
package com.sysabex.yaaniemail.ui.email.composer.work

import androidx.work.ListenableWorker.Result
import com.sysabex.yaaniemail.services.account.errors.LoggedOutException
import com.sysabex.yaaniemail.services.account.exceptions.InvalidTokenException
import io.reactivex.functions.Function
import timber.log.Timber

internal object ErrorToResultMapper : Function<Throwable, Result> {
    override fun apply(it: Throwable): Result {
        // Retrying cannot fix a logged-out account or invalid token, so these fail.
        return if (it is LoggedOutException || it is InvalidTokenException) {
            Timber.e("Account is already logged-out, cancelling the task.")
            Result.failure()
        } else {
            Timber.d("Scheduling retry for the task")
            Result.retry()
        }
    }
}
