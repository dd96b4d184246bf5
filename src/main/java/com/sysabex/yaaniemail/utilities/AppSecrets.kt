/*
 * Returns build and environment configuration strings from native code. There are parallel groups
 * for the prod, pre-prod and test environments, and there are single keys for other services.
 * Every getter is an external function served by the "keys" library, which the object loads once
 * when it is first used.
 */
package com.sysabex.yaaniemail.utilities

object AppSecrets {

    /**
     * Object initialisation runs before any getter. This means the native library is always loaded
     * before the first external call.
     */
    init {
        // If the library cannot be found, this call throws UnsatisfiedLinkError and first access
        // to AppSecrets fails.
        System.loadLibrary("keys")
    }

    external fun getAdjustSdkKey(): String

    external fun getTestObsalioApiKey(): String
    external fun getProdObsalioApiKey(): String

    /**
     * Each environment group has the same seven getters: domain, endpoint, WebSocket endpoint,
     * enterprise WebSocket endpoint, environment name, SSL certificate and SSL common name.
     */
    external fun getProdDomain(): String
    external fun getProdEndpoint(): String
    external fun getProdWebSocketEndpoint(): String
    external fun getProdEnterpriseWebSocketEndpoint(): String
    external fun getProdEnvironmentName(): String
    external fun getProdSslCertificate(): String
    external fun getProdSslCommonName(): String

    external fun getPreProdDomain(): String
    external fun getPreProdEndpoint(): String
    external fun getPreProdWebSocketEndpoint(): String
    external fun getPreProdEnterpriseWebSocketEndpoint(): String
    external fun getPreProdEnvironmentName(): String
    external fun getPreProdSslCertificate(): String
    external fun getPreProdSslCommonName(): String

    external fun getTestDomain(): String
    external fun getTestEndpoint(): String
    external fun getTestWebSocketEndpoint(): String
    external fun getTestEnterpriseWebSocketEndpoint(): String
    external fun getTestEnvironmentName(): String
    external fun getTestSslCertificate(): String
    external fun getTestSslCommonName(): String

    external fun getFcmSenderId(): String

    external fun getAccountEncryptionPassword(): String

    external fun getHuaweiAppId(): String

    /**
     * The key and the init vector are returned by separate native calls and form a pair.
     */
    external fun getBusinessLoginTxtDecryptKey(): String
    external fun getBusinessLoginTxtDecryptInitVector(): String
}
