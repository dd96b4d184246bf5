/*
 * Works out which backend environment the app talks to, and builds links to static content pages.
 * The API endpoint for an account is looked up in order: the value stored for that account, then
 * the endpoint of a matching pending-logout account, then an endpoint set at login, and finally
 * the ApiEnvironment entry picked by selectedIndex. Every per-environment getter reads
 * selectedIndex again, so a change made through setSelectedUrlIndex applies on the next read.
 * Environment values are fetched from SecretsProvider on each call and are not cached here.
 */
package com.sysabex.yaaniemail.utilities

import android.net.Uri
import com.sysabex.yaaniemail.accounts.AccountField
import com.sysabex.yaaniemail.accounts.AccountStorage
import com.sysabex.yaaniemail.mailcommon.AppStorage
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.utilities.forceupdate.AppDistributionType
import com.sysabex.yaaniemail.utils.AppInfo
import com.sysabex.yaaniemail.utils.secrets.SecretsProvider
import environment.EnvironmentObserver
import environment.EnvironmentProvider
import java.util.Locale
import kotlinx.coroutines.runBlocking

class EnvironmentManager(
    private val appConfigRepository: AppConfigRepository,
    private val accountStorage: AccountStorage,
    private val appStorage: AppStorage
) : EnvironmentProvider,
    EnvironmentObserver {

    /**
     * Set by setLoginEndpoints and cleared by clearLoginEndpoints. While non-null, it takes
     * precedence over the selected environment in apiEndpoint, and the socket field does the same
     * in activeWebSocketEndpoint.
     */
    private var loginApiEndpoint: String? = null
    private var loginWebsocketEndpoint: String? = null

    /**
     * Only the language code of the default locale is used, so a German default locale yields the
     * pair lang=de.
     */
    private fun getLanguageQuery() = Pair("lang", Locale.getDefault().language)

    private fun buildUrl(path: String, parameters: Map<String, String>?): String {
        val urlBuilder = Uri.Builder().scheme("https").authority("static.content.example").appendPath(path)
        // map is used only for its side effect of appending each pair. With a null map, the URL
        // has no query string.
        parameters?.map { urlBuilder.appendQueryParameter(it.key, it.value) }
        return urlBuilder.build().toString()
    }

    private fun buildUrlWithQuery(
        path: String,
        queryParameter: Pair<String, String>
    ): String = buildUrl(path, mapOf(queryParameter))

    fun getTermsUrl(): String = buildUrlWithQuery("terms", getLanguageQuery())
    fun getPrivacyUrl(): String = buildUrlWithQuery("privacy", getLanguageQuery())

    /**
     * The language goes under the key locale rather than lang. mapOf keeps insertion order, so
     * locale comes before version in the query.
     */
    fun getAboutUrl(): String = buildUrl(
        "about",
        mapOf(
            "locale" to Locale.getDefault().language,
            "version" to AppInfo.getVersionName()
        )
    )

    /**
     * The lookups run inside runBlocking, so the calling thread waits for the storage reads to
     * finish.
     */
    override fun getApiEndpoint(accountId: String): String =
        runBlocking {
            accountStorage.getAccountField(AccountField.API_ENDPOINT, accountId)
                ?: accountStorage.getPendingForLogoutAccountsList(accountId)?.apiEndpoint
                ?: apiEndpoint
        }

    /**
     * Unlike getApiEndpoint, this falls straight back to the selected environment's socket
     * endpoint and ignores login endpoints and pending-logout accounts.
     */
    override fun getWebSocketApiEndpoint(accountId: String) =
        accountStorage.getAccountField(AccountField.WEB_SOCKET_API_ENDPOINT, accountId) ?: selectedWebSocketEndpoint

    override val apiEndpoint: String
        get() = loginApiEndpoint ?: getSelectedApiEndpoint()

    /**
     * Each getter below indexes entries with selectedIndex. This means it checks the build type
     * and storage again on every read.
     */
    val enterpriseEndpoint: String
        get() = ApiEnvironment.entries[selectedIndex].getEnterpriseEndpoint()

    override val sslCertificates: List<String?>
        get() = ApiEnvironment.entries[selectedIndex].getSslCertificates()

    override val sslCommonName: String
        get() = ApiEnvironment.entries[selectedIndex].getSslCommonName()

    val enterpriseWebSocketEndpoint: String?
        get() = ApiEnvironment.entries[selectedIndex].getEnterpriseWebSocketEndpoint()

    fun clearLoginEndpoints() {
        loginApiEndpoint = null
        loginWebsocketEndpoint = null
    }

    fun getSelectedApiEndpoint(): String = ApiEnvironment.entries[selectedIndex].getApiEndpoint()

    val selectedWebSocketEndpoint: String
        get() = ApiEnvironment.entries[selectedIndex].getWebSocketEndpoint()

    /**
     * A stored choice is read only on internal test builds. The value indexes
     * ApiEnvironment.entries directly, so a stored value outside 0..2 makes the getters throw
     * IndexOutOfBoundsException.
     */
    val selectedIndex: Int
        get() {
            var selectedIndex: Int? = null
            if (appConfigRepository.isInternalTestBuild) {
                selectedIndex = appStorage.getSelectedUrlIndexState.value
            }
            // without a stored selection, ict-store builds use pre-prod and all others use prod
            return selectedIndex
                ?: if (AppDistributionType.findGooglePlayType() == AppDistributionType.IctStore) {
                    ApiEnvironment.PreProd.index
                } else {
                    ApiEnvironment.Prod.index
                }
        }

    /**
     * First stores the new index, then clears the repository's server configs.
     */
    suspend fun setSelectedUrlIndex(selectedIndex: Int) {
        appStorage.setSelectedUrlIndex(selectedIndex)
        appConfigRepository.clearServerConfigs()
    }

    /**
     * Names come out in entries order, so each name's position in the array is the index to pass
     * to setSelectedUrlIndex.
     */
    fun getEnvironmentNames(): Array<String> =
        ApiEnvironment.entries.map { it.getEnvironmentName() }.toTypedArray()

    val selectedDomain: String
        get() = ApiEnvironment.entries[selectedIndex].getDomain()

    /**
     * Uses the login socket endpoint if one is set, otherwise the selected environment's endpoint.
     */
    val activeWebSocketEndpoint: String
        get() = loginWebsocketEndpoint ?: selectedWebSocketEndpoint

    /**
     * Either argument may be null. A null restores the selected-environment fallback for that
     * endpoint.
     */
    fun setLoginEndpoints(loginApiEndpoint: String?, loginWebsocketApiEndpoint: String?) {
        this.loginApiEndpoint = loginApiEndpoint
        loginWebsocketEndpoint = loginWebsocketApiEndpoint
    }

    companion object

    /**
     * Each constant's index must equal its position in entries, because lookups use
     * entries[selectedIndex] while the defaults use ApiEnvironment.X.index. Here Prod is 0,
     * PreProd is 1 and Test is 2.
     */
    private enum class ApiEnvironment {
        Prod {
            override val index = 0
            override fun getApiEndpoint(): String = SecretsProvider.getSecrets().prodApiEndpoint()
            override fun getDomain(): String = SecretsProvider.getSecrets().prodDomain()
            override fun getEnvironmentName(): String = SecretsProvider.getSecrets().prodDomain()
            override fun getEnterpriseEndpoint(): String = SecretsProvider.getSecrets().prodEnterpriseEndpoint()
            override fun getEnterpriseWebSocketEndpoint(): String = SecretsProvider.getSecrets().prodEnterpriseWebSocketEndpoint()
            // Prod returns four certificates, while PreProd and Test return two each.
            // sslCertificates hands back the list for the selected environment.
            override fun getSslCertificates(): List<String> = listOf(
                SecretsProvider.getSecrets().firstProdSslCertificate(),
                SecretsProvider.getSecrets().secondProdSslCertificate(),
                SecretsProvider.getSecrets().thirdProdSslCertificate(),
                SecretsProvider.getSecrets().fourthProdSslCertificate()
            )
            override fun getSslCommonName(): String = SecretsProvider.getSecrets().prodSslCommonName()
            override fun getWebSocketEndpoint(): String = SecretsProvider.getSecrets().prodWebSocketEndpoint()
        },
        PreProd {
            override val index = 1
            override fun getApiEndpoint(): String = SecretsProvider.getSecrets().preProdApiEndpoint()
            override fun getDomain(): String = SecretsProvider.getSecrets().preProdDomain()
            override fun getEnvironmentName(): String = SecretsProvider.getSecrets().preProdEnvironmentName()
            override fun getEnterpriseEndpoint(): String = SecretsProvider.getSecrets().preProdApiEndpoint()
            override fun getEnterpriseWebSocketEndpoint(): String = SecretsProvider.getSecrets().preProdEnterpriseWebSocketEndpoint()
            override fun getSslCertificates(): List<String> = listOf(
                SecretsProvider.getSecrets().firstNonProdSslCertificate(),
                SecretsProvider.getSecrets().secondNonProdSslCertificate()
            )
            override fun getSslCommonName(): String = SecretsProvider.getSecrets().preProdSslCommonName()
            override fun getWebSocketEndpoint(): String = SecretsProvider.getSecrets().preProdWebSocketEndpoint()
        },
        Test {
            override val index = 2
            override fun getApiEndpoint(): String = SecretsProvider.getSecrets().testApiEndpoint()
            override fun getDomain(): String = SecretsProvider.getSecrets().testDomain()
            override fun getEnvironmentName(): String = SecretsProvider.getSecrets().testEnvironmentName()
            override fun getEnterpriseEndpoint(): String = SecretsProvider.getSecrets().testApiEndpoint()
            override fun getEnterpriseWebSocketEndpoint(): String = SecretsProvider.getSecrets().testEnterpriseWebSocketEndpoint()
            override fun getSslCertificates(): List<String> = listOf(
                SecretsProvider.getSecrets().firstNonProdSslCertificate(),
                SecretsProvider.getSecrets().secondNonProdSslCertificate()
            )
            override fun getSslCommonName(): String = SecretsProvider.getSecrets().testSslCommonName()
            override fun getWebSocketEndpoint(): String = SecretsProvider.getSecrets().testWebSocketEndpoint()
        };

        abstract val index: Int

        abstract fun getApiEndpoint(): String

        abstract fun getDomain(): String

        abstract fun getEnvironmentName(): String

        abstract fun getEnterpriseEndpoint(): String

        /**
         * Declared nullable even though each constant returns a String, so
         * enterpriseWebSocketEndpoint stays nullable.
         */
        abstract fun getEnterpriseWebSocketEndpoint(): String?

        abstract fun getSslCertificates(): List<String>

        abstract fun getSslCommonName(): String

        abstract fun getWebSocketEndpoint(): String
    }
}
