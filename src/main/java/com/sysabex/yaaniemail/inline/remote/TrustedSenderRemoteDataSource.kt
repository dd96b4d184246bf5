/*
 * Wraps the trusted sender REST calls so that each HTTP response or thrown exception becomes a
 * result value, and every non-success is logged. Add and delete read a parsed error code from
 * failed responses, reporting 406 as Rejected and any other code as Failure. The list fetch turns
 * the response body into TrustedSender objects. Exceptions are caught in each method, so callers
 * only receive result objects.
 */
package com.sysabex.yaaniemail.inline.remote

import network.ResponseErrorParser
import logging.AppLogger
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import model.TrustedSender
import result.AddTrustedSenderResult
import result.DeleteTrustedSenderResult
import result.FetchTrustedSenderListResult

class TrustedSenderRemoteDataSource(
    private val trustedSenderRestService: TrustedSenderRestService,
) {

    suspend fun addTrustedSender(email: String): AddTrustedSenderResult {
        try {
            val response = trustedSenderRestService.addTrustedSender(email)
            return if (response.isSuccessful) {
                AddTrustedSenderResult.Success
            } else {
                // The code comes from the error response through ResponseErrorParser, not from the
                // HTTP status line, and drives the branch below.
                val errorCode = ResponseErrorParser.parseErrorCode(response)
                AppLogger.logError(ErrorLogException("Add trusted failed with error code of $errorCode"))

                // Only 406 is treated as a rejection; for example a parsed code of 500 yields
                // Failure.
                if (errorCode == 406) {
                    AddTrustedSenderResult.Rejected
                } else {
                    AddTrustedSenderResult.Failure
                }
            }
        } catch (e: Exception) {
            AppLogger.logException(e, "Exception during addTrustedSender for $email")
            return AddTrustedSenderResult.Failure
        }
    }

    suspend fun deleteTrustedSender(email: String): DeleteTrustedSenderResult {
        try {
            val response = trustedSenderRestService.deleteTrustedSender(email)
            return if (response.isSuccessful) {
                DeleteTrustedSenderResult.Success
            } else {
                val errorCode = ResponseErrorParser.parseErrorCode(response)
                AppLogger.logError(ErrorLogException("Delete trusted failed with error code of $errorCode"))

                // Same mapping as in addTrustedSender: 406 becomes Rejected, any other code
                // becomes Failure.
                if (errorCode == 406) {
                    DeleteTrustedSenderResult.Rejected
                } else {
                    DeleteTrustedSenderResult.Failure
                }
            }
        } catch (e: Exception) {
            AppLogger.logException(e, "Exception during deleteTrustedSender for $email")
            return DeleteTrustedSenderResult.Failure
        }
    }

    suspend fun getTrustedSenderList(): FetchTrustedSenderListResult {
        try {
            val response = trustedSenderRestService.getTrustedSenderList()
            val trustedSenders = response.body()
            // Success needs both a successful status and a non-null body; a successful response
            // with no body falls to the else branch, which then logs the success status code.
            if (response.isSuccessful && trustedSenders != null) {
                // Each body element is passed to the TrustedSender constructor, keeping the
                // server's order.
                return FetchTrustedSenderListResult.Success(
                    trustedSenders.map(::TrustedSender)
                )
            } else {
                // Unlike add and delete, this logs the raw HTTP status rather than a parsed error
                // code.
                AppLogger.logError(ErrorLogException("can't fetch trusted senders with error code ${response.code()}"))
                return FetchTrustedSenderListResult.Failure
            }
        } catch (e: Exception) {
            // Network or conversion exceptions end here as Failure instead of reaching the caller.
            AppLogger.logException(e, "can't fetch trusted senders")
            return FetchTrustedSenderListResult.Failure
        }
    }

}
