package com.sysabex.yaaniemail.services.analytics.models

import com.obsalio.ObsalioUser
import com.obsalio.internal.Optional
import p6.c_2

class YaaniMailObsalioUser : ObsalioUser() {

    @c_2("mu")
    private var accountType: Optional<Int>? = null

    @c_2("do")
    private var themePreference: Optional<Int>? = null

    companion object

    /**
     * After any call the field holds an Optional, even for a null argument, unlike the initial
     * null.
     */
    fun setAccountType(accountType: Int?) {
        this.accountType = Optional.fromNullable(accountType)
    }

    fun setThemePreference(themePreference: Int?) {
        this.themePreference = Optional.fromNullable(themePreference)
    }

}
