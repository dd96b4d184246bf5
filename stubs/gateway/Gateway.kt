/*
 * Stand-in for the app's backend gateway (the REST API behind MailApi, AccountApi and the other Retrofit
 * interfaces, and the per-account event stream). Not the real server: a small in-memory replacement on
 * loopback, built on OkHttp's mockwebserver3, for the start command and the tests. Each part adds the
 * routes its jobs call to GatewayRoutes.
 */
package gateway

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.net.InetAddress
import java.util.concurrent.CopyOnWriteArrayList
import mockwebserver3.Dispatcher
import mockwebserver3.MockResponse
import mockwebserver3.MockWebServer
import mockwebserver3.RecordedRequest
import okhttp3.Headers

/** The state the gateway keeps between calls. */
class GatewayState {
    /** `configs/list`: server configuration, every value a string as the server sends it. */
    val configs: MutableMap<String, String> = linkedMapOf(
        "ANDROID_MIN_REQUIRED_VERSION_CODE" to "1",
        "ANDROID_RECOMMENDED_VERSION_CODE" to "1",
        "ANDROID_SIMULTANEOUSLY_USABLE_ACCOUNT_LIMIT" to "5",
        "IS_CORPORATE_LOGIN_ENABLED" to "true",
        "ANDROID_CALENDAR_VIEW_ENABLED" to "true",
        "MIN_USERNAME_LENGTH" to "3",
        "PASSWORD_MIN_CHAR_LIMIT" to "8",
        "PASSWORD_MAX_CHAR_LIMIT" to "32",
    )

    /** Folders and mails of each account (MailRoutes). */
    val mail = GatewayMailState()

    /** Accounts, tokens and codes of the login routes (LoginRoutes.kt). */
    val login = LoginGatewayState()

    /** Whole messages, trusted senders and send transactions of each account (ReadRoutes). */
    val read = GatewayReadState()

    /** Contacts, tags and directories of each account (ContactsRoutes.kt). */
    val contacts = ContactsState()

    /** The `calendars` endpoints and `emails/answer-invitation`: calendars, appointments and answers (CalendarRoutes.kt). */
    val calendar = CalendarState()

    /** Settings, account, folder, sender and support state (SettingsRoutes.kt). */
    val settings = SettingsState()
}

/** A request as the gateway saw it: method, path below the base URL, query and body text. */
data class GatewayCall(
    val method: String,
    val path: String,
    val query: Map<String, String?>,
    val body: String,
    val headers: Map<String, String> = emptyMap(),
) {
    val authorization: String? get() = header("Authorization")
    fun header(name: String): String? = headers.entries.firstOrNull { it.key.equals(name, true) }?.value
}

class Gateway {
    val state = GatewayState()
    val calls: MutableList<GatewayCall> = CopyOnWriteArrayList()
    private val gson = Gson()
    private val server = MockWebServer()
    private val routes = GatewayRoutes(this)

    /** Base URL of the REST API, with its trailing slash. */
    val baseUrl: String get() = server.url(BASE_PATH).toString()

    fun start(): Gateway {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)
        }
        server.start(InetAddress.getLoopbackAddress(), 0)
        System.setProperty(URL_PROPERTY, baseUrl)
        return this
    }

    fun stop() {
        if (System.getProperty(URL_PROPERTY) == baseUrl) System.clearProperty(URL_PROPERTY)
        server.close()
    }

    fun json(value: Any?, code: Int = 200): MockResponse =
        MockResponse(code, Headers.headersOf("Content-Type", "application/json"), gson.toJson(value))

    /** The account a call belongs to: the e-mail address behind its bearer token (LoginRoutes), or "" without one. */
    fun accountOf(call: GatewayCall): String =
        call.authorization?.substringAfter(' ')?.trim()?.let { state.login.tokens[it] }.orEmpty()

    fun error(code: Int, message: String): MockResponse = json(mapOf("message" to message), code)

    private fun handle(request: RecordedRequest): MockResponse {
        val url = request.url
        val path = url.encodedPath.removePrefix(BASE_PATH)
        val query = url.queryParameterNames.associateWith { url.queryParameter(it) }
        val headers = request.headers.names().associateWith { request.headers[it].orEmpty() }
        val call = GatewayCall(request.method ?: "GET", path, query, request.body?.utf8() ?: "", headers)
        calls += call
        return routes.dispatch(call) ?: error(404, "no route for ${call.method} ${call.path}")
    }

    companion object {
        const val BASE_PATH = "/gateway/v1/"
        /** The setting that points the app's secrets stand-in at this gateway. */
        const val URL_PROPERTY = "yaanimail.gateway.url"
    }
}

/** A string member of a JSON request body, or null when it is absent or JSON null. */
internal fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
