/*
 * Debug channel with no store link that shows the default text.
 */
package com.sysabex.yaaniemail.utilities.forceupdate

/**
 * @see [DistributionChannel]
 */
class DebugDistributionChannel : DistributionChannel() {

    override val distributionType: AppDistributionType
        get() = AppDistributionType.Debug

    override val updateMessage: String
        get() = defaultText

    override val storeUrl: String
        get() = ""

    /**
     * Overrides the base version comparison, so this channel never prompts for an update.
     */
    override fun resolveUpdateAction(): UpdateAction = UpdateAction.DoNothing
}
