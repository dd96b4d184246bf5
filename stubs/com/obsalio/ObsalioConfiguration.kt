// Stand-in for the missing core of the bundled com.obsalio SDK: the settings given to Obsalio.init.
package com.obsalio

import android.content.Context
import com.obsalio.callbacks.NMPushActionCallbacks

class ObsalioConfiguration private constructor(
    val context: Context,
    val apiKey: String?,
    val huaweiSenderId: String?,
    val firebaseSenderId: String?,
    val pushActionCallbacks: NMPushActionCallbacks?,
    val usePushInstanceId: Boolean,
    val providers: List<NMProvider>
) {

    class Builder {
        private var apiKey: String? = null
        private var huaweiSenderId: String? = null
        private var firebaseSenderId: String? = null
        private var pushActionCallbacks: NMPushActionCallbacks? = null
        private var usePushInstanceId = false
        private val providers = mutableListOf<NMProvider>()

        fun apiKey(apiKey: String?) = apply { this.apiKey = apiKey }

        fun huaweiSenderId(senderId: String?) = apply { this.huaweiSenderId = senderId }

        fun firebaseSenderId(senderId: String?) = apply { this.firebaseSenderId = senderId }

        fun nmPushActionCallbacks(callbacks: NMPushActionCallbacks?) = apply { this.pushActionCallbacks = callbacks }

        fun usePushInstanceId(use: Boolean) = apply { this.usePushInstanceId = use }

        fun addProvider(provider: NMProvider) = apply { providers.add(provider) }

        fun build(context: Context) = ObsalioConfiguration(
            context.applicationContext ?: context,
            apiKey,
            huaweiSenderId,
            firebaseSenderId,
            pushActionCallbacks,
            usePushInstanceId,
            providers.toList()
        )
    }
}
