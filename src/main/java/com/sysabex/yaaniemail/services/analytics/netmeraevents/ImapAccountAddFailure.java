package com.sysabex.yaaniemail.services.analytics.netmeraevents;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsalio.ObsalioEvent;

/**
 * Analytics event sent when adding an IMAP/SMTP or Gmail account fails (see
 * BaseImapLoginViewModel.logAccountAddFailure): the provider and the error text.
 */
public class ImapAccountAddFailure extends ObsalioEvent {

    private static final String EVENT_CODE = "imapAccountAddFailure";

    @Expose
    @SerializedName("provider")
    private String provider;

    @Expose
    @SerializedName("reason")
    private String reason;

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
