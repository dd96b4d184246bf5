/*
 * Gives the app one place to read configuration strings and keys that live in a native library,
 * with each value exposed through a getter of the Secrets interface. Call init first: it stores
 * the application context and loads the library. getSecrets then returns a MainSecrets instance.
 * Before loading, MainSecrets and each of its getters check whether the library is loaded and load
 * it if not, so a load that could not happen earlier is tried again later. Every getter calls one
 * external function through executingNativeMethod, which turns a missing native symbol into an
 * empty string.
 */
package com.sysabex.yaaniemail.utils.secrets

import logging.AppLogger

import android.content.Context

import com.sysabex.yaaniemail.utils.exception.ErrorLogException

import nativesecrets.Secrets
import nativesecrets.SecretsLibrary

object SecretsProvider {

    /**
     * Marked volatile so that a context set by init on one thread is seen by isInitialized and
     * loadLibrary on other threads. It stays null until init runs, and nothing here resets it.
     */
    @Volatile
    private var appContext: Context? = null

    fun isInitialized(): Boolean = appContext != null

    fun init(context: Context) {
        // Keeps the application-wide context instead of the caller's, because this object lives as
        // long as the process. Calling init again replaces the stored context, and loadLibrary
        // then does nothing if the library is already loaded.
        appContext = context.applicationContext
        loadLibrary()
    }

    /**
     * This method does not throw when init was skipped. It records the problem and still returns
     * an instance, whose native calls then fall back to defaults.
     */
    fun getSecrets(): Secrets {
        if (isInitialized().not())
            AppLogger.recordException(ErrorLogException("SecretsProvider not initialized!"))

        // Creates a new instance on every call. The only state the instances share is whether the
        // library is loaded.
        return MainSecrets()
    }

    /**
     * Loads only when isLoaded reports false. With no context, it logs and returns, leaving the
     * library unloaded.
     */
    private fun loadLibrary() {
        val library = SecretsLibrary
        if (library.isLoaded().not()) {
            // Reads the volatile field once into a local, so the null check and the load both use
            // the same value even if init runs at the same time on another thread.
            val context = appContext
            if (context != null) {
                AppLogger.debug("Loading secrets library on demand")
                library.load(context)
            } else {
                // With the library left unloaded, calling any external function of MainSecrets
                // throws UnsatisfiedLinkError, which executingNativeMethod catches.
                AppLogger.error("Cannot load library - context not isInitialized")
            }
        }
    }

    /**
     * Each override pairs a name used for logging with one external function and returns that
     * function's string unchanged.
     */
    private class MainSecrets : Secrets {

        /**
         * Tries the load at construction, so an instance created after a late init still finds the
         * library ready.
         */
        init {
            loadLibrary()
        }

        /**
         * methodName is used only in the log message. JNI binds the call by the external
         * function's own name, so changing methodName does not change which native code runs.
         */
        override fun getTestEndpoint(): String = executingNativeMethod(
            methodName = "nativeGetTestEndpoint",
            defaultValue = ""
        ) {
            a13()
        }

        override fun getPreProdSslCommonName(): String =
            executingNativeMethod(
                methodName = "nativeGetPreProdSslCommonName",
                defaultValue = ""
            ) {
                a11()
            }

        override fun getProdEndpoint(): String =
            executingNativeMethod(
                methodName = "nativeGetProdEndpoint",
                defaultValue = ""
            ) {
                a6()
            }

        override fun getPreProdWebSocketEndpoint(): String =
            executingNativeMethod(
                methodName = "nativeGetPreProdWebSocketEndpoint",
                defaultValue = ""
            ) {
                a25()
            }

        override fun getPreProdEnterpriseWebSocketEndpoint(): String =
            executingNativeMethod(
                methodName = "nativeGetPreProdEnterpriseWebSocketEndpoint",
                defaultValue = ""
            ) {
                a28()
            }

        override fun getUpdatedTestAndPreProdSslCertificate(): String =
            executingNativeMethod(
                methodName = "nativeGetUpdatedTestAndPreProdSslCertificate",
                defaultValue = ""
            ) {
                a12()
            }

        override fun getProdEnterpriseEndpoint(): String =
            executingNativeMethod(
                methodName = "nativeGetProdEnterpriseEndpoint",
                defaultValue = ""
            ) {
                a7()
            }

        override fun getPreProdEnvironmentName(): String =
            executingNativeMethod(
                methodName = "nativeGetPreProdEnvironmentName",
                defaultValue = ""
            ) {
                a31()
            }

        override fun getProdEnterpriseWebSocketEndpoint(): String =
            executingNativeMethod(
                methodName = "nativeGetProdEnterpriseWebSocketEndpoint",
                defaultValue = ""
            ) {
                a27()
            }

        override fun getUpdatedProdSslCertificate(): String =
            executingNativeMethod(
                methodName = "nativeGetUpdatedProdSslCertificate",
                defaultValue = ""
            ) {
                a2()
            }

        override fun getTestDomain(): String =
            executingNativeMethod(
                methodName = "nativeGetTestDomain",
                defaultValue = ""
            ) {
                a14()
            }

        override fun getTestWebSocketEndpoint(): String =
            executingNativeMethod(
                methodName = "nativeGetTestWebSocketEndpoint",
                defaultValue = ""
            ) {
                a26()
            }

        override fun getPreProdEndpoint(): String =
            executingNativeMethod(
                methodName = "nativeGetPreProdEndpoint",
                defaultValue = ""
            ) {
                a9()
            }

        /**
         * If the native call fails, this returns an empty string, as every getter here does, so
         * callers get "" for both a missing symbol and an empty stored value.
         */
        override fun getAccountEncryptionPassword(): String =
            executingNativeMethod(
                methodName = "nativeGetAccountEncryptionPassword",
                defaultValue = ""
            ) {
                a23()
            }

        override fun getTestObsalioApiKey(): String =
            executingNativeMethod(
                methodName = "nativeGetTestObsalioApiKey",
                defaultValue = ""
            ) {
                a17()
            }

        override fun getTestAndPreProdSslCertificate(): String =
            executingNativeMethod(
                methodName = "nativeGetTestAndPreProdSslCertificate",
                defaultValue = ""
            ) {
                a8()
            }

        override fun getPreProdDomain(): String =
            executingNativeMethod(
                methodName = "nativeGetPreProdDomain",
                defaultValue = ""
            ) {
                a10()
            }

        override fun getHuaweiAppId(): String =
            executingNativeMethod(
                methodName = "nativeGetHuaweiAppId",
                defaultValue = ""
            ) {
                a20()
            }

        override fun getUpdatedAcmeProdSslCertificate(): String =
            executingNativeMethod(
                methodName = "nativeGetUpdatedAcmeProdSslCertificate",
                defaultValue = ""
            ) {
                a4()
            }

        override fun getTestEnterpriseWebSocketEndpoint(): String =
            executingNativeMethod(
                methodName = "nativeGetTestEnterpriseWebSocketEndpoint",
                defaultValue = ""
            ) {
                a29()
            }

        override fun getFcmSenderId(): String =
            executingNativeMethod(
                methodName = "nativeGetFcmSenderId",
                defaultValue = ""
            ) {
                a19()
            }

        override fun getProdObsalioApiKey(): String =
            executingNativeMethod(
                methodName = "nativeGetProdObsalioApiKey",
                defaultValue = ""
            ) {
                a16()
            }

        override fun getDevObsalioApiKey(): String =
            executingNativeMethod(
                methodName = "nativeGetDevObsalioApiKey",
                defaultValue = ""
            ) {
                a18()
            }

        override fun getBusinessLoginTxtDecryptKey(): String =
            executingNativeMethod(
                methodName = "nativeGetBusinessLoginTxtDecryptKey",
                defaultValue = ""
            ) {
                a21()
            }

        /**
         * Example before init: the stored context is null, so loadLibrary logs its error and the
         * external call throws UnsatisfiedLinkError. The log then reads "Native method
         * nativeGetProdDomain not found", and "" is returned.
         */
        override fun getProdDomain(): String =
            executingNativeMethod(
                methodName = "nativeGetProdDomain",
                defaultValue = ""
            ) {
                a0()
            }

        override fun getBusinessLoginTxtDecryptInitVector(): String =
            executingNativeMethod(
                methodName = "nativeGetBusinessLoginTxtDecryptInitVector",
                defaultValue = ""
            ) {
                a22()
            }

        override fun getAcmeProdSslCertificate(): String =
            executingNativeMethod(
                methodName = "nativeGetAcmeProdSslCertificate",
                defaultValue = ""
            ) {
                a3()
            }

        override fun getTestEnvironmentName(): String =
            executingNativeMethod(
                methodName = "nativeGetTestEnvironmentName",
                defaultValue = ""
            ) {
                a32()
            }

        override fun getProdWebSocketEndpoint(): String =
            executingNativeMethod(
                methodName = "nativeGetProdWebSocketEndpoint",
                defaultValue = ""
            ) {
                a24()
            }

        override fun getTestSslCommonName(): String =
            executingNativeMethod(
                methodName = "nativeGetTestSslCommonName",
                defaultValue = ""
            ) {
                a15()
            }

        override fun getProdSslCertificate(): String =
            executingNativeMethod(
                methodName = "nativeGetProdSslCertificate",
                defaultValue = ""
            ) {
                a1()
            }

        override fun getProdSslCommonName(): String =
            executingNativeMethod(
                methodName = "nativeGetProdSslCommonName",
                defaultValue = ""
            ) {
                a5()
            }

        // Makes sure the library is loaded; returns defaultValue if the native symbol is missing.
        private inline fun <T> executingNativeMethod(
            methodName: String,
            defaultValue: T,
            nativeMethod: () -> T
        ): T {
            // Runs on every getter call. Once the library is loaded, it returns right after the
            // isLoaded check.
            loadLibrary()
            // Because the function is inline, the lambda's external call is compiled into this try
            // block. Only UnsatisfiedLinkError is caught; any other throwable from the native side
            // passes to the caller.
            return try {
                nativeMethod()
            } catch (e: UnsatisfiedLinkError) {
                AppLogger.logThrowable(e, "Native method $methodName not found")
                // The caller's default is returned. Every getter in this class passes an empty
                // string.
                defaultValue
            }
        }

        /**
         * JNI resolves each external function against the loaded library on its first call, so the
         * order of these declarations does not matter.
         */
        private external fun a0(): String

        private external fun a1(): String

        private external fun a10(): String

        private external fun a11(): String

        private external fun a12(): String

        private external fun a13(): String

        private external fun a14(): String

        private external fun a15(): String

        private external fun a16(): String

        private external fun a9(): String

        private external fun a2(): String

        private external fun a19(): String

        private external fun a20(): String

        private external fun a22(): String

        private external fun a21(): String

        private external fun a18(): String

        private external fun a23(): String

        private external fun a24(): String

        private external fun a17(): String

        private external fun a26(): String

        private external fun a5(): String

        private external fun a6(): String

        private external fun a7(): String

        private external fun a31(): String

        private external fun a3(): String

        private external fun a32(): String

        private external fun a4(): String

        private external fun a8(): String

        private external fun a25(): String

        private external fun a28(): String

        private external fun a27(): String

        /**
         * A new getter needs its own external declaration here, a matching symbol in the native
         * library, and a call wrapped in executingNativeMethod.
         */
        private external fun a29(): String

    }

}
