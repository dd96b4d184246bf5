package com.sysabex.yaaniemail.services.analytics.netmeraevents

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obsalio.ObsalioEvent

/**
 * Analytics event sent when an IMAP/SMTP or Gmail account is added; [provider] is the account's
 * address or its normalized form (see LoginActivityViewModel.trackAccountAdded).
 */
class ImapAccountAdded : ObsalioEvent() {

    @Expose
    @SerializedName("provider")
    var provider: String? = null

    override fun eventCode(): String = EVENT_CODE

    private companion object {
        const val EVENT_CODE = "imapAccountAdded"
    }
}
