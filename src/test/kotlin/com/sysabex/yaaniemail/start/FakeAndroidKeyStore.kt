/*
 * Gives the JVM a security provider named AndroidKeyStore, so that code which loads that keystore
 * and generates AES keys through it works in tests. install registers the provider once. The JCA
 * then builds Store for KeyStore requests and AesGenerator for KeyGenerator.AES. Both share the
 * keys map, so a key the generator makes under an alias is what Store later returns for it.
 * Nothing is written to disk; keys live only in memory.
 */
package com.sysabex.yaaniemail.start

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * The device's "AndroidKeyStore" for the JVM under Robolectric, which has none: AES keys that the app's
 * encrypted preferences ask for are made by the JVM and kept in memory under their alias.
 */
object FakeAndroidKeyStore {
    /**
     * Shared by every Store and AesGenerator instance the JCA creates, and synchronized so
     * concurrent calls don't corrupt it.
     */
    private val keys: MutableMap<String, Key> = Collections.synchronizedMap(mutableMapOf())

    fun install() {
        // Returns early when the name is already registered, so calling install before every test
        // adds the provider only once.
        if (Security.getProvider("AndroidKeyStore") != null) return
        Security.addProvider(object : Provider("AndroidKeyStore", "1.0", "in-memory AndroidKeyStore for tests") {
            init {
                // The JCA instantiates these classes by name, so they need public no-argument
                // constructors.
                put("KeyStore.AndroidKeyStore", Store::class.java.name)
                put("KeyGenerator.AES", AesGenerator::class.java.name)
            }
        })
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date = Date()
        /**
         * Password and chain are ignored; a later set under the same alias replaces the key.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            keys[alias] = key
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        /**
         * Copies the aliases first, so the enumeration is unaffected by keys added or removed
         * later.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
        override fun engineSize(): Int = keys.size
        override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String): Boolean = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        /**
         * Load and store do nothing, so keystore.load(null) succeeds and nothing persists.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) = Unit
        override fun engineLoad(stream: InputStream?, password: CharArray?) = Unit
    }

    /** Takes the alias and size from the KeyGenParameterSpec (read by reflection: it is the sandbox's class). */
    class AesGenerator : KeyGeneratorSpi() {
        private var alias = ""
        private var size = 256

        override fun engineInit(random: SecureRandom?) = Unit
        override fun engineInit(keysize: Int, random: SecureRandom?) {
            size = keysize
        }
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            alias = params.javaClass.getMethod("getKeystoreAlias").invoke(params) as String
            val specSize = params.javaClass.getMethod("getKeySize").invoke(params) as Int
            // A spec size of zero or less keeps the size from the other engineInit or the 256
            // default.
            if (specSize > 0) size = specSize
        }
        override fun engineGenerateKey(): SecretKey {
            // SunJCE is named so the key comes from the JVM's own AES generator, not from this
            // provider's KeyGenerator.AES entry.
            val key = KeyGenerator.getInstance("AES", "SunJCE").apply { init(size) }.generateKey()
            // Stored under the spec's alias so Store.engineGetKey finds it; generating again for
            // an alias replaces its key.
            keys[alias] = key
            return key
        }
    }
}
