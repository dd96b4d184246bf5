/*
 * Declares each secret as an abstract getter that an implementation backed by the native library
 * supplies. Default methods then give these values environment-grouped names for prod, pre-prod
 * and test. Each default only forwards to one getter, so an implementation needs to provide only
 * the get methods, and a caller gets the same value under either name.
 */
package nativesecrets

/**
 * The values of the native secrets library, one getter per value (see SecretsProvider).
 * The short names are the ones the environment settings read: the first certificate of an
 * environment is its current one, the second its updated one; prod also pins the two of its
 * second certificate authority.
 */
interface Secrets {

    fun getTestEndpoint(): String
    fun getPreProdSslCommonName(): String
    fun getProdEndpoint(): String
    fun getPreProdWebSocketEndpoint(): String
    fun getPreProdEnterpriseWebSocketEndpoint(): String
    fun getUpdatedTestAndPreProdSslCertificate(): String
    fun getProdEnterpriseEndpoint(): String
    fun getPreProdEnvironmentName(): String
    fun getProdEnterpriseWebSocketEndpoint(): String
    fun getUpdatedProdSslCertificate(): String
    fun getTestDomain(): String
    fun getTestWebSocketEndpoint(): String
    fun getPreProdEndpoint(): String
    /**
     * This getter, like the keys, sender ids and app ids declared around it, has no short-name
     * alias below and is reached only under its get name.
     */
    fun getAccountEncryptionPassword(): String
    fun getTestObsalioApiKey(): String
    fun getTestAndPreProdSslCertificate(): String
    fun getPreProdDomain(): String
    fun getHuaweiAppId(): String
    fun getUpdatedAcmeProdSslCertificate(): String
    fun getTestEnterpriseWebSocketEndpoint(): String
    fun getFcmSenderId(): String
    fun getProdObsalioApiKey(): String
    fun getDevObsalioApiKey(): String
    fun getBusinessLoginTxtDecryptKey(): String
    fun getProdDomain(): String
    fun getBusinessLoginTxtDecryptInitVector(): String
    fun getAcmeProdSslCertificate(): String
    fun getTestEnvironmentName(): String
    fun getProdWebSocketEndpoint(): String
    fun getTestSslCommonName(): String
    fun getProdSslCertificate(): String
    fun getProdSslCommonName(): String

    /**
     * Unlike the other aliases, this one adds "Api" to the name; the rest only drop the get prefix
     * and reorder the words.
     */
    fun prodApiEndpoint(): String = getProdEndpoint()
    fun prodDomain(): String = getProdDomain()
    fun prodEnterpriseEndpoint(): String = getProdEnterpriseEndpoint()
    fun prodEnterpriseWebSocketEndpoint(): String = getProdEnterpriseWebSocketEndpoint()
    fun prodWebSocketEndpoint(): String = getProdWebSocketEndpoint()
    fun prodSslCommonName(): String = getProdSslCommonName()
    /**
     * Prod pins run in this order: first is the current certificate, second its update, then third
     * and fourth are the second authority's current and updated ones. For example,
     * thirdProdSslCertificate returns getAcmeProdSslCertificate.
     */
    fun firstProdSslCertificate(): String = getProdSslCertificate()
    fun secondProdSslCertificate(): String = getUpdatedProdSslCertificate()
    fun thirdProdSslCertificate(): String = getAcmeProdSslCertificate()
    fun fourthProdSslCertificate(): String = getUpdatedAcmeProdSslCertificate()
    fun preProdApiEndpoint(): String = getPreProdEndpoint()
    fun preProdDomain(): String = getPreProdDomain()
    fun preProdEnvironmentName(): String = getPreProdEnvironmentName()
    fun preProdEnterpriseWebSocketEndpoint(): String = getPreProdEnterpriseWebSocketEndpoint()
    fun preProdWebSocketEndpoint(): String = getPreProdWebSocketEndpoint()
    fun preProdSslCommonName(): String = getPreProdSslCommonName()
    /**
     * Test and pre-prod share one certificate pair, so both non-prod pins read the same two
     * getters whichever of the two environments is active. Their endpoints, domains and common
     * names are kept separate.
     */
    fun firstNonProdSslCertificate(): String = getTestAndPreProdSslCertificate()
    fun secondNonProdSslCertificate(): String = getUpdatedTestAndPreProdSslCertificate()
    fun testApiEndpoint(): String = getTestEndpoint()
    fun testDomain(): String = getTestDomain()
    fun testEnvironmentName(): String = getTestEnvironmentName()
    fun testEnterpriseWebSocketEndpoint(): String = getTestEnterpriseWebSocketEndpoint()
    fun testWebSocketEndpoint(): String = getTestWebSocketEndpoint()
    fun testSslCommonName(): String = getTestSslCommonName()
}
