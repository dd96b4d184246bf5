/*
 * Fetches a captcha for a chosen API endpoint, logs in with a mobile connect code and requests
 * email recovery.
 */
package app.network.api

import app.result.CalendarState
import io.reactivex.Single
import com.sysabex.yaaniemail.data.responses.GenerateCaptchaResponse
import com.sysabex.yaaniemail.data.responses.MobileConnectResponse

interface LoginApi {
    fun getCaptcha(selectedApiEndpoint: String): Single<GenerateCaptchaResponse>
    /**
     * grantType and redirectUri have defaults, so callers usually pass only the code.
     */
    fun loginWithMobileConnect(
        code: String,
        grantType: String = "authorization_code",
        redirectUri: String = "yaanimail://mobconcallback",
    ): Single<MobileConnectResponse>

    fun requestEmailRecovery(email: String, emailToRecover: String): Single<CalendarState>
}
