// Stand-in for the missing core of the bundled com.obsalio SDK: holds the application context of the SDK,
// set by NMActivityLifecycleCallbacks (initializeDI) or NMInitializer.
package com.obsalio

import android.content.Context

object NMMainModule {

    @Volatile
    private var appContext: Context? = null

    fun initializeDI(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @JvmStatic
    fun hasContext(): Boolean = appContext != null

    @JvmStatic
    fun getContext(): Context = appContext ?: throw IllegalStateException("The Obsalio SDK is not initialized yet")
}
