/*
 * Two mail service kinds, each with an optional drawable icon and a display title.
 */
package com.sysabex.yaaniemail.ui.login.enums

import androidx.annotation.DrawableRes

enum class EmailServiceType(@DrawableRes val icon: Int?, val title: String) {
    YAANI(null, title = "DemoMail/Office Mail"),
    IMAP(null, "IMAP")
}
