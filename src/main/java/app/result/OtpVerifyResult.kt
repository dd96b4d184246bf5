/*
 * Models OTP verification outcomes; success and an expired password both carry the full verify
 * response, while loading, cancelled and failure carry nothing.
 */
package app.result

import com.sysabex.yaaniemail.data.responses.OtpVerifyResponse

sealed class OtpVerifyResult {
    object OtpVerifyLoading : OtpVerifyResult()

    object OtpVerifyCancelled : OtpVerifyResult()

    object OtpVerifyFailure : OtpVerifyResult()

    data class OtpVerifySuccess(val data: OtpVerifyResponse) : OtpVerifyResult()

    data class OtpVerifyPasswordExpired(val data: OtpVerifyResponse) : OtpVerifyResult()
}
