// Stand-in for com.huawei.hms:push (HmsMessageService), which no registry serves.
// Push Kit would call onMessageReceived/onNewToken; a test can call them with a RemoteMessage built from a Bundle.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
