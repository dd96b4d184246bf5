package config

import android.content.Context
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.utils.secrets.NativeAppSecrets

/**
 * App-wide settings read from the app's secrets: the Google OAuth client, the push sender ids, the
 * attribution token, the key of the business login TXT records, and the texts of the update
 * prompt. [initialize] must run first, in Application.onCreate.
 */
class GoogleOAuthConfig private constructor() {

    companion object {

        @Volatile
        private var appContext: Context? = null

        val instance: Companion get() = this

        fun initialize(context: Context) {
            appContext = context.applicationContext
            NativeAppSecrets.loadNativeKeys(context)
        }

        private val context: Context
            get() = checkNotNull(appContext) { "GoogleOAuthConfig.initialize was not called" }

        /** OAuth client of the Google sign-in for IMAP accounts. */
        val clientId: String get() = NativeAppSecrets.getWebClientId()
        val clientSecret: String get() = NativeAppSecrets.getWebClientSecret()

        /** Client id for which Google Sign-In issues the server auth code. */
        fun serverClientId(): String = NativeAppSecrets.getWebClientId()

        /** Key and IV that decrypt the business login TXT records. */
        val secretKey: String get() = NativeAppSecrets.getBusinessLoginTxtDecryptKey()
        val secretIv: String get() = NativeAppSecrets.getBusinessLoginTxtDecryptInitVector()

        fun adjustAppToken(): String = NativeAppSecrets.getAdjustSdkKey()
        fun firebaseSenderId(): String = NativeAppSecrets.getFcmSenderId()
        fun huaweiSenderId(): String = NativeAppSecrets.getHuaweiAppId()

        /** Update prompt texts: asking to contact support, to update from the store, or the plain one. */
        fun supportText(): String = context.getString(R.string.force_update_support_text)
        fun storeText(): String = context.getString(R.string.force_update_store_text)
        fun defaultText(): String = context.getString(R.string.force_update_default_text)
    }
}
