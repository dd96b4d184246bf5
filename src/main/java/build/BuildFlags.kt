package build

import com.sysabex.yaaniemail.utilities.forceupdate.AppDistributionType

/**
 * Flags of the build flavour. Huawei's push (HMS) is needed only in the build for the Huawei store.
 */
object BuildFlags {
    val isHmsEnabled: Boolean
        get() = AppDistributionType.findGooglePlayType() == AppDistributionType.HuaweiStore
}
