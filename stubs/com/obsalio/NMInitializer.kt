// Stand-in for the missing core of the bundled com.obsalio SDK: the App Startup entry of the SDK, which the
// provider initializers (NMFCMProviderInitializer, NMHMSProviderInitializer) depend on. initializeComponents
// does the same by hand: it gives the SDK its context and runs the provider initializers that are built in.
package com.obsalio

import android.content.Context
import androidx.startup.Initializer

class NMInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        NMMainModule.initializeDI(context)
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> = mutableListOf()

    companion object {
        private val PROVIDER_INITIALIZERS = listOf(
            "com.obsalio.nmfcm.NMFCMProviderInitializer",
            "com.obsalio.nmhms.NMHMSProviderInitializer"
        )

        @JvmStatic
        fun initializeComponents(context: Context) {
            NMMainModule.initializeDI(context)
            for (name in PROVIDER_INITIALIZERS) {
                val initializer = try {
                    Class.forName(name).getDeclaredConstructor().newInstance() as Initializer<*>
                } catch (e: ReflectiveOperationException) {
                    NMSDKModule.getLogger().i("$name is not built in")
                    continue
                }
                initializer.create(context)
            }
        }
    }
}
