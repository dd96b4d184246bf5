/*
 * Registers the FCM push provider with Obsalio, but only when Google Play services report SUCCESS
 * on the device. Otherwise it logs an info message and registers nothing.
 */
package com.obsalio.nmfcm

import android.content.Context
import app.push.fcm.FcmProvider
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.obsalio.NMProvider
import com.obsalio.Obsalio

class NMFCMProvider : NMProvider {

    private fun isGmsAvailable(context: Context?): Boolean {
        // A null context is treated as unavailable, so the Play services check is never reached
        // with null.
        return context != null && GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }

    override fun register(context: Context) {
        if (isGmsAvailable(context)) {
            Obsalio.registerProviderComponent(FcmProvider(context), ProviderRegistrationCallback())
        } else {
            Log.i("OBSALIO", "Obsalio FCM Component was NOT initialized. Reason :: GooglePlayServices are not available on device.")
        }
    }

}
