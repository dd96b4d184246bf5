/*
 * App Startup initializer that runs after NMInitializer and registers an FCM push provider with
 * Obsalio, but only when Google Play Services reports success on the device. Otherwise it just
 * logs why it skipped. ProviderRegistrationCallback receives the registration outcome and logs it.
 */
package com.obsalio.nmfcm

import app.push.fcm.FcmProvider

import android.content.Context
import android.util.Log

import androidx.startup.Initializer

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.obsalio.NMInitializer
import com.obsalio.Obsalio

class NMFCMProviderInitializer : Initializer<Unit> {

    /**
     * Any result other than SUCCESS, such as missing or outdated services, counts as unavailable.
     */
    private fun isGmsAvailable(context: Context?): Boolean =
        context != null &&
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    override fun create(context: Context) {
        createComponent(context)
    }

    /**
     * Depends on NMInitializer so that Obsalio is set up before the FCM provider registers.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(NMInitializer::class.java)
    }

    /**
     * Each call checks availability again and, if it passes, registers a new FcmProvider built
     * from the given context.
     */
    fun createComponent(context: Context) {
        if (isGmsAvailable(context))
            Obsalio.registerProviderComponent(FcmProvider(context), ProviderRegistrationCallback())
        else
            Log.i(
                "NMProvider",
                "Obsalio FCM Component was NOT initialized. Reason :: GooglePlayServices are not available on device."
            )
    }
}
