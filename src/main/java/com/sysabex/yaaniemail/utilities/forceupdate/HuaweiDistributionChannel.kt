/*
 * Huawei App Gallery channel that keeps the base version check, links to a fixed gallery page and
 * shows the store text.
 */
package com.sysabex.yaaniemail.utilities.forceupdate

/**
 * @see [DistributionChannel]
 */
class HuaweiDistributionChannel : DistributionChannel() {

    override val distributionType: AppDistributionType
        get() = AppDistributionType.HuaweiStore

    override val storeUrl: String
        get() = "https://appgallery.huawei.com/app/C101543553"

    override val updateMessage: String
        get() = storeText
}
