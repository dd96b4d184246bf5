package serialization

import kotlinx.serialization.json.Json

/**
 * The one shared Json instance for the app's kotlinx-serialization reads and writes: it tolerates
 * fields it does not know, so a newer server reply still decodes.
 */
object JsonProvider {
    private val json: Json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        encodeDefaults = true
        isLenient = true
    }

    fun json(): Json = json

    fun getJson(): Json = json
}
