/*
 * Dev channel that keeps the base version check, has no store link and shows the support text.
 */
package com.sysabex.yaaniemail.utilities.forceupdate

/**
 * @see [DistributionChannel]
 */
class DevDistributionChannel : DistributionChannel() {

    override val distributionType: AppDistributionType
        get() = AppDistributionType.Dev

    override val updateMessage: String
        get() = supportText

    override val storeUrl: String
        get() = ""
}
