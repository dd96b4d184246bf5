package com.sysabex.yaaniemail.services.push

import android.content.Context
import android.os.Bundle
import com.obsalio.ObsalioWebContentBroadcastReceiver
import timber.log.Timber

/**
 * Receives Obsalio web content show and close events; both callbacks only log and take no other
 * action.
 */
class WebContentBroadcastReceiver : ObsalioWebContentBroadcastReceiver() {

    override fun onShow(context: Context?, bundle: Bundle?) {
        Timber.d("WebContentBroadcastReceiver: onShow")
    }

    override fun onClose(context: Context?, bundle: Bundle?) {
        Timber.d("WebContentBroadcastReceiver: onClose")
    }
}
