package com.sysabex.yaaniemail.services.push

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obsalio.Obsalio
import timber.log.Timber

/**
 * Hands Obsalio pushes and token refreshes to Obsalio; other messages get only the base class
 * handling.
 */
class FirebasePushService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        if (Obsalio.isObsalioRemoteMessage(remoteMessage)) {
            Timber.i("Obsalio message received $remoteMessage")
            Obsalio.onObsalioPushMessageReceived(remoteMessage)
        }
    }

    /**
     * Obsalio needs each refreshed token, or pushes keep going to the old one.
     */
    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        Obsalio.onObsalioNewToken(newToken)
    }
}
