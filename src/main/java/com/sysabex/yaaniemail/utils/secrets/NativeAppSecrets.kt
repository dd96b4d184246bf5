/*
 * Exposes per-environment configuration strings and credentials as Kotlin functions whose bodies
 * live in a native library. The functions are grouped into test, pre-production and production
 * values, plus values shared by every environment. Call loadNativeKeys once before any external
 * getter: Kotlin binds external functions to native code only after the library is loaded, and a
 * getter called first throws UnsatisfiedLinkError. The Kotlin side keeps no state.
 */
package com.sysabex.yaaniemail.utils.secrets

import android.content.Context
import nativeloader.NativeLibraryLoader

/**
 * Loads and provides access to native (JNI) application secrets such as API keys and encryption passwords.
 */
object NativeAppSecrets {
    fun loadNativeKeys(context: Context) {
        // Passes the context and the library name to NativeLibraryLoader; this is the only member
        // with a Kotlin body.
        NativeLibraryLoader.load(context, "keys")
    }

    external fun getTestObsalioApiKey(): String
    external fun getTestSslCommonName(): String
    external fun getTestDomain(): String
    external fun getTestWebSocketEndpoint(): String
    external fun getTestEnterpriseWebSocketEndpoint(): String
    external fun getTestEndpoint(): String
    external fun getTestEnvironmentName(): String
    /**
     * Test and pre-production share this certificate pair, so the pre-production group declares no
     * certificate getter of its own.
     */
    external fun getTestAndPreProdSslCertificate(): String
    external fun getUpdatedTestAndPreProdSslCertificate(): String

    external fun getPreProdSslCommonName(): String
    external fun getPreProdDomain(): String
    external fun getPreProdWebSocketEndpoint(): String
    external fun getPreProdEnterpriseWebSocketEndpoint(): String
    external fun getPreProdEndpoint(): String
    external fun getPreProdEnvironmentName(): String

    external fun getProdSslCommonName(): String
    external fun getProdObsalioApiKey(): String
    external fun getProdDomain(): String
    external fun getProdWebSocketEndpoint(): String
    external fun getProdEnterpriseWebSocketEndpoint(): String
    external fun getProdEndpoint(): String
    external fun getProdEnvironmentName(): String
    external fun getProdSslCertificate(): String
    external fun getUpdatedProdSslCertificate(): String

    external fun getSysabexProdSslCertificate(): String
    external fun getUpdatedSysabexProdSslCertificate(): String

    external fun getDevObsalioApiKey(): String
    external fun getHuaweiAppId(): String
    external fun getAdjustSdkKey(): String
    external fun getFcmSenderId(): String
    external fun getAccountEncryptionPassword(): String
    external fun getBusinessLoginTxtDecryptInitVector(): String
    external fun getBusinessLoginTxtDecryptKey(): String
    external fun getWebClientId(): String
    external fun getWebClientSecret(): String
}
