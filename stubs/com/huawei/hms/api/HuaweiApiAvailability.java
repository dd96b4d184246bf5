// Stand-in for com.huawei.hms:base (HuaweiApiAvailability), which no registry serves.
// This device has no Huawei Mobile Services: the check answers SERVICE_MISSING (1), never SUCCESS (0).
package com.huawei.hms.api;

import android.content.Context;

public class HuaweiApiAvailability {

    private static final int SERVICE_MISSING = 1;
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isHuaweiMobileServicesAvailable(Context context) {
        return SERVICE_MISSING;
    }
}
