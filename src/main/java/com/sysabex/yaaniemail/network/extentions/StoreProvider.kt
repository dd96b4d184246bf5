/*
 * Identifies the provider by a case-insensitive substring of the store URL's host.
 */
package com.sysabex.yaaniemail.network.extentions

import javax.mail.Store

val Store.isGmail get() = urlName.host.contains("gmail", ignoreCase = true)

val Store.isOutlook get() = urlName.host.contains("outlook", ignoreCase = true)
