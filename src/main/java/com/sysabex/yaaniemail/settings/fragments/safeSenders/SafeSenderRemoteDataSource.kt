/*
 * Turns the safe-sender REST calls into sealed result values, so callers get an outcome instead of
 * raw responses or exceptions. Each suspend method calls the injected service and maps what comes
 * back. A successful response becomes Success, a thrown NoConnectivityException becomes
 * NoConnectivity, and other error responses or exceptions are logged and end in Failure. Adding
 * also reports a 406 error code as Rejected. No state is kept between calls.
 */
package com.sysabex.yaaniemail.settings.fragments.safeSenders

import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import logging.AppLogger
import network.ResponseErrorParser
import java.util.concurrent.CancellationException

class SafeSenderRemoteDataSource(
    private val safeSenderRestService: SafeSenderRestService
) {

    suspend fun addSafeSenders(emails: List<String>): AddSafeSenderResult {
        try {
            val request = SafeSendersUserRequest(emails = emails)
            val response = safeSenderRestService.addSafeSenders(request)
            if (response.isSuccessful) {
                // Success echoes the requested emails back rather than anything read from the
                // response body, so the caller sees the list it sent.
                return AddSafeSenderResult.Success(emails)
            } else {
                val code = ResponseErrorParser.parseErrorCode(response)
                AppLogger.d(
                    ErrorLogException("Adding Safe Senders failed with error code of $code")
                )

                // A 406 code is the only error code mapped to its own outcome; any other code
                // falls through to Failure below.
                if (code == 406) {
                    return AddSafeSenderResult.Rejected
                }
            }
        } catch (exception: CancellationException) {
            // Rethrown before the general catch, so coroutine cancellation still propagates
            // instead of being turned into a Failure result.
            throw exception
        } catch (exception: Exception) {
            AppLogger.e(exception, "Exception during adding Safe Senders for $emails")

            if (exception is NoConnectivityException) {
                return AddSafeSenderResult.NoConnectivity
            }
        }
        // Reached for non-406 error responses and for exceptions other than connectivity ones.
        return AddSafeSenderResult.Failure
    }

    suspend fun deleteSafeSenders(emails: List<String>): DeleteSafeSenderResult {
        try {
            val request = SafeSendersUserRequest(emails = emails)
            val response = safeSenderRestService.deleteSafeSenders(request)
            if (response.isSuccessful) {
                return DeleteSafeSenderResult.Success(emails)
            } else {
                val statusCode = ResponseErrorParser.parseErrorCode(response)
                AppLogger.d(
                    ErrorLogException("Delete trusted failed with error code of $statusCode")
                )
            }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            AppLogger.e(exception, "Exception during deleteTrustedSender for $emails")
            if (exception is NoConnectivityException) {
                return DeleteSafeSenderResult.NoConnectivity
            }
        }
        return DeleteSafeSenderResult.Failure
    }

    suspend fun getSafeSenders(): GetSafeSendersResult {
        try {
            val response = safeSenderRestService.getSafeSenders()
            val trustedSenders = response.body()
            // A successful response with a null body is treated like an error and ends in Failure.
            if (response.isSuccessful && trustedSenders != null) {
                val models = trustedSenders.map {
                    SafeSender(
                        email = it.email
                    )
                }
                return GetSafeSendersResult.Success(models)
            } else {
                AppLogger.d(
                    ErrorLogException("can't fetch safe senders with error code ${response.code()}")
                )
            }
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            AppLogger.e(exception, "can't fetch safe senders")
            if (exception is NoConnectivityException) {
                return GetSafeSendersResult.NoConnectivity
            }
        }
        return GetSafeSendersResult.Failure
    }

}
