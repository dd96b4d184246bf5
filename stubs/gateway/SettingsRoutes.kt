/*
 * Routes of the gateway stand-in (see Gateway.kt) for the settings and support jobs: account settings
 * and auto-reply, password, profile photo, account info and quota, account update/close, logout, folder
 * create/rename/delete/empty, blocked senders and the support form. Not the real server: it answers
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
        "vacation_start" to "",
        "vacation_end" to "",
        "signature" to "",
        "image" to "",
        "enable_photo_modification" to 1,
    )

    /** The account password; null until a call sets it, and then checked by check-password, close and update. */
    var password: String? = null
    var photo: String? = null
    var closed = false
    var loggedOut = false
    var usedQuota = 1_048_576L
    var totalQuota = 1_073_741_824L

    /** Folders made, renamed, deleted or emptied here: id to name; emptied ids are listed. */
    val folders: MutableMap<String, String> = linkedMapOf()
    val emptiedFolders: MutableList<String> = mutableListOf()
    var nextFolderId = 100

    /** `emails/block-sender`: blocked addresses. */
    val blockedSenders: MutableList<String> = mutableListOf()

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
            call.method == "PUT" && p == "emails/settings/password" -> changePassword(call)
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
                if (passwordMatches(body(call))) gateway.json(mapOf("status" to "ok"))
                else gateway.error(400, "wrong password")
            call.method == "POST" && p == "accounts/close" ->
                if (passwordMatches(body(call))) {
                    state.closed = true
                    gateway.json(mapOf("status" to "ok"))
                } else gateway.error(400, "wrong password")
            call.method == "PUT" && p == "accounts/update" -> updateAccount(call)
            call.method == "DELETE" && p == "accounts/logout" -> {
                state.loggedOut = true
                gateway.json(mapOf("status" to "ok"))
            }
            call.method == "POST" && p == "emails/folders/create" -> createFolder(call)
            call.method == "PUT" && p == "emails/folders/rename" -> renameFolder(call)
            call.method == "DELETE" && p.startsWith("emails/folders/") && p.endsWith("/delete") -> {
                val id = p.removePrefix("emails/folders/").removeSuffix("/delete")
                if (state.folders.remove(id) != null) gateway.json(mapOf("status" to "ok"))
                else gateway.error(404, "no folder $id")
            }
            call.method == "DELETE" && p.startsWith("emails/folders/") && p.endsWith("/empty") -> {
                state.emptiedFolders += p.removePrefix("emails/folders/").removeSuffix("/empty")
                gateway.json(mapOf("status" to "ok"))
            }
            call.method == "GET" && p == "emails/block-sender" ->
                gateway.json(state.blockedSenders.map { mapOf("name" to it, "active" to true) })
            call.method == "DELETE" && p == "emails/block-sender" -> {
                val emails = body(call).get("emails")
                val list = if (emails != null && emails.isJsonArray) emails.asJsonArray.map { it.asString }
                else listOfNotNull(emails?.asString)
                state.blockedSenders.removeAll(list)
                gateway.json(mapOf("status" to "ok"))
            }
            call.method == "POST" && p == "services/support-form" -> {
                state.supportForms += multipartField(call.body, "messageBody") ?: ""
                gateway.json(mapOf("status" to "ok"))
            }
            else -> null
        }
    }

    private fun body(call: GatewayCall): JsonObject =
        runCatching { JsonParser.parseString(call.body).asJsonObject }.getOrNull() ?: JsonObject()

    private fun JsonObject.str(key: String): String? = get(key)?.takeIf { !it.isJsonNull }?.asString

    private fun passwordMatches(body: JsonObject): Boolean {
        val given = body.str("password") ?: return false
        return state.password == null || state.password == given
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

    private fun changePassword(call: GatewayCall): MockResponse {
        val body = body(call)
        val old = body.str("old_password").orEmpty()
        val new = body.str("new_password").orEmpty()
        return when {
            state.password != null && state.password != old -> gateway.error(400, "wrong password")
            new.isEmpty() -> gateway.error(400, "new password is empty")
            new != body.str("new_password_again") -> gateway.error(400, "passwords do not match")
            else -> {
                state.password = new
                gateway.json(mapOf("status" to "ok"))
            }
        }
    }

    private fun updateAccount(call: GatewayCall): MockResponse {
        val body = body(call)
        if (body.has("password") && !passwordMatches(body)) return gateway.error(400, "wrong password")
        body.str("name")?.let { state.settings["name"] = it }
        body.str("msisdn")?.let { state.settings["mobile"] = it }
        body.str("other_email")?.let { state.settings["other_email"] = it }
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

    private fun createFolder(call: GatewayCall): MockResponse {
        val name = body(call).str("folder_name")?.trim().orEmpty()
        if (name.isEmpty()) return gateway.error(400, "folder name is empty")
        if (name in state.folders.values) return gateway.error(409, "folder exists")
        val id = (state.nextFolderId++).toString()
        state.folders[id] = name
        return gateway.json(mapOf("id" to id, "name" to name, "mail_count" to "0", "unread" to "0", "absfolderpath" to name, "children" to 0))
    }

    private fun renameFolder(call: GatewayCall): MockResponse {
        val body = body(call)
        val id = body.str("folder_id").orEmpty()
        val name = body.str("folder_name")?.trim().orEmpty()
        if (id !in state.folders) return gateway.error(404, "no folder $id")
        if (name.isEmpty()) return gateway.error(400, "folder name is empty")
        state.folders[id] = name
        return gateway.json(mapOf("id" to id, "name" to name))
    }

    /** The text of one part of a multipart/form-data body, found by its name. */
    private fun multipartField(body: String, name: String): String? =
        Regex("name=\"$name\"[^\\r\\n]*\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n([\\s\\S]*?)\\r?\\n--").find(body)?.groupValues?.get(1)
}
