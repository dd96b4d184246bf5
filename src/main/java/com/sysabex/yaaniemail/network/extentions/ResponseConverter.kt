/*
 * Converts the mail gateway's Retrofit responses into the app's state and result types that the
 * callers consume. Every converter branches on isSuccessful first. A success yields a fixed state
 * or one that wraps the body. A failure mostly goes through the private parser, which turns the
 * error body's JSON into a YaaniMailGatewayGenericError. The converter then matches that object's
 * status code or message string to pick a state. The parser reads errorBody().string(), and an
 * OkHttp body can be consumed only once, so each response's error branch reads it through a single
 * parser call.
 */
package com.sysabex.yaaniemail.network.extentions

import app.result.AppointmentInviteState
import model.ChangePasswordResult
import app.result.AppointmentUpdateResult
import app.result.AttachmentDownloadState
import app.result.CalendarState
import app.result.AppointmentSnoozeResult
import app.result.ContactSyncState
import app.result.EmailLinkCheckState
import app.result.EulaState
import app.result.ExpiredPasswordChangeState
import app.result.FastLoginState
import app.result.LoginState
import app.result.MailboxSyncState
import app.result.OtpVerifyResult
import app.result.PushRegistrationState
import app.result.SessionState
import app.result.SignatureState
import app.result.SsoAccountsResult
import app.result.UsernameValidationResult
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.data.models.AttachmentDownloadItem
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.responses.AccountUpdateRestResponse
import com.sysabex.yaaniemail.data.responses.ChangeExpiredPasswordSuccessRestResponse
import com.sysabex.yaaniemail.data.responses.CreateAccountResponse
import com.sysabex.yaaniemail.data.responses.CreateAppointmentResponse
import com.sysabex.yaaniemail.data.responses.FastLoginAccountResponse
import com.sysabex.yaaniemail.data.responses.GetLatestEulasResponse
import com.sysabex.yaaniemail.data.responses.LoginSuccessRestResponse
import com.sysabex.yaaniemail.data.responses.LostPasswordResponse
import com.sysabex.yaaniemail.data.responses.OtherEmailLinkCheckResponse
import com.sysabex.yaaniemail.data.responses.OtpVerifyResponse
import com.sysabex.yaaniemail.data.responses.SsoMultipleAccountResponse
import com.sysabex.yaaniemail.data.responses.UpdateAppointmentResponse
import com.sysabex.yaaniemail.data.results.CheckTransactionIdResult
import com.sysabex.yaaniemail.data.results.CreateAccountResult
import com.sysabex.yaaniemail.data.results.LostPasswordResult
import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.data.results.UpdatePhoneNumberResult
import com.sysabex.yaaniemail.data.results.VerifyCodeResult
import com.sysabex.yaaniemail.services.network.response.AttachmentUrlResolveResponse
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import okhttp3.ResponseBody
import logging.AppLogger
import retrofit2.Response
import mapper.toCreateAccountItem
import json.GsonProvider

/**
 * Reads the raw error body as text and asks Gson to build a YaaniMailGatewayGenericError from it.
 * If the body is missing, blank or malformed JSON, the result is null. Because this consumes the
 * error body, call it, errorStatus or errorMessage at most once per Response; the converters below
 * follow that rule by storing the result in a local.
 */
private fun <T> Response<T>.toYaaniMailGatewayGenericError(): YaaniMailGatewayGenericError? {
    // Retrofit gives a null errorBody for successful responses, so orEmpty turns that case into an
    // empty string, and the blank check below then skips parsing.
    val errorBodyJsonString = errorBody()?.string().orEmpty()
    return try {
        errorBodyJsonString
            .takeIf { it.isNotBlank() }?.let { jsonString ->
                try {
                    // The anonymous TypeToken supplies the reflected target type to Gson; a
                    // JsonSyntaxException from malformed text is swallowed here and becomes null.
                    GsonProvider.gson.fromJson<YaaniMailGatewayGenericError>(
                        jsonString,
                        object : TypeToken<YaaniMailGatewayGenericError>() {}.type
                    )
                } catch (e: JsonSyntaxException) {
                    null
                }
            }.also {
                // Logged at debug level whenever no error object comes out, whether the body was
                // blank or its JSON did not parse.
                if (it == null) {
                    AppLogger.d(ErrorLogException("can't convert json $errorBodyJsonString to YaaniMailGatewayGenericError class"))
                }
            }
    } catch (e: JsonSyntaxException) {
        AppLogger.e(e, "can't convert json $errorBodyJsonString to YaaniMailGatewayGenericError class")
        val rawErrorBody = errorBody()?.string().orEmpty()
        rawErrorBody.takeIf {
            it.isNotBlank()
        }?.let { jsonString ->
            try {
                GsonProvider.gson.fromJson<YaaniMailGatewayGenericError>(
                    jsonString,
                    object : TypeToken<YaaniMailGatewayGenericError>() {}.type
                )
            } catch (ex: JsonSyntaxException) {
                AppLogger.e(ex, "can't convert response to YaaniMailGatewayGenericError class")
                null
            }
        }
    }
}

/**
 * Null when the error body could not be parsed, so callers' when blocks fall through to their else
 * branch in that case.
 */
private fun <T> Response<T>.errorStatus() = toYaaniMailGatewayGenericError()?.status
/**
 * Returns an empty string instead of null when there is no parsed error or no message, so a
 * caller's when can compare strings directly and lands in else.
 */
fun <T> Response<T>.errorMessage() = toYaaniMailGatewayGenericError()?.message.orEmpty()

/**
 * Converts retrofit generic response to [SessionState]
 */
fun Response<Any>.toSessionState(): SessionState {
    // Success maps to Disconnected; a failure picks a state from the gateway message, for example
    // ERR_APPOINTMENT_NOT_FOUND gives Loading and an unparseable body gives Failed.
    return when {
        isSuccessful -> SessionState.Disconnected
        else -> {
            when(errorMessage()){
                "ERR_APPOINTMENT_HAS_ALREADY_BEEN_CANCELED" -> SessionState.Initial
                "ERR_COULDNT_REPLY_INVITATION" -> SessionState.Connected
                "ERR_APPOINTMENT_NOT_FOUND" -> SessionState.Loading
                else -> SessionState.Failed
            }
        }
    }
}

/**
 * Converts retrofit generic response to [AppointmentSnoozeResult]
 */
fun Response<ResponseBody>.toAppointmentSnoozeResult(): AppointmentSnoozeResult {
    return when {
        this.isSuccessful -> AppointmentSnoozeResult.Ready
        else -> {
            // The status is read once and reused for both the log line and the match, keeping to
            // the single read of the error body.
            val status = errorStatus()
            AppLogger.d(ErrorLogException("Forward appointment failed with error code of $status"))
            when(status) {
                // 401 and 400 both give Pending; any other status, including null from an
                // unparseable body, gives Done.
                401 -> AppointmentSnoozeResult.Pending
                400 -> AppointmentSnoozeResult.Pending
                else -> AppointmentSnoozeResult.Done
            }
        }
    }
}

/**
 * Converts retrofit generic response to [ContactSyncState]
 */
fun Response<ResponseBody>.toContactSyncState(): ContactSyncState {
    return when {
        this.isSuccessful -> ContactSyncState.Empty
        else -> {
            // The message is logged before matching, so even unrecognised messages leave a trace;
            // an empty message ends in Failure.
            val errorMessage = errorMessage()
            AppLogger.d(ErrorLogException(errorMessage))
            when(errorMessage) {
                "WRONG_PASSWORD" -> ContactSyncState.Loading
                "VALIDATION_FAILED" -> ContactSyncState.Idle
                else -> ContactSyncState.Failure
            }
        }
    }
}

/** The change-password outcome that [toContactSyncState] gives, under the name its callers use. */
fun ContactSyncState.toChangePasswordResult(): ChangePasswordResult = when (this) {
    // Each of the four ContactSyncState values has its own ChangePasswordResult, and the when is
    // exhaustive over them: for example a WRONG_PASSWORD error becomes Loading above and
    // WrongCurrentPassword here.
    ContactSyncState.Empty -> ChangePasswordResult.Success
    ContactSyncState.Loading -> ChangePasswordResult.WrongCurrentPassword
    ContactSyncState.Idle -> ChangePasswordResult.Failed
    ContactSyncState.Failure -> ChangePasswordResult.GenericError
}

/**
 * Converts retrofit generic response to [MailboxSyncState]
 */
fun Response<Any>.toCancelAppointmentState(): MailboxSyncState {
    return when {
        this.isSuccessful -> MailboxSyncState.Paused
        else -> {
            // Only the four listed statuses are matched silently. For example 406 gives Syncing,
            // while 403 or a null status is logged and gives Failed.
            when(val status = errorStatus()) {
                401 -> MailboxSyncState.Completed
                400 -> MailboxSyncState.Idle
                406 -> MailboxSyncState.Syncing
                500 -> MailboxSyncState.Loading
                else -> {
                    AppLogger.d(ErrorLogException("Cancel appointment failed with status $status"))
                    MailboxSyncState.Failed
                }
            }
        }
    }
}

/**
 * Converts retrofit generic response to [AppointmentInviteState]
 */
fun Response<CreateAppointmentResponse>.toAppointmentInviteState(): AppointmentInviteState {
    return when {
        this.isSuccessful -> {
            // inviteId may be null and is passed through as is, but a success without
            // appointmentId throws IllegalArgumentException instead of returning a state.
            val inviteId = body()?.inviteId
            val appointmentId = body()?.appointmentId ?: throw IllegalArgumentException("appointmentId can't be null")
            AppointmentInviteState.Success(
                inviteId = inviteId,
                appointmentId = appointmentId
            )
        }
        else -> {
            when(val status = errorStatus()) {
                401 -> AppointmentInviteState.Failure
                400 -> AppointmentInviteState.Idle
                500 -> AppointmentInviteState.Loading
                else -> {
                    AppLogger.d(ErrorLogException("Create appointment failed with status $status"))
                    AppointmentInviteState.Cancelled
                }
            }
        }
    }
}

/**
 * Converts retrofit generic response to [AppointmentUpdateResult]
 */
fun Response<UpdateAppointmentResponse>.toAppointmentUpdateResult(): AppointmentUpdateResult {
    return when {
        // The body is force-unwrapped, so a 2xx response with no body throws a
        // NullPointerException here.
        this.isSuccessful -> AppointmentUpdateResult.AppointmentUpdateSuccess(body()!!)
        else -> {
            when(val status = errorStatus()) {
                401 -> AppointmentUpdateResult.AppointmentUpdateFailure
                400 -> AppointmentUpdateResult.AppointmentUpdateLoading
                500 -> AppointmentUpdateResult.AppointmentUpdateIdle
                else -> {
                    AppLogger.d(ErrorLogException("Update appointment failed with error code of $status"))
                    AppointmentUpdateResult.AppointmentUpdateCancelled
                }
            }
        }
    }
}

/**
 * Converts retrofit generic response to [CheckTransactionIdResult]
 */
fun Response<ResponseBody>.toCheckTransactionIdResult(): CheckTransactionIdResult {
    // Success maps to Expired; the failure branch logs the status and then matches it.
    return when {
        this.isSuccessful -> CheckTransactionIdResult.Expired
        else -> {
            val status = errorStatus()
            AppLogger.d(ErrorLogException("Forward appointment failed with error code of $status"))
            when(status) {
                // 401 and 400 both give Failed and 404 gives Valid; any other status, or null,
                // gives Invalid.
                401 -> CheckTransactionIdResult.Failed
                400 -> CheckTransactionIdResult.Failed
                404 -> CheckTransactionIdResult.Valid
                else -> CheckTransactionIdResult.Invalid
            }
        }
    }
}

/**
 * Converts retrofit generic response to [CalendarState]
 */
fun Response<ResponseBody>.toCalendarState(): CalendarState {
    return when {
        // The error body is never read here, so any unsuccessful response gives Failure whatever
        // its content.
        this.isSuccessful -> CalendarState.Loading
        else -> CalendarState.Failure
    }
}

/**
 * Converts retrofit generic response to [EmailLinkCheckState]
 */
fun Response<OtherEmailLinkCheckResponse>.toEmailLinkCheckState(): EmailLinkCheckState {
    return when {
        // A 2xx with a null body falls to the error branch. Its errorBody is null, so the parsed
        // error is null and the result is Cancelled.
        this.isSuccessful && body() != null -> EmailLinkCheckState.Success(body()!!)
        else -> {
            val errorResponse = toYaaniMailGatewayGenericError()
            AppLogger.d(ErrorLogException(errorResponse.toString()))
            // This is the one converter that trims the message before matching, so "
            // ERR_INVALID_VALIDATION_LINK " with surrounding spaces still gives Loading.
            when (errorResponse?.message?.trim()) {
                "ERR_INVALID_VALIDATION_LINK" -> EmailLinkCheckState.Loading
                "Too Many Requests" -> EmailLinkCheckState.Failure
                else -> EmailLinkCheckState.Cancelled
            }
        }
    }
}

/**
 * Converts retrofit generic response to [VerifyCodeResult]
 */
fun Response<ResponseBody>.toVerifyCodeResult(): VerifyCodeResult {
    return when {
        this.isSuccessful -> VerifyCodeResult.Verified
        else -> {
            // Matched exactly and without trimming; an empty message from an unparseable body ends
            // in Error.
            val artifactsErrorStatus = errorMessage()
            AppLogger.log("VerifyCodeErrorStatus error message = $artifactsErrorStatus")
            when (artifactsErrorStatus) {
                "DOMAIN_NOT_FOUND" -> VerifyCodeResult.Invalid
                "TO_MANY_REQUEST" -> VerifyCodeResult.Timeout
                "ACCOUNT_NOT_FOUND" -> VerifyCodeResult.Failure
                "ERR_INVALID_CODE" -> VerifyCodeResult.Expired
                "ERR_ACCOUNT_NOT_VALIDATED_MSISDN" -> VerifyCodeResult.Locked
                else -> VerifyCodeResult.Error
            }
        }
    }
}

/**
 * Converts retrofit generic response to [PushRegistrationState]
 */
fun Response<ResponseBody>.toPushRegistrationState(): PushRegistrationState {
    return when {
        this.isSuccessful -> PushRegistrationState.Loading
        else -> {
            val error = errorMessage()
            // Logs the message text through AppLogger.log, not as an ErrorLogException like most
            // converters above.
            AppLogger.log("CheckOtherEmailErrorStatus error message = $error")
            when (error) {
                "VALIDATION_FAILED" -> PushRegistrationState.Idle
                "TO_MANY_REQUEST" -> PushRegistrationState.Empty
                else -> PushRegistrationState.Failure
            }
        }
    }
}

/**
 * Converts retrofit generic response to [ExpiredPasswordChangeState]
 */
fun Response<ChangeExpiredPasswordSuccessRestResponse>.toExpiredPasswordChangeState(): ExpiredPasswordChangeState {
    return when {
        // The body is force-unwrapped on success, so an empty 2xx body throws instead of mapping
        // to Failure.
        this.isSuccessful -> ExpiredPasswordChangeState.Success(body()!!)
        else -> {
            val error = toYaaniMailGatewayGenericError()?.message
            // A null message, from a missing or malformed error body, matches neither string and
            // gives Failure.
            when (error) {
                "FORCE_CHANGE_PASSWORD_SAME_PASSWORD_ERROR" -> ExpiredPasswordChangeState.Loading
                "ERR_YOUR_PASSWORD_CAN_NOT_BE_CHANGED_PLEASE_CONTACT_US" -> ExpiredPasswordChangeState.Idle
                else -> ExpiredPasswordChangeState.Failure
            }
        }
    }
}

/**
 * Converts retrofit generic response to [EulaState]
 */
fun Response<GetLatestEulasResponse>.toEulaState(): EulaState {
    return when {
        // Any failure gives Failure without reading the error body; success requires a non-null
        // body or it throws.
        this.isSuccessful -> EulaState.Success(body()!!)
        else -> EulaState.Failure
    }
}

/**
 * Converts retrofit generic response to [SignatureState]
 */
fun Response<ResponseBody>.toSignatureState(): SignatureState {
    return when {
        this.isSuccessful -> SignatureState.Idle
        else -> {
            // Only 401 is matched, giving Loading; every other status is logged and gives Failure.
            when(val status = errorStatus()) {
                401 -> SignatureState.Loading
                else -> {
                    AppLogger.d(ErrorLogException("Forward appointment failed with error code of $status"))
                    SignatureState.Failure
                }
            }
        }
    }
}

/**
 * Converts retrofit generic response to [CreateAccountResult]
 */
fun Response<CreateAccountResponse>.toCreateAccountResult(): CreateAccountResult {
    return when {
        // Success needs both a 2xx status and a body, which is converted with toCreateAccountItem
        // before wrapping; a 2xx with no body ends in Error through the null parsed error.
        this.isSuccessful && body() != null -> CreateAccountResult.Success(body()!!.toCreateAccountItem())
        else -> {
            val error = toYaaniMailGatewayGenericError()?.message
            // ACCOUNT_EXIST and ACCOUNT_NOT_AVAILABLE both give Loading, so callers cannot tell
            // those two apart from the result.
            when (error) {
                "ACCOUNT_EXIST" -> CreateAccountResult.Loading
                "ACCOUNT_NOT_AVAILABLE" -> CreateAccountResult.Loading
                "RECOVERY_EMAIL_NOT_AVAILABLE" -> CreateAccountResult.Unknown
                "ACCOUNT_REACH_TO_MSISDN_EMAIL_LIMIT" -> CreateAccountResult.Failure
                else -> CreateAccountResult.Error
            }
        }
    }
}

/**
 * Converts retrofit generic response to [UpdatePhoneNumberResult]
 */
fun Response<AccountUpdateRestResponse>.toUpdatePhoneNumberResult(): UpdatePhoneNumberResult {
    return when {
        // The body is wrapped unchanged in Changed; as in the other null-checked converters, an
        // empty 2xx body falls through to Failure.
        this.isSuccessful && body() != null -> UpdatePhoneNumberResult.Changed(body()!!)
        else -> {
            val error = toYaaniMailGatewayGenericError()?.message
            when (error) {
                "ACCOUNT_REACH_TO_MSISDN_EMAIL_LIMIT" -> UpdatePhoneNumberResult.Unchanged
                "WRONG_PASSWORD" -> UpdatePhoneNumberResult.Error
                else -> UpdatePhoneNumberResult.Failure
            }
        }
    }
}

/**
 * Converts retrofit generic response to [LoginState]
 */
fun Response<LoginSuccessRestResponse>.toLoginState(): LoginState {
    return when {
        this.isSuccessful -> {
            // The body is force-unwrapped, so an empty 2xx login response throws.
            val body = body()!!
            // Order matters: the two-factor flag is checked before changePassword, so a body with
            // both set gives TwoFactorAuthLogin, not PasswordExpired.
            when {
                body.isTwoFactorEnabled -> { LoginState.TwoFactorAuthLogin(body) }
                body.changePassword -> { LoginState.PasswordExpired(body) }
                else -> { LoginState.Success(body) }
            }
        }
        else -> {
            val errorResponse = toYaaniMailGatewayGenericError()
            AppLogger.d(ErrorLogException(errorResponse.toString()))
            // Both DOMAIN_NOT_FOUND and ERR_DOMAIN_NOT_FOUND give Locked; a null error object, or
            // any unlisted message, gives Failure.
            when (errorResponse?.message) {
                "DOMAIN_NOT_FOUND", "ERR_DOMAIN_NOT_FOUND" -> { LoginState.Locked }
                "ERR_SSO_UNEXPECTED_ERROR" -> { LoginState.Unknown }
                "INVALID_CAPTCHA" -> { LoginState.Verified }
                "CAPTCHA_REQUIRED" -> { LoginState.Loading }
                "DEVICE_ID_IS_LOCKED" -> { LoginState.Cancelled }
                "ERR_EMAIL_NOT_FOUND" -> { LoginState.Blocked }
                "ERR_INVALID_TOKEN" -> { LoginState.Unverified }
                "ERR_SESSION_ID_NOT_FOUND" -> { LoginState.Disabled }
                "ERR_USERNAME_OR_PASSWORD_WRONG" -> { LoginState.Retry }
                "SESSION_COUNT_LIMIT_EXCEEDED" -> { LoginState.Expired }
                "YOUR_PASSWORD_HAS_EXPIRED" -> LoginState.Rejected
                else -> LoginState.Failure
            }
        }
    }
}

/**
 * Converts retrofit generic response to [FastLoginState]
 */
fun Response<List<FastLoginAccountResponse>>.toFastLoginState(): FastLoginState {
    return when {
        this.isSuccessful -> {
            // Force-unwrapped on success; an empty list is still wrapped in Success, while a
            // missing body throws.
            val body = body()!!
            FastLoginState.Success(body)
        }
        else -> {
            val errorResponse = toYaaniMailGatewayGenericError()
            AppLogger.d(ErrorLogException(errorResponse.toString()))
            // Only ACCOUNT_NOT_FOUND is told apart, giving Idle; every other message, or an
            // unparseable body, gives Failure.
            when (errorResponse?.message) {
                "ACCOUNT_NOT_FOUND" -> {
                    FastLoginState.Idle
                }
                else -> {
                    FastLoginState.Failure
                }
            }
        }
    }
}

/**
 * Converts retrofit generic response to [OtpVerifyResult]
 */
fun Response<OtpVerifyResponse>.toOtpVerifyResult(): OtpVerifyResult {
    return when {
        this.isSuccessful -> {
            val body = body()!!
            // A body with changePassword set gives OtpVerifyPasswordExpired, and any other body
            // gives OtpVerifySuccess.
            when {
                body.changePassword -> { OtpVerifyResult.OtpVerifyPasswordExpired(body) }
                else -> { OtpVerifyResult.OtpVerifySuccess(body) }
            }
        }
        else -> {
            // This converter uses the HTTP status code from code(), not the parsed error body, so
            // the body is never read. For example 406 gives OtpVerifyFailure and 500 gives
            // OtpVerifyCancelled.
            when (code()) {
                401 -> OtpVerifyResult.OtpVerifyLoading
                406 -> OtpVerifyResult.OtpVerifyFailure
                else -> OtpVerifyResult.OtpVerifyCancelled
            }
        }
    }
}

/**
 * Converts retrofit generic response to [LostPasswordResult]
 */
fun Response<LostPasswordResponse>.toLostPasswordResult(): LostPasswordResult {
    return when {
        this.isSuccessful && body() != null -> LostPasswordResult.Success(body()!!)
        else -> {
            // VALIDATION_FAILED and ACCOUNT_NOT_FOUND both give Loading, and two spellings of the
            // rate-limit message both give Failure.
            when (toYaaniMailGatewayGenericError()?.message) {
                "VALIDATION_FAILED" -> LostPasswordResult.Loading
                "ACCOUNT_NOT_FOUND" -> LostPasswordResult.Loading
                "DOMAIN_NOT_FOUND" -> LostPasswordResult.Empty
                "TO_MANY_REQUEST", "Too Many Attempts." -> LostPasswordResult.Failure
                else -> LostPasswordResult.Error
            }
        }
    }
}

/**
 * Converts retrofit generic response to [SendVerificationCodeResult]
 */
fun Response<ResponseBody>.toSendVerificationCodeResult(): SendVerificationCodeResult {
    return when {
        this.isSuccessful -> SendVerificationCodeResult.Pending
        else -> {
            // Each listed gateway message has its own result value, and a null or unlisted message
            // gives Failure.
            when (toYaaniMailGatewayGenericError()?.message) {
                "DOMAIN_NOT_FOUND" -> SendVerificationCodeResult.Expired
                "INVALID_CAPTCHA" -> SendVerificationCodeResult.Blocked
                "CAPTCHA_REQUIRED" -> SendVerificationCodeResult.Invalid
                "ACCOUNT_REACH_TO_MSISDN_EMAIL_LIMIT" -> SendVerificationCodeResult.Limited
                "ACCOUNT_REACH_TO_OTHER_EMAIL_LIMIT" -> SendVerificationCodeResult.Timeout
                "ACCOUNT_NOT_FOUND" -> SendVerificationCodeResult.Error
                "ERR_TOO_MANY_REQUEST" -> SendVerificationCodeResult.Sent
                "ERR_ACCOUNT_NOT_VALIDATED_MSISDN" -> SendVerificationCodeResult.Unknown
                else -> SendVerificationCodeResult.Failure
            }
        }
    }
}

/**
 * Converts retrofit generic response to [UsernameValidationResult]
 */
fun Response<ResponseBody>.toUsernameValidationResult(isForcedCheck: Boolean, minimumUserNameLength: Int): UsernameValidationResult {
    return when {
        // The isForcedCheck flag splits success between UsernameReserved when true and
        // UsernameBlocked when false.
        this.isSuccessful -> if (isForcedCheck) UsernameValidationResult.UsernameReserved else UsernameValidationResult.UsernameBlocked
        else -> {
            // VALIDATION_FAILED carries minimumUserNameLength into its result. An unlisted message
            // again depends on isForcedCheck: true gives UsernameAvailable, false gives
            // UsernameUnknownError.
            when (toYaaniMailGatewayGenericError()?.message) {
                "VALIDATION_FAILED" -> UsernameValidationResult.ErrorInvalidUsername(minimumUserNameLength)
                "ACCOUNT_EXIST" -> UsernameValidationResult.UsernameIdle
                "EMAIL_CANNOT_BE_NUMERIC" -> UsernameValidationResult.UsernameTaken
                "ACCOUNT_NOT_AVAILABLE" -> UsernameValidationResult.UsernameIdle
                else -> if (isForcedCheck) UsernameValidationResult.UsernameAvailable else UsernameValidationResult.UsernameUnknownError
            }
        }
    }
}

/**
 * Converts retrofit generic response to [SsoAccountsResult]
 */
fun Response<List<SsoMultipleAccountResponse>>.toSsoAccountsResult(): SsoAccountsResult {
    return when {
        this.isSuccessful -> {
            // Force-unwrapped on success, so a missing body throws while an empty list is wrapped
            // as it is.
            val body = body()!!
            SsoAccountsResult.SsoAccountsSuccess(body)
        }
        else -> {
            val error = toYaaniMailGatewayGenericError()
            AppLogger.d(ErrorLogException(error.toString()))
            // ACCOUNT_NOT_FOUND gives SsoAccountsLoading; anything else, including a null error
            // object, gives SsoAccountsFailure.
            when (error?.message) {
                "ACCOUNT_NOT_FOUND" -> SsoAccountsResult.SsoAccountsLoading
                else -> SsoAccountsResult.SsoAccountsFailure
            }
        }
    }
}

/**
 * Converts retrofit generic response to [AttachmentDownloadState]
 */
fun Response<AttachmentUrlResolveResponse>.toAttachmentDownloadState(attachment: AttachmentListItem): AttachmentDownloadState {
    return when {
        // Pairs the caller's attachment with the resolved URL, using an empty string when the url
        // field is null; any failure gives Cancelled without reading the error body.
        this.isSuccessful -> AttachmentDownloadState.Success(AttachmentDownloadItem(attachment, body()!!.url.orEmpty()))
        else -> AttachmentDownloadState.Cancelled
    }
}
