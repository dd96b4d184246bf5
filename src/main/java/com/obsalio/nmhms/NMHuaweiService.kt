/*
 * Forwards HMS push events to Obsalio: after the superclass handler runs, each received message or
 * new token is passed on in a freshly launched coroutine.
 */
package com.obsalio.nmhms

import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.RemoteMessage
import com.obsalio.Obsalio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Receives HMS push callbacks and hands them to Obsalio on the main thread.
 */
class NMHuaweiService : HmsMessageService() {
    override fun onMessageReceived(p0: RemoteMessage) {
        super.onMessageReceived(p0)

        // launch returns without waiting, so this callback can end before Obsalio has handled the
        // message.
        CoroutineScope(Dispatchers.Main).launch {
            Obsalio.onObsalioPushMessageReceived(p0)
        }
    }

    override fun onNewToken(p0: String) {
        super.onNewToken(p0)
        CoroutineScope(Dispatchers.Main).launch {
            Obsalio.onObsalioNewToken(p0)
        }
    }
}
