/*
 * Analytics event subclass that supplies the constant EVENT_CODE to its base class through
 * eventCode().
 */
package com.sysabex.yaaniemail.services.analytics.netmeraevents;

import com.obsalio.ObsalioEvent;

public class RootedDeviceCount extends ObsalioEvent {

    private static final String EVENT_CODE = "xzweh";

    @Override
    protected String eventCode() {
        return EVENT_CODE;
    }
}
