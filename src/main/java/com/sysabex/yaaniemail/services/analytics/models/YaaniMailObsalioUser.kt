/*
 * Extends ObsalioUser with account type, theme preference and inline-image security attributes,
 * each serialized by Gson under the key in its SerializedName annotation. Each setter wraps its
 * nullable Int with Optional.fromNullable before storing it.
 */
package com.sysabex.yaaniemail.services.analytics.models

import com.obsalio.ObsalioUser
import com.obsalio.internal.Optional
import com.google.gson.annotations.SerializedName

class YaaniMailObsalioUser : ObsalioUser() {

    /**
     * Stays null until setAccountType is called.
     */
    @SerializedName("mu")
    private var accountType: Optional<Int>? = null

    @SerializedName("do")
    private var themePreference: Optional<Int>? = null

    @SerializedName("inlineImagesSecurity")
    private var inlineImagesSecurity: Optional<Int>? = null

    companion object

    fun setAccountType(accountType: Int?) {
        this.accountType = Optional.fromNullable(accountType)
    }

    fun setThemePreference(themePreference: Int?) {
        this.themePreference = Optional.fromNullable(themePreference)
    }

    fun setInlineImagesSecurity(inlineImagesSecurity: Int?) {
        this.inlineImagesSecurity = Optional.fromNullable(inlineImagesSecurity)
    }

}
