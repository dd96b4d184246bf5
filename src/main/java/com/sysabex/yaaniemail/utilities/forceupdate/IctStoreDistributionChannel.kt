/*
 * ICT Store channel that keeps the base version check, links to a fixed store page and shows the
 * default text.
 */
package com.sysabex.yaaniemail.utilities.forceupdate

/**
 * @see [DistributionChannel]
 */
class IctStoreDistributionChannel : DistributionChannel() {

    override val distributionType: AppDistributionType
        get() = AppDistributionType.IctStore

    override val storeUrl: String
        get() = "http://appstore.example/RepositoryClient/detail.xhtml?containerId=932"

    override val updateMessage: String
        get() = defaultText
}
