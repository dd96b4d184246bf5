// Stand-in for com.huawei.hms:push (HmsInstanceId), which no registry serves.
// No Huawei server is reached: the token is made on this device once per process.
package com.huawei.hms.aaid;

import android.content.Context;

import java.util.UUID;

public class HmsInstanceId {

    private static final String TOKEN = "local-hms-" + UUID.randomUUID();

    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    /** Returns this device's local token for the given app id and scope. */
    public String getToken(String appId, String scope) {
        return TOKEN;
    }
}
