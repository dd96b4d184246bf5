/*
 * Login routes of the gateway stand-in (see Gateway.kt): accounts with passwords, log in with captcha,
 * two-factor codes, expired passwords, sign-up with verification codes, forgotten passwords, the
 * Google token call of Gmail accounts, fast login by phone (Mobile Connect), corporate SSO with several
 * sessions on one device, the terms (EULA) and the recovery-info reminder. Not the real server:
 * in-memory state in LoginGatewayState. The Mobile Connect and SSO sign-in pages are no part of it:
 * `mobileConnectSignIn` and `ssoSignIn` hand out what those services would put in their redirects.
 */
package gateway

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.UUID
import mockwebserver3.MockResponse

/** One mailbox the gateway knows. */
data class GatewayAccount(
    val email: String,
    var password: String,
    var name: String = email.substringBefore('@'),
    var twoFactor: Boolean = false,
    var passwordExpired: Boolean = false,
    var msisdn: String = "",
    var otherEmail: String = "",
)

/** The login part of the gateway's state. */
class LoginGatewayState {
    val accounts: MutableMap<String, GatewayAccount> = linkedMapOf()
    /** access token -> e-mail address of the logged-in account. */
    val tokens: MutableMap<String, String> = linkedMapOf()
    /** two-factor session key (sent back as the OTP call's `password`) -> (e-mail, code). */
    val otpSessions: MutableMap<String, Pair<String, String>> = linkedMapOf()
    /** "action:e-mail" -> verification code that was sent. */
    val verificationCodes: MutableMap<String, String> = linkedMapOf()
    /** captcha id -> answer. */
    val captchas: MutableMap<String, String> = linkedMapOf()
    /** When true, `accounts/login` asks for a captcha first. */
    var captchaRequired: Boolean = false
    /** Google authorization code -> refresh token handed out for it. */
    val googleCodes: MutableMap<String, String> = linkedMapOf()
    /** Google authorization code -> access token that Google's side gives for it (the one its mail host takes); else a new one. */
    val googleAccessTokens: MutableMap<String, String> = linkedMapOf()
    var codeCounter = 100000
    /** "action:e-mail" -> (recovery type, value) the code was sent for; a verified code stores it on the account. */
    val verificationTargets: MutableMap<String, Pair<String, String>> = linkedMapOf()
    /** The targets whose code was verified, by the same key: a sign-up's recovery mail counts as validated from then. */
    val verifiedTargets: MutableMap<String, Pair<String, String>> = linkedMapOf()
    /** When true, sign-up codes (`verification-code/send`, action create, no token) need a solved captcha. */
    var signUpCaptchaRequired: Boolean = false
    /** Mobile Connect authorization code -> phone number it was given for. */
    val mobileConnectCodes: MutableMap<String, String> = linkedMapOf()
    /** Mobile Connect session id (header `session-id`) -> phone number. */
    val mobileConnectSessions: MutableMap<String, String> = linkedMapOf()
    /** SSO token (in the SSO redirect) -> (e-mail, device id). */
    val ssoTokens: MutableMap<String, Pair<String, String>> = linkedMapOf()
    /** SSO device id -> e-mail addresses with an active session on it. */
    val ssoSessions: MutableMap<String, MutableSet<String>> = linkedMapOf()
    /** The current terms: id, body; and who approved which id. */
    var eulaId: Int = 7
    var eulaBody: String = "<p>Terms of use, version 7</p>"
    val eulaApprovals: MutableMap<String, Int> = linkedMapOf()

    fun addAccount(email: String, password: String, twoFactor: Boolean = false, passwordExpired: Boolean = false): GatewayAccount =
        GatewayAccount(email.lowercase(), password, twoFactor = twoFactor, passwordExpired = passwordExpired).also { accounts[it.email] = it }

    fun nextCode(): String = (codeCounter++).toString()

    fun issueToken(email: String): String = UUID.randomUUID().toString().also { tokens[it] = email }

    /** What the Mobile Connect page returns (`code`) once the phone's owner confirms. */
    fun mobileConnectSignIn(msisdn: String): String = UUID.randomUUID().toString().also { mobileConnectCodes[it] = msisdn }

    /** What the SSO page returns (`token`) once the account signs in on the device. */
    fun ssoSignIn(email: String, deviceId: String = "device-1"): String = UUID.randomUUID().toString().also {
        ssoTokens[it] = email.lowercase() to deviceId
        ssoSessions.getOrPut(deviceId) { linkedSetOf() } += email.lowercase()
    }
}

class LoginRoutes(private val gateway: Gateway) {
    private val state get() = gateway.state.login

    fun dispatch(call: GatewayCall): MockResponse? {
        val path = call.path
        val authorization = call.authorization
        return when {
            call.method == "POST" && path == "accounts/login" -> login(body(call))
            call.method == "POST" && path == "services/captcha/generate" -> captcha()
            call.method == "POST" && path == "accounts/login/otp-verify" -> otpVerify(body(call))
            call.method == "PUT" && path == "accounts/expired-password" -> expiredPassword(body(call), authorization)
            call.method == "PUT" && path == "emails/settings/password" -> changePassword(body(call), authorization)
            call.method == "POST" && path == "accounts/check-email" -> checkEmail(body(call))
            call.method == "POST" && path == "accounts/check-other-email" -> gateway.json(emptyMap<String, String>())
            (call.method == "POST" || call.method == "PUT") && path == "accounts/verification-code/send" -> sendCode(call, body(call))
            call.method == "POST" && path == "accounts/verification-code/verify" -> verifyCode(body(call))
            call.method == "POST" && path == "accounts/create" -> create(body(call))
            call.method == "POST" && path == "accounts/lost-password" -> lostPassword(body(call))
            call.method == "POST" && path == "accounts/lost-password/validate" -> lostPasswordValidate(body(call))
            call.method == "POST" && path == "accounts/lost-password/send-msisdn-code" -> lostPasswordMsisdn(body(call))
            call.method == "POST" && path.startsWith("accounts/") && path.endsWith("/password-recovery/set") ->
                recoverPassword(java.net.URLDecoder.decode(path.removePrefix("accounts/").removeSuffix("/password-recovery/set"), "UTF-8"), body(call))
            call.method == "POST" && path == "services/contact-us" -> gateway.json(emptyMap<String, String>())
            call.method == "POST" && path == "token" -> googleToken(body(call))
            call.method == "POST" && path == "services/mobile-connect" -> mobileConnect(body(call))
            call.method == "POST" && path == "accounts/list" -> listAccounts(body(call), call.header("session-id"))
            call.method == "POST" && path == "accounts/access-token" -> accessToken(body(call), call.header("session-id"))
            call.method == "POST" && path == "accounts/sso-login" -> ssoLogin(body(call))
            call.method == "GET" && path == "accounts/sso-login/list-active-session" -> ssoSessionList(call)
            call.method == "POST" && path == "accounts/sso-login/access-token" -> ssoAccessToken(call)
            call.method == "GET" && path == "eulas/latest" -> eula(call)
            call.method == "POST" && path == "eulas/approve" -> approveEula(body(call), authorization)
            call.method == "GET" && path == "accounts/reminder" -> reminder(authorization)
            else -> null
        }
    }

    private fun body(call: GatewayCall): JsonObject {
        val text = call.body.trim()
        if (text.startsWith("{")) return JsonParser.parseString(text).asJsonObject
        // form bodies (the Google token call)
        val json = JsonObject()
        text.split('&').filter { '=' in it }.forEach {
            json.addProperty(java.net.URLDecoder.decode(it.substringBefore('='), "UTF-8"), java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8"))
        }
        return json
    }


    private fun tokenOwner(authorization: String?): GatewayAccount? {
        val token = authorization?.substringAfter(' ')?.trim() ?: return null
        return state.tokens[token]?.let { state.accounts[it] }
    }

    private fun session(account: GatewayAccount, extra: Map<String, Any?> = emptyMap()): Map<String, Any?> = linkedMapOf<String, Any?>(
        "access_token" to state.issueToken(account.email),
        "client_id" to account.email,
        "name" to account.name,
        "push_notification_id" to "push-" + account.email,
        "expire_time" to 3600,
        "expires" to 3600,
        "type" to "bearer",
        "used_quota" to "0",
        "total_quota" to 1073741824,
        "permissions" to emptyList<String>(),
        "attributes" to emptyMap<String, String>(),
        // The device id of an SSO session; a password login has none.
        "sso_device_id" to "",
    ).apply { putAll(extra) }

    private fun login(body: JsonObject): MockResponse {
        val email = body.str("email").orEmpty().lowercase()
        if (state.captchaRequired) {
            val id = body.str("captcha_id")
            if (id == null) return gateway.error(400, "CAPTCHA_REQUIRED")
            if (state.captchas.remove(id) != body.str("captcha_answer")) return gateway.error(400, "INVALID_CAPTCHA")
        }
        val account = state.accounts[email] ?: return gateway.error(404, "ERR_EMAIL_NOT_FOUND")
        if (account.password != body.str("password")) return gateway.error(401, "ERR_USERNAME_OR_PASSWORD_WRONG")
        if (account.twoFactor) {
            val key = UUID.randomUUID().toString()
            state.otpSessions[key] = account.email to state.nextCode()
            return gateway.json(linkedMapOf("two_fa_security" to 1, "two_fa_code" to key, "two_fa_time_out" to 120,
                "client_id" to account.email, "name" to account.name, "push_notification_id" to "push-" + account.email))
        }
        return gateway.json(session(account, mapOf("change_password" to account.passwordExpired)))
    }

    private fun captcha(): MockResponse {
        val id = UUID.randomUUID().toString()
        val answer = state.nextCode().takeLast(5)
        state.captchas[id] = answer
        // The app's CaptchaView decodes `image_url` as a base64 image, so the picture itself is sent.
        return gateway.json(mapOf("captcha_id" to id, "image_url" to captchaImage(answer), "voice_url" to ""))
    }

    /** A PNG of the answer's digits (3x5 pixel font, scaled by 4), base64 encoded. */
    private fun captchaImage(answer: String): String {
        val font = listOf("111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111")
        val scale = 4
        val image = java.awt.image.BufferedImage((answer.length * 4 + 1) * scale, 7 * scale, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (x in 0 until image.width) for (y in 0 until image.height) image.setRGB(x, y, 0xFFFFFF)
        answer.forEachIndexed { index, digit ->
            val glyph = font[digit - '0']
            for (row in 0 until 5) for (col in 0 until 3) if (glyph[row * 3 + col] == '1') {
                for (dx in 0 until scale) for (dy in 0 until scale)
                    image.setRGB(((index * 4 + 1 + col) * scale) + dx, ((row + 1) * scale) + dy, 0x000000)
            }
        }
        val bytes = java.io.ByteArrayOutputStream()
        javax.imageio.ImageIO.write(image, "png", bytes)
        return java.util.Base64.getEncoder().encodeToString(bytes.toByteArray())
    }

    private fun otpVerify(body: JsonObject): MockResponse {
        val key = body.str("password").orEmpty()
        val (email, code) = state.otpSessions[key] ?: return gateway.error(401, "ERR_INVALID_TOKEN")
        if (code != body.str("code")) return gateway.error(406, "ERR_INVALID_CODE")
        state.otpSessions.remove(key)
        val account = state.accounts.getValue(email)
        return gateway.json(session(account, mapOf("change_password" to account.passwordExpired, "mobile" to account.msisdn)))
    }

    private fun expiredPassword(body: JsonObject, authorization: String?): MockResponse {
        val account = tokenOwner(authorization) ?: return gateway.error(401, "ERR_INVALID_TOKEN")
        val newPassword = body.str("new_password").orEmpty()
        if (newPassword == account.password) return gateway.error(400, "FORCE_CHANGE_PASSWORD_SAME_PASSWORD_ERROR")
        account.password = newPassword
        account.passwordExpired = false
        return gateway.json(session(account))
    }

    private fun changePassword(body: JsonObject, authorization: String?): MockResponse {
        val account = tokenOwner(authorization) ?: return gateway.error(401, "ERR_INVALID_TOKEN")
        val old = body.str("old_password") ?: body.str("current_password")
        if (old != null && old != account.password) return gateway.error(400, "WRONG_PASSWORD")
        account.password = body.str("new_password") ?: body.str("password") ?: return gateway.error(400, "VALIDATION_FAILED")
        account.passwordExpired = false
        return gateway.json(emptyMap<String, String>())
    }

    private fun checkEmail(body: JsonObject): MockResponse =
        if (state.accounts.containsKey(body.str("email").orEmpty().lowercase())) gateway.error(409, "ACCOUNT_EXIST")
        else gateway.json(emptyMap<String, String>())

    private fun sendCode(call: GatewayCall, body: JsonObject): MockResponse {
        val email = body.str("email").orEmpty().lowercase()
        val action = body.str("action").orEmpty()
        if (state.signUpCaptchaRequired && action == "create" && call.authorization == null) {
            val id = body.str("captcha_id") ?: return gateway.error(400, "CAPTCHA_REQUIRED")
            if (state.captchas.remove(id) != body.str("captcha_answer")) return gateway.error(400, "INVALID_CAPTCHA")
        }
        state.verificationCodes["$action:$email"] = state.nextCode()
        body.getAsJsonArray("recovery_options")?.firstOrNull()?.asJsonObject?.let {
            state.verificationTargets["$action:$email"] = it.str("type").orEmpty() to it.str("value").orEmpty()
        }
        return gateway.json(emptyMap<String, String>())
    }

    private fun verifyCode(body: JsonObject): MockResponse {
        val key = body.str("action").orEmpty() + ":" + body.str("email").orEmpty().lowercase()
        if (state.verificationCodes[key] == null || state.verificationCodes[key] != body.str("code")) return gateway.error(400, "ERR_INVALID_CODE")
        // A verified recovery option of an existing account is kept on it.
        val account = state.accounts[body.str("email").orEmpty().lowercase()]
        state.verificationTargets[key]?.let { (type, value) ->
            state.verifiedTargets[key] = type to value
            if (account != null && type.equals("msisdn", true)) account.msisdn = value
            if (account != null && type.equals("email", true)) account.otherEmail = value
        }
        return gateway.json(emptyMap<String, String>())
    }

    private fun mobileConnect(body: JsonObject): MockResponse {
        val msisdn = state.mobileConnectCodes.remove(body.str("code").orEmpty()) ?: return gateway.error(400, "invalid_grant")
        val sessionId = UUID.randomUUID().toString()
        state.mobileConnectSessions[sessionId] = msisdn
        return gateway.json(mapOf("session_id" to sessionId, "sub" to "sub-$msisdn", "phone_number" to msisdn, "name" to "", "family_name" to "", "updated_at" to ""))
    }

    /** Accounts whose phone number is the one the Mobile Connect session confirmed. */
    private fun listAccounts(body: JsonObject, sessionId: String?): MockResponse {
        val msisdn = state.mobileConnectSessions[sessionId.orEmpty()] ?: return gateway.error(401, "ERR_SESSION_ID_NOT_FOUND")
        val accounts = state.accounts.values.filter { it.msisdn.isNotEmpty() && it.msisdn.takeLast(10) == msisdn.takeLast(10) }
        if (accounts.isEmpty()) return gateway.error(404, "ACCOUNT_NOT_FOUND")
        return gateway.json(accounts.map { mapOf("email" to it.email, "sub" to body.str("sub"), "name" to it.name, "image" to null) })
    }

    private fun accessToken(body: JsonObject, sessionId: String?): MockResponse {
        val msisdn = state.mobileConnectSessions[sessionId.orEmpty()] ?: return gateway.error(401, "ERR_SESSION_ID_NOT_FOUND")
        val account = state.accounts[body.str("email").orEmpty().lowercase()]?.takeIf { it.msisdn.takeLast(10) == msisdn.takeLast(10) }
            ?: return gateway.error(404, "ACCOUNT_NOT_FOUND")
        return gateway.json(session(account, mapOf("scope" to "mail", "user_id" to account.email)))
    }

    private fun ssoLogin(body: JsonObject): MockResponse {
        val (email, device) = state.ssoTokens.remove(body.str("token").orEmpty()) ?: return gateway.error(401, "ERR_INVALID_TOKEN")
        val account = state.accounts[email] ?: return gateway.error(404, "ERR_EMAIL_NOT_FOUND")
        return gateway.json(session(account, mapOf("sso_device_id" to device)))
    }

    /** The other accounts signed in by SSO on the caller's device. */
    private fun ssoSessionList(call: GatewayCall): MockResponse {
        val owner = tokenOwner(call.authorization) ?: return gateway.error(401, "ERR_INVALID_TOKEN")
        val device = call.query["sso_device_id"].orEmpty()
        val emails = state.ssoSessions[device]?.takeIf { owner.email in it } ?: return gateway.error(404, "ACCOUNT_NOT_FOUND")
        return gateway.json(emails.mapNotNull { state.accounts[it] }.map {
            mapOf("sso_device_id" to device, "full_name" to it.name, "email" to it.email, "sso_device_type" to call.query["device_type"])
        })
    }

    private fun ssoAccessToken(call: GatewayCall): MockResponse {
        val owner = tokenOwner(call.authorization) ?: return gateway.error(401, "ERR_INVALID_TOKEN")
        val email = call.query["email"].orEmpty().lowercase()
        if (state.ssoSessions.values.none { owner.email in it && email in it }) return gateway.error(404, "ACCOUNT_NOT_FOUND")
        return gateway.json(session(state.accounts.getValue(email)))
    }

    private fun eula(call: GatewayCall): MockResponse {
        val owner = tokenOwner(call.authorization)
        return gateway.json(mapOf("id" to state.eulaId, "type" to call.query["type"], "title" to "Terms", "version" to state.eulaId.toString(),
            "body" to state.eulaBody, "approved" to (owner != null && state.eulaApprovals[owner.email] == state.eulaId)))
    }

    private fun approveEula(body: JsonObject, authorization: String?): MockResponse {
        val account = tokenOwner(authorization) ?: return gateway.error(401, "ERR_INVALID_TOKEN")
        if (body.str("eula_id") != state.eulaId.toString()) return gateway.error(400, "VALIDATION_FAILED")
        state.eulaApprovals[account.email] = state.eulaId
        return gateway.json(emptyMap<String, String>())
    }

    /** An account with neither a phone number nor another e-mail is reminded to add one. */
    private fun reminder(authorization: String?): MockResponse {
        val account = tokenOwner(authorization) ?: return gateway.error(401, "ERR_INVALID_TOKEN")
        return gateway.json(mapOf("security_param_required" to (account.msisdn.isEmpty() && account.otherEmail.isEmpty())))
    }

    private fun create(body: JsonObject): MockResponse {
        val email = body.str("email").orEmpty().lowercase()
        if (state.accounts.containsKey(email)) return gateway.error(409, "ACCOUNT_EXIST")
        val code = body.str("verification_code")
        if (code == null || state.verificationCodes.none { it.key.endsWith(":$email") && it.value == code })
            return gateway.error(400, "ERR_INVALID_CODE")
        val account = state.addAccount(email, body.str("password").orEmpty()).apply {
            name = body.str("name") ?: name
            msisdn = body.str("msisdn").orEmpty()
            otherEmail = body.str("other_email").orEmpty()
        }
        return gateway.json(session(account, mapOf("email" to account.email, "msisdn" to account.msisdn, "other_email" to account.otherEmail,
            "other_email_validated" to if (otherEmailVerified(email, account.otherEmail)) 1 else 0, "session_id" to UUID.randomUUID().toString(), "user_id" to account.email, "scope" to "mail")))
    }

    /** Whether the code sent to [otherEmail] for the sign-up of [email] was verified here. */
    private fun otherEmailVerified(email: String, otherEmail: String): Boolean =
        state.verifiedTargets["create:$email"]?.let { (type, value) -> type.equals("email", true) && value.isNotEmpty() && value.equals(otherEmail, true) } == true

    private fun lostPassword(body: JsonObject): MockResponse {
        val account = state.accounts[body.str("email").orEmpty().lowercase()] ?: return gateway.error(404, "ACCOUNT_NOT_FOUND")
        return gateway.json(mapOf("mobile" to mask(account.msisdn), "email" to mask(account.otherEmail), "email_validate" to if (account.otherEmail.isNotEmpty()) 1 else 0))
    }

    private fun lostPasswordValidate(body: JsonObject): MockResponse {
        val account = state.accounts[body.str("email").orEmpty().lowercase()] ?: return gateway.error(404, "ACCOUNT_NOT_FOUND")
        if (!account.otherEmail.equals(body.str("other_email"), ignoreCase = true)) return gateway.error(400, "VALIDATION_FAILED")
        state.verificationCodes["lost_password:${account.email}"] = state.nextCode()
        return gateway.json(emptyMap<String, String>())
    }

    private fun lostPasswordMsisdn(body: JsonObject): MockResponse {
        val account = state.accounts[body.str("email").orEmpty().lowercase()] ?: return gateway.error(404, "ACCOUNT_NOT_FOUND")
        if (account.msisdn.isEmpty()) return gateway.error(400, "ERR_ACCOUNT_NOT_VALIDATED_MSISDN")
        state.verificationCodes["lost_password:${account.email}"] = state.nextCode()
        return gateway.json(emptyMap<String, String>())
    }

    private fun recoverPassword(address: String, body: JsonObject): MockResponse {
        val email = (body.str("email") ?: address).lowercase()
        val account = state.accounts[email] ?: return gateway.error(404, "ACCOUNT_NOT_FOUND")
        val code = body.str("code")
        if (code == null || state.verificationCodes.none { it.key.endsWith(":$email") && it.value == code }) return gateway.error(400, "ERR_INVALID_CODE")
        account.password = body.str("password").orEmpty()
        account.passwordExpired = false
        return gateway.json(emptyMap<String, String>())
    }

    /**
     * Unlike Google's token endpoint, which answers invalid_grant for an authorization code it
     * never issued or one already used, this stub takes any `code`, makes up a refresh token for
     * it on first use and gives the same one back on every later use. For the refresh_token grant
     * it echoes the refresh token in the answer, where Google's refresh response carries no
     * refresh_token.
     */
    private fun googleToken(body: JsonObject): MockResponse {
        val refresh = when (body.str("grant_type")) {
            "refresh_token" -> body.str("refresh_token")?.takeIf { it in state.googleCodes.values } ?: return gateway.error(400, "invalid_grant")
            else -> body.str("code")?.let { state.googleCodes.getOrPut(it) { UUID.randomUUID().toString() } } ?: return gateway.error(400, "invalid_request")
        }
        // The answer holds only access_token and refresh_token, while Google's token response also
        // carries expires_in and token_type.
        val access = state.googleAccessTokens[body.str("code")] ?: UUID.randomUUID().toString()
        return gateway.json(mapOf("access_token" to access, "refresh_token" to refresh))
    }

    private fun mask(value: String): String = if (value.length <= 4) value else "*".repeat(value.length - 4) + value.takeLast(4)
}
