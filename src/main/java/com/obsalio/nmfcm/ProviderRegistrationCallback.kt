/*
 * Logs each provider registration outcome under the NMProvider tag, telling a fresh initialization
 * apart from reselection by switch.
 */
package com.obsalio.nmfcm

import android.util.Log

import com.obsalio.callbacks.NMProviderRegistrationCallback

class ProviderRegistrationCallback : NMProviderRegistrationCallback {
    override fun onFailure(message: String) {
        Log.i("NMProvider", "Obsalio FCM Component was NOT initialized. Reason :: $message")
    }

    override fun onSuccess() {
        Log.i("NMProvider", "Obsalio FCM Component was initialized.")
    }

    override fun onSuccessBySwitch() {
        Log.i("NMProvider", "Obsalio FCM Component was reselected as NMProvider.")
    }
}
