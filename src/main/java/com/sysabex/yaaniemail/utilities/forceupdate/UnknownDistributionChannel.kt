/*
 * Channel for the Unknown type, with no store link and no message.
 */
package com.sysabex.yaaniemail.utilities.forceupdate

/**
 * @see [DistributionChannel]
 */
class UnknownDistributionChannel : DistributionChannel() {

    override val distributionType: AppDistributionType
        get() = AppDistributionType.Unknown

    override val storeUrl: String
        get() = ""

    override val updateMessage: String
        get() = ""

    /**
     * Skips the base version check, so this channel never prompts for an update.
     */
    override fun resolveUpdateAction(): UpdateAction = UpdateAction.DoNothing
}
