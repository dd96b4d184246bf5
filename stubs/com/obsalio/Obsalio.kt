// Stand-in for the missing core of the bundled com.obsalio push/analytics SDK: its facade. Not rebuilt: no
// Obsalio server is reached, events and user records are logged and dropped. What the app relies on runs:
//  - push: enablePush asks the registered provider component (FCM/HMS) for a token and reports it to the
//    app's NMPushActionCallbacks.onPushRegister; a new token from the push service is reported the same way;
//  - a push that the push service hands over (onObsalioPushMessageReceived, e.g. from the app's
//    FirebaseMessagingService) is read from its "_nm" data entry (see ObsalioPushObject) and given to
//    NMPushActionCallbacks.onPushReceive with the push data as a Bundle.
package com.obsalio

import android.content.Context
import android.os.Bundle
import com.obsalio.callbacks.NMInitSessionListener
import com.obsalio.callbacks.NMProviderRegistrationCallback

object Obsalio {

    private const val KEY_PUSH_DATA = "_nm"

    @Volatile
    private var configuration: ObsalioConfiguration? = null

    @Volatile
    private var pushEnabled = false

    @JvmStatic
    @Volatile
    var nmProviderComponent: NMProviderComponent? = null
        private set

    @JvmStatic
    @JvmOverloads
    fun init(configuration: ObsalioConfiguration, listener: NMInitSessionListener? = null) {
        this.configuration = configuration
        NMMainModule.initializeDI(configuration.context)
        configuration.providers.forEach { it.register(configuration.context) }
        NMSDKModule.getLogger().i("Obsalio initialized")
        listener?.onSuccess()
    }

    @JvmStatic
    fun registerProviderComponent(component: NMProviderComponent, callback: NMProviderRegistrationCallback) {
        val switched = nmProviderComponent != null
        nmProviderComponent = component
        if (switched) callback.onSuccessBySwitch() else callback.onSuccess()
    }

    @JvmStatic
    fun updateUser(user: ObsalioUser) {
        NMSDKModule.getLogger().d("updateUser: ${user.javaClass.simpleName}")
    }

    @JvmStatic
    fun sendEvent(event: ObsalioEvent) {
        NMSDKModule.getLogger().d("sendEvent: ${event.eventCode()}")
    }

    @JvmStatic
    fun enablePush() {
        pushEnabled = true
        val component = nmProviderComponent ?: return
        val senderId = senderIdFor(component) ?: return
        component.getDeviceToken(senderId) { token, message ->
            if (token.isNullOrEmpty()) {
                NMSDKModule.getLogger().e(message)
            } else {
                onObsalioNewToken(token)
            }
        }
    }

    @JvmStatic
    fun isPushEnabled(): Boolean = pushEnabled

    @JvmStatic
    fun isObsalioRemoteMessage(remoteMessage: Any): Boolean = NMPushChecker.containsObsalioPush(remoteMessage)

    @JvmStatic
    fun onObsalioNewToken(token: String) {
        val config = configuration ?: return
        if (!pushEnabled) return
        val senderId = nmProviderComponent?.let { senderIdFor(it) } ?: config.firebaseSenderId
        config.pushActionCallbacks?.onPushRegister(config.context, senderId, token)
    }

    @JvmStatic
    fun onObsalioPushMessageReceived(remoteMessage: Any) {
        val component = nmProviderComponent
        if (component != null && component.isObsalioRemoteMsg(remoteMessage)) {
            component.getBundleFromRemoteMsg(remoteMessage) { _, bundle, message ->
                if (bundle != null) handlePush(bundle) else NMSDKModule.getLogger().e(message)
            }
            return
        }
        // No provider component took it: read the data map the push services' messages carry.
        val data = dataOf(remoteMessage) ?: return
        val bundle = Bundle()
        data.forEach { (key, value) -> if (key is String && value is String) bundle.putString(key, value) }
        handlePush(bundle)
    }

    private fun handlePush(bundle: Bundle) {
        val config = configuration ?: return
        if (!pushEnabled) return
        val json = bundle.getString(KEY_PUSH_DATA) ?: return
        val pushObject = try {
            GsonUtil.getGson().fromJson(json, ObsalioPushObject::class.java)
        } catch (e: RuntimeException) {
            NMSDKModule.getLogger().e(e, "Push data cannot be read")
            return
        } ?: return
        config.pushActionCallbacks?.onPushReceive(config.context, bundle, pushObject)
    }

    private fun senderIdFor(component: NMProviderComponent): String? {
        val config = configuration ?: return null
        return if (component.getProvider() == "huawei") config.huaweiSenderId else config.firebaseSenderId
    }

    private fun dataOf(message: Any): Map<*, *>? =
        listOf("getData", "getDataOfMap").firstNotNullOfOrNull { name ->
            try {
                message.javaClass.getMethod(name).invoke(message) as? Map<*, *>
            } catch (e: ReflectiveOperationException) {
                null
            }
        }

}
