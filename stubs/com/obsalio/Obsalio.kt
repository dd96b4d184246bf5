// Stand-in for the missing core of the bundled com.obsalio push/analytics SDK: its facade. Not rebuilt: no
// Obsalio server is reached, events and user records are logged and dropped. What the app relies on runs:
//  - push: enablePush asks the registered provider component (FCM/HMS) for a token and reports it to the
//    app's NMPushActionCallbacks.onPushRegister; a new token from the push service is reported the same way;
//  - a push that the push service hands over (onObsalioPushMessageReceived, e.g. from the app's
//    FirebaseMessagingService) is read from its "_nm" data entry (see ObsalioPushObject) and given to
//    NMPushActionCallbacks.onPushReceive with the push data as a Bundle; the push is shown as a notification
//    (ObsalioNotifications) whose taps come back as onPushOpen / onPushButtonClicked.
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
        val pushObject = pushObjectOf(bundle) ?: return
        ObsalioNotifications.show(config.context, bundle, pushObject)
        config.pushActionCallbacks?.onPushReceive(config.context, bundle, pushObject)
    }

    /** A tap on a shown push (ObsalioNotificationActionReceiver): the push and, for a button, its index. */
    @JvmStatic
    fun onNotificationAction(context: Context, action: String?, extras: Bundle) {
        val callbacks = configuration?.pushActionCallbacks ?: return
        val pushObject = pushObjectOf(extras) ?: return
        when (action) {
            ObsalioNotifications.ACTION_PUSH_OPEN -> callbacks.onPushOpen(context, extras, pushObject)
            ObsalioNotifications.ACTION_PUSH_BUTTON_CLICKED -> {
                val index = extras.getInt(ObsalioNotifications.KEY_CLICKED_BUTTON_INDEX, -1)
                pushObject.interactiveActions.getOrNull(index)?.let { pushObject.setActionId(it.id) }
                callbacks.onPushButtonClicked(context, extras, pushObject)
            }
        }
    }

    private fun pushObjectOf(bundle: Bundle): ObsalioPushObject? {
        val json = bundle.getString(KEY_PUSH_DATA) ?: return null
        return try {
            GsonUtil.getGson().fromJson(json, ObsalioPushObject::class.java)
        } catch (e: RuntimeException) {
            NMSDKModule.getLogger().e(e, "Push data cannot be read")
            null
        }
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
