/*
 * Declares the Retrofit contract for account endpoints: sign-up, several login paths, password
 * loss and recovery, verification codes, EULAs, contact and server configuration. Retrofit
 * generates the implementation, so no state is shared, and each returned Single or Completable is
 * cold, sending its request only when subscribed. Methods returning Response<...> give every HTTP
 * status to the caller as a value, while bare body types and Completable signal non-2xx statuses
 * as errors. An @Url parameter takes its address from the caller, resolved against the base URL
 * when relative.
 */
package app.api

import io.reactivex.Completable
import io.reactivex.Single

import com.sysabex.yaaniemail.data.responses.ChangeExpiredPasswordSuccessRestResponse
import com.sysabex.yaaniemail.data.responses.CreateAccountResponse
import com.sysabex.yaaniemail.data.responses.FastLoginAccountResponse
import com.sysabex.yaaniemail.data.responses.GenerateCaptchaResponse
import com.sysabex.yaaniemail.data.responses.GetLatestEulasResponse
import com.sysabex.yaaniemail.data.responses.LoginSuccessRestResponse
import com.sysabex.yaaniemail.data.responses.LostPasswordResponse
import com.sysabex.yaaniemail.data.responses.MobileConnectAccessTokenResponse
import com.sysabex.yaaniemail.data.responses.MobileConnectResponse
import com.sysabex.yaaniemail.data.responses.OtherEmailLinkCheckResponse
import com.sysabex.yaaniemail.data.responses.OtpVerifyResponse
import com.sysabex.yaaniemail.data.responses.ServerConfigResponse
import com.sysabex.yaaniemail.data.responses.SsoMultipleAccountResponse
import com.sysabex.yaaniemail.services.network.request.CheckEmailAvailabilityRequest
import com.sysabex.yaaniemail.network.request.ContactUsRequest
import com.sysabex.yaaniemail.network.request.CreateAccountRequest
import com.sysabex.yaaniemail.network.request.EulasApproveRequest
import com.sysabex.yaaniemail.network.request.ExpiredPasswordRequest
import com.sysabex.yaaniemail.network.request.GenerateCaptchaRequest
import com.sysabex.yaaniemail.services.network.request.GetAccessTokenRequest
import com.sysabex.yaaniemail.network.request.ListAccountsRequest
import com.sysabex.yaaniemail.services.network.request.LostPasswordRequest
import com.sysabex.yaaniemail.network.request.MobileConnectRequest
import com.sysabex.yaaniemail.services.network.request.OtherEmailCheckRequest
import com.sysabex.yaaniemail.network.request.OtherEmailLinkCheckRequest
import com.sysabex.yaaniemail.network.request.OtpVerifyRequest
import com.sysabex.yaaniemail.network.request.ProvisioningLoginRequest
import com.sysabex.yaaniemail.network.request.RecoverPasswordRequest
import com.sysabex.yaaniemail.network.request.SendMailVerificationCodeRequest
import com.sysabex.yaaniemail.services.network.request.SendMsisdnVerificationCodeRequest
import com.sysabex.yaaniemail.network.request.SendVerificationCodeRequest
import com.sysabex.yaaniemail.network.request.SsoLoginRequest
import com.sysabex.yaaniemail.network.request.VerifyCodeRequest

import okhttp3.ResponseBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

interface AccountApi {

    @POST("accounts/check-other-email")
    fun checkOtherEmail(@Body otherEmailCheckRequest: OtherEmailCheckRequest): Single<Response<ResponseBody>>

    @POST("accounts/create")
    fun createAccount(@Body request: CreateAccountRequest, @Header("Accept") version: String = "application/x.yaanimail.v2+json"): Single<Response<CreateAccountResponse>>

    /**
     * Returns the parsed body directly, so a non-2xx reply reaches subscribers as an HttpException
     * rather than as a Response.
     */
    @POST
    fun generateCaptcha(@Url url: String, @Body request: GenerateCaptchaRequest,
                        @Header("Accept") version: String = "application/x.yaanimail.v2+json"): Single<GenerateCaptchaResponse>

    @GET("configs/list")
    fun getServerConfigs(): Single<ServerConfigResponse>

    /**
     * The email travels as a query parameter on a POST, and the Authorization value is sent
     * exactly as given, so the caller must supply any scheme prefix.
     */
    @POST
    fun loginByEmail(@Url url: String, @Query("email") emailAddress: String, @Header("Authorization") authorization: String): Single<LoginSuccessRestResponse>

    @GET("eulas/latest")
    fun getLatestEulas(@Query("type") type: String, @Query("locale") lang: String): Single<Response<GetLatestEulasResponse>>

    /**
     * Sends the session id in a session-id header rather than Authorization; the account list
     * comes back inside Response so error statuses can be read without an exception.
     */
    @POST("accounts/list")
    fun listAccounts(@Body request: ListAccountsRequest, @Header("session-id") sessionId: String): Single<Response<List<FastLoginAccountResponse>>>

    /**
     * Returns only a raw ResponseBody, so the caller judges availability from the status code or
     * by reading the body itself.
     */
    @POST("accounts/check-email")
    fun checkEmailAvailability(@Body request: CheckEmailAvailabilityRequest): Single<Response<ResponseBody>>

    @POST("accounts/verification-code/send")
    fun sendVerificationCode(@Body sendVerificationCodeRequest: SendVerificationCodeRequest, @Header("Accept") version: String = "application/x.yaanimail.v2+json"): Single<Response<ResponseBody>>

    @POST
    fun verifyOtp(@Url url: String, @Body request: OtpVerifyRequest): Single<Response<OtpVerifyResponse>>

    @PUT("accounts/validate-reset-password/other-email")
    fun checkOtherEmailLink(@Body otherEmailLinkCheckRequest: OtherEmailLinkCheckRequest): Single<Response<OtherEmailLinkCheckResponse>>

    @POST("accounts/lost-password")
    fun lostPassword(@Body lostPasswordRequest: LostPasswordRequest, @Header("Accept") version: String = "application/x.yaanimail.v2+json"): Single<Response<LostPasswordResponse>>

    @POST("accounts/verification-code/verify")
    fun verifyCode(@Body verifyCodeRequest: VerifyCodeRequest): Single<Response<ResponseBody>>

    /**
     * Uses PUT on the same path that sendVerificationCode POSTs to, so the method alone tells the
     * two apart; a null authorization makes Retrofit leave the header out.
     */
    @PUT("accounts/verification-code/send")
    fun resendVerificationCode(@Body sendVerificationCodeRequest: SendVerificationCodeRequest, @Header("Authorization") authorization: String?): Single<Response<ResponseBody>>

    @POST("services/mobile-connect")
    fun mobileConnect(@Body request: MobileConnectRequest): Single<MobileConnectResponse>

    /**
     * Completable carries no body: it completes on a 2xx reply and errors otherwise.
     */
    @POST("eulas/approve")
    fun approveEulas(@Body body: EulasApproveRequest, @Header("Authorization") authorization: String): Completable


    /**
     * Device id and type go as query parameters on a GET to a caller-chosen URL, with the token
     * string passed whole in Authorization.
     */
    @GET
    fun getSsoMultipleAccounts(@Url url: String,
                               @Query("sso_device_id") deviceId: String,
                               @Query("device_type") deviceType: String,
                               @Header("Authorization") authorizationBearerToken: String): Single<Response<List<SsoMultipleAccountResponse>>>

    @POST
    fun login(@Url url: String, @Body request: ProvisioningLoginRequest, @Header("Accept") version: String = "application/x.yaanimail.v2+json"): Single<Response<LoginSuccessRestResponse>>

    @POST("accounts/lost-password/validate")
    fun validateLostPassword(@Body sendMailVerificationCodeRequest: SendMailVerificationCodeRequest): Single<Response<ResponseBody>>

    @POST("accounts/lost-password/send-msisdn-code")
    fun sendMsisdnVerificationCode(@Body sendMsisdnVerificationCodeRequest: SendMsisdnVerificationCodeRequest): Single<Response<ResponseBody>>

    /**
     * Address and Authorization both come from the caller, and the Response wrapper lets a
     * rejected password change arrive as a status, not an error.
     */
    @PUT
    fun changeExpiredPassword(@Url url: String, @Body expiredPasswordRequest: ExpiredPasswordRequest, @Header("Authorization") authorization: String): Single<Response<ChangeExpiredPasswordSuccessRestResponse>>

    /**
     * Unlike listAccounts, which sends the same session-id header, this returns the body bare, so
     * any non-2xx status fails the Single.
     */
    @POST("accounts/access-token")
    fun getAccessToken(@Body getAccessTokenRequest: GetAccessTokenRequest, @Header("session-id") sessionId: String): Single<MobileConnectAccessTokenResponse>

    @POST("services/contact-us")
    fun contactUs(@Body contactUsRequest: ContactUsRequest): Single<Response<ResponseBody>>

    /**
     * Retrofit URL-encodes recoverAddress before putting it into the path; because Accept sits
     * before the body, a Kotlin caller relying on the default must name the request argument.
     */
    @POST("accounts/{recoverAddress}/password-recovery/set")
    fun recoverPassword(@Path("recoverAddress") recoverAddress: String, @Header("Accept") version: String = "application/x.yaanimail.v2+json", @Body request: RecoverPasswordRequest): Completable

    @POST
    fun ssoLogin(@Url url: String, @Body ssoLoginRequest: SsoLoginRequest): Single<Response<LoginSuccessRestResponse>>

}
