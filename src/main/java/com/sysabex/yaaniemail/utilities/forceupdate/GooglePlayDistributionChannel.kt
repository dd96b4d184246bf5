/*
 * Google Play channel that keeps the base version check and shows the store text.
 */
package com.sysabex.yaaniemail.utilities.forceupdate

import android.content.Context

/**
 * @see [DistributionChannel]
 */
class GooglePlayDistributionChannel(private val appContext: Context) : DistributionChannel() {

    override val distributionType: AppDistributionType
        get() = AppDistributionType.GooglePlayStore

    /**
     * Uses the package name of the given context as the listing id.
     */
    override val storeUrl: String
        get() = "https://play.google.com/store/apps/details?id=${appContext.packageName}"

    override val updateMessage: String
        get() = storeText
}
