package environment

/**
 * The backend endpoints and TLS pins of the environment the app talks to, globally and per
 * account.
 */
interface EnvironmentProvider {
    val apiEndpoint: String
    val sslCertificates: List<String?>
    val sslCommonName: String

    fun getApiEndpoint(accountId: String): String
    fun getWebSocketApiEndpoint(accountId: String): String
}
