/*
 * Decides at app startup whether to hand an NMHMSProvider to Obsalio. After NMInitializer has run,
 * create checks HMS availability, and only if it passes does it build the provider with the
 * startup context and register it, logging each registration outcome under the "NMProvider" tag.
 * Otherwise it logs why nothing was registered.
 */
package com.obsalio.nmhms

import android.content.Context
import android.util.Log

import com.huawei.hms.api.HuaweiApiAvailability
import com.obsalio.NMInitializer
import com.obsalio.Obsalio
import com.obsalio.callbacks.NMProviderRegistrationCallback

import androidx.startup.Initializer

/**
 * App Startup entry point that registers the HMS provider with Obsalio, but only on devices where
 * HMS is usable.
 */
class NMHMSProviderInitializer : Initializer<Unit> {

    /**
     * A null context returns false without querying HMS; otherwise only an availability result
     * code of 0 counts as available.
     */
    private fun isHmsAvailable(context: Context?): Boolean {
        return if (context != null) {
            val isHmsAvailable = HuaweiApiAvailability.getInstance()
                .isHuaweiMobileServicesAvailable(context) == 0
            isHmsAvailable
        } else false
    }

    override fun create(context: Context) {
        if (isHmsAvailable(context)) {
            // The registration outcome arrives through the callback below and is only logged;
            // create returns Unit either way and nothing else reacts to a failure.
            Obsalio.registerProviderComponent(
                NMHMSProvider(context),
                object : NMProviderRegistrationCallback {
                    override fun onFailure(message: String?) {
                        Log.i(
                            "NMProvider",
                            "Obsalio HMS Component was NOT initialized. Reason :: $message"
                        )
                    }

                    override fun onSuccess() {
                        Log.i(
                            "NMProvider",
                            "Obsalio HMS Component was initialized."
                        )
                    }

                    override fun onSuccessBySwitch() {
                        Log.i(
                            "NMProvider",
                            "Obsalio HMS Component was reselected as NMProvider. This should not happen! Please inform Obsalio Support!!"
                        )
                    }
                })
        } else {
            Log.i(
                "NMProvider",
                "Obsalio HMS Component was NOT initialized. Reason :: HuaweiMobileServices are not available on device."
            )
        }
    }

    /**
     * NMInitializer must run first so that Obsalio exists before registerProviderComponent is
     * called.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf(NMInitializer::class.java)
    }
}
