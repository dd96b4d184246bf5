/*
 * Routes of the gateway stand-in (see Gateway.kt) for the settings and support jobs: account settings
 * and auto-reply, profile photo, account info and quota, password checks, account update/close, logout, blocked
 * senders, the recovery address's verification mail and the support form. Not the real server: it answers
 * from SettingsState, kept in GatewayState, so a change made by one call is seen by the next.
 */
package gateway

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import mockwebserver3.MockResponse

/** What the settings routes keep between calls (one account: GatewayCall carries no credentials). */
class SettingsState {
    /** `emails/settings`: the server's settings record, keys as the server names them. */
    val settings: MutableMap<String, Any?> = linkedMapOf(
        "name" to "Test User",
        "mobile" to "",
        "other_email" to "",
        "other_email_validated" to 0,
        "mfa" to "0",
        "timezone" to "Europe/Istanbul",
        "vacation" to "0",
        "vacation_start" to 0,
        "vacation_end" to 0,
        "vacation_message" to "",
        "other_vacation_message" to "",
        "signature" to "",
        "image" to "",
        "enable_photo_modification" to 1,
        "enable_name_modification" to 1,
        "birth_date" to "",
        "notification_type" to 1,
    )

    var photo: String? = null
    var closed = false
    var loggedOut = false
    var usedQuota = 1_048_576L
    var totalQuota = 1_073_741_824L

    /** `emails/validation/other-email`: the recovery addresses a verification mail was sent to, in order. */
    val verificationMails: MutableList<String> = mutableListOf()

    /** `services/support-form`: the message bodies of the forms received. */
    val supportForms: MutableList<String> = mutableListOf()
}

class SettingsRoutes(private val gateway: Gateway) {
    private val state get() = gateway.state.settings

    fun dispatch(call: GatewayCall): MockResponse? {
        val p = call.path
        return when {
            call.method == "GET" && p == "emails/settings" -> gateway.json(state.settings)
            call.method == "PUT" && p == "emails/settings" -> updateSettings(call)
            call.method == "POST" && p == "emails/settings/photo" -> {
                state.photo = "photo-${call.body.length}"
                state.settings["image"] = state.photo
                gateway.json(mapOf("status" to "ok"))
            }
            call.method == "DELETE" && p == "emails/settings/photo" -> {
                state.photo = null
                state.settings["image"] = ""
                gateway.json(mapOf("status" to "ok"))
            }
            call.method == "GET" && p == "emails/info" -> gateway.json(accountInfo())
            call.method == "POST" && p == "accounts/check-password" ->
                if (passwordMatches(call, body(call))) gateway.json(mapOf("status" to "ok"))
                else wrongPassword()
            call.method == "POST" && p == "accounts/close" ->
                if (passwordMatches(call, body(call))) {
                    state.closed = true
                    gateway.json(mapOf("status" to "ok"))
                } else wrongPassword()
            call.method == "PUT" && p == "accounts/update" -> updateAccount(call)
            call.method == "POST" && p == "emails/validation/other-email" -> sendVerificationMail()
            call.method == "DELETE" && p == "accounts/logout" -> {
                state.loggedOut = true
                gateway.json(mapOf("status" to "ok"))
            }
            call.method == "GET" && p == "emails/block-sender" ->
                gateway.json(blocked(call).map {
                    // One sieve rule per address, as the server keeps them: the address is the rule's address test.
                    mapOf(
                        "name" to it, "active" to "1",
                        "filterTests" to mapOf("condition" to "anyof", "addressTest" to mapOf("header" to "from", "value" to it)),
                        "filterActions" to mapOf<String, Any>(),
                    )
                })
            call.method == "DELETE" && p == "emails/block-sender" -> {
                val emails = body(call).get("emails")
                val list = if (emails != null && emails.isJsonArray) emails.asJsonArray.map { it.asString }
                else listOfNotNull(emails?.asString)
                blocked(call).removeAll(list)
                gateway.json(mapOf("status" to "ok"))
            }
            call.method == "GET" && p == "emails/safe-senders" -> gateway.json(safe(call).map { mapOf("email" to it) })
            call.method == "POST" && p == "emails/safe-senders" -> {
                safe(call) += body(call).getAsJsonArray("emails").map { it.asString }
                gateway.json(mapOf("status" to "ok"))
            }
            call.method == "DELETE" && p == "emails/safe-senders" -> {
                safe(call).removeAll(body(call).getAsJsonArray("emails").map { it.asString }.toSet())
                gateway.json(mapOf("status" to "ok"))
            }
            call.method == "POST" && p == "services/support-form" -> {
                state.supportForms += multipartField(call.body, "messageBody") ?: ""
                gateway.json(mapOf("status" to "ok"))
            }
            else -> null
        }
    }

    /** `emails/block-sender` lists the addresses that the mail routes' spam action blocked for the calling account. */
    private fun blocked(call: GatewayCall) = gateway.state.mail.mailbox(gateway.accountOf(call)).blocked

    private fun safe(call: GatewayCall) = gateway.state.mail.mailbox(gateway.accountOf(call)).safe

    private fun body(call: GatewayCall): JsonObject =
        runCatching { JsonParser.parseString(call.body).asJsonObject }.getOrNull() ?: JsonObject()


    /** Checks the password against the calling account's one at the login routes. */
    private fun passwordMatches(call: GatewayCall, body: JsonObject): Boolean {
        val given = body.str("password") ?: return false
        return gateway.state.login.accounts[gateway.accountOf(call)]?.password == given
    }

    /** The code the app's converters read for a wrong password (`WRONG_PASSWORD`, as `emails/settings/password` answers). */
    private fun wrongPassword() = gateway.error(400, "WRONG_PASSWORD")

    /**
     * The app sends no body (`MailApi.validateOtherEmail`, a Completable): the mail goes to the stored recovery address.
     * With none stored the call fails, which the app reads as any non-2xx answer.
     */
    private fun sendVerificationMail(): MockResponse {
        val address = (state.settings["other_email"] as? String).orEmpty()
        if (address.isBlank()) return gateway.error(400, "OTHER_EMAIL_NOT_FOUND")
        state.verificationMails += address
        return gateway.json(mapOf("status" to "ok"))
    }

    /** Auto-reply and the other settings the app sends: stored under the server's settings names. */
    private fun updateSettings(call: GatewayCall): MockResponse {
        val body = body(call)
        body.entrySet().forEach { (key, value) ->
            state.settings[key] = if (value.isJsonNull) null else if (value.isJsonPrimitive) value.asString else value.toString()
        }
        body.str("vacation_enable")?.let { state.settings["vacation"] = if (it == "true" || it == "1") "1" else "0" }
        body.str("vacation_message")?.let { state.settings["vacation_message"] = it }
        return gateway.json(mapOf("status" to "ok"))
    }

    private fun updateAccount(call: GatewayCall): MockResponse {
        val body = body(call)
        if (body.has("password") && !passwordMatches(call, body)) return wrongPassword()
        body.str("name")?.let { state.settings["name"] = it }
        body.str("birth_date")?.let { state.settings["birth_date"] = it }
        body.str("msisdn")?.let { state.settings["mobile"] = it }
        body.str("other_email")?.let {
            // A new recovery address is not verified until its verification mail is answered.
            if (!it.equals(state.settings["other_email"] as? String, ignoreCase = true)) state.settings["other_email_validated"] = 0
            state.settings["other_email"] = it
        }
        body.str("signature")?.let { state.settings["signature"] = it }
        body.str("two_fa_security")?.let { state.settings["mfa"] = it }
        return gateway.json(
            mapOf(
                "status" to "ok",
                "name" to state.settings["name"],
                "mobile" to state.settings["mobile"],
                "other_email" to state.settings["other_email"],
                "signature" to state.settings["signature"],
                "two_fa_security" to state.settings["mfa"],
            )
        )
    }

    private fun accountInfo() = mapOf(
        "name" to state.settings["name"],
        "image" to (state.photo ?: ""),
        "mfa" to state.settings["mfa"],
        "settings" to state.settings,
        "used_quota" to state.usedQuota,
        "total_quota" to state.totalQuota,
    )

    /** The text of one part of a multipart/form-data body, found by its name. */
    private fun multipartField(body: String, name: String): String? =
        Regex("name=\"$name\"[^\\r\\n]*\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n([\\s\\S]*?)\\r?\\n--").find(body)?.groupValues?.get(1)
}
