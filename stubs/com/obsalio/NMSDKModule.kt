// Stand-in for the missing core of the bundled com.obsalio SDK: the SDK's shared objects.
package com.obsalio

object NMSDKModule {

    private val logger = ObsalioLogger()
    private val obsalioCallbacks = ObsalioCallbacks()

    @JvmStatic
    fun getLogger(): ObsalioLogger = logger

    @JvmStatic
    fun getObsalioCallbacks(): ObsalioCallbacks = obsalioCallbacks
}
