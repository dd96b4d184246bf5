// Stand-in for src/main/java/com/sysabex/yaaniemail/utils/secrets/SecretsProvider.kt, whose values come from the
// native "keys" library, which cannot be had. It holds no real secret and decodes nothing: every environment
// (prod, pre-prod, test) points at the gateway stand-in on this machine, read from the system property
// "yaanimail.gateway.url" that stubs/gateway/Gateway.start() sets. Other values are plain local settings that a
// system property of the same name can override. Only the members the app calls.
package com.sysabex.yaaniemail.utils.secrets

import android.content.Context
import nativesecrets.Secrets

object SecretsProvider {

    const val GATEWAY_URL_PROPERTY = "yaanimail.gateway.url"
    private const val DEFAULT_GATEWAY_URL = "http://127.0.0.1:8080/gateway/v1/"
    private const val MAIL_DOMAIN = "mail.example"

    @Volatile
    private var appContext: Context? = null

    fun isInitialized(): Boolean = appContext != null

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun getSecrets(): Secrets = LocalSecrets

    private fun setting(name: String, default: String): String = System.getProperty(name) ?: default

    private fun gatewayUrl(): String = setting(GATEWAY_URL_PROPERTY, DEFAULT_GATEWAY_URL)

    /** The event stream is served by the same gateway, under its "events" path. */
    private fun eventStreamUrl(): String = gatewayUrl() + "events"

    private fun gatewayHost(): String = java.net.URI(gatewayUrl()).host ?: "127.0.0.1"

    /**
     * A pin in the form OkHttp's CertificatePinner accepts. The gateway stand-in speaks plain HTTP,
     * so no pin is ever checked against it.
     */
    private fun pin(name: String): String =
        setting(name, "sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA=")

    private object LocalSecrets : Secrets {
        override fun getTestEndpoint(): String = gatewayUrl()
        override fun getPreProdEndpoint(): String = gatewayUrl()
        override fun getProdEndpoint(): String = gatewayUrl()
        override fun getProdEnterpriseEndpoint(): String = gatewayUrl()

        override fun getTestWebSocketEndpoint(): String = eventStreamUrl()
        override fun getPreProdWebSocketEndpoint(): String = eventStreamUrl()
        override fun getProdWebSocketEndpoint(): String = eventStreamUrl()
        override fun getTestEnterpriseWebSocketEndpoint(): String = eventStreamUrl()
        override fun getPreProdEnterpriseWebSocketEndpoint(): String = eventStreamUrl()
        override fun getProdEnterpriseWebSocketEndpoint(): String = eventStreamUrl()

        // The mail domain of new addresses (sign-up): the one the app names as production
        // (SsoConnectHelper); the gateway's host ("localhost") is no mail domain.
        override fun getTestDomain(): String = MAIL_DOMAIN
        override fun getPreProdDomain(): String = MAIL_DOMAIN
        override fun getProdDomain(): String = MAIL_DOMAIN

        override fun getTestEnvironmentName(): String = "local test"
        override fun getPreProdEnvironmentName(): String = "local pre-prod"

        override fun getTestSslCommonName(): String = gatewayHost()
        override fun getPreProdSslCommonName(): String = gatewayHost()
        override fun getProdSslCommonName(): String = gatewayHost()

        override fun getTestAndPreProdSslCertificate(): String = pin("yaanimail.nonProdPin")
        override fun getUpdatedTestAndPreProdSslCertificate(): String = pin("yaanimail.nonProdPin")
        override fun getProdSslCertificate(): String = pin("yaanimail.prodPin")
        override fun getUpdatedProdSslCertificate(): String = pin("yaanimail.prodPin")
        override fun getAcmeProdSslCertificate(): String = pin("yaanimail.prodPin")
        override fun getUpdatedAcmeProdSslCertificate(): String = pin("yaanimail.prodPin")

        override fun getTestObsalioApiKey(): String = setting("yaanimail.obsalioApiKey", "local-obsalio-key")
        override fun getProdObsalioApiKey(): String = setting("yaanimail.obsalioApiKey", "local-obsalio-key")
        override fun getDevObsalioApiKey(): String = setting("yaanimail.obsalioApiKey", "local-obsalio-key")
        override fun getAccountEncryptionPassword(): String =
            setting("yaanimail.accountEncryptionPassword", "local-account-password")
        override fun getHuaweiAppId(): String = NativeAppSecrets.getHuaweiAppId()
        override fun getFcmSenderId(): String = NativeAppSecrets.getFcmSenderId()
        override fun getBusinessLoginTxtDecryptKey(): String = NativeAppSecrets.getBusinessLoginTxtDecryptKey()
        override fun getBusinessLoginTxtDecryptInitVector(): String =
            NativeAppSecrets.getBusinessLoginTxtDecryptInitVector()
    }
}
