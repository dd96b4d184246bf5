// Stand-in for the missing core of the bundled com.obsalio SDK: turns the SDK's web content broadcasts
// ("com.obsalio.web.content.SHOW" / "com.obsalio.web.content.CLOSE") into onShow/onClose for a subclass.
package com.obsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ObsalioWebContentBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_WEB_CONTENT_SHOW = "com.obsalio.web.content.SHOW";
    public static final String ACTION_WEB_CONTENT_CLOSE = "com.obsalio.web.content.CLOSE";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (ACTION_WEB_CONTENT_SHOW.equals(intent.getAction())) {
            onShow(context, extras);
        } else if (ACTION_WEB_CONTENT_CLOSE.equals(intent.getAction())) {
            onClose(context, extras);
        }
    }

    protected void onShow(Context context, Bundle bundle) {
    }

    protected void onClose(Context context, Bundle bundle) {
    }
}
