package com.obsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Turns in-app message broadcasts into the three protected callbacks below; subclasses override
 * only the ones they need.
 */
public class ObsalioInAppMessageBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_INAPP_MESSAGE_SHOWN = "com.obsalio.inapp.intent.SHOWN";
    public static final String ACTION_INAPP_MESSAGE_OPENED = "com.obsalio.inapp.intent.OPENED";
    public static final String ACTION_INAPP_MESSAGE_DISMISSED = "com.obsalio.inapp.intent.DISMISSED";
    public static final String IN_APP_MESSAGE_KEY = "inappmsgkey";

    private final l.h_2<ObsalioLogger> logger = ObsalioKoinJavaComponent.inject(ObsalioLogger.class);

    @Override
    public void onReceive(Context context, Intent intent) {

        // Get Action
        String action = intent.getAction();
        // Get Bundle
        Bundle bundle = intent.getExtras();

        // Bundle and action are both required
        if (bundle == null || TextUtils.isEmpty(action)) {
            // An empty or null action is rejected here too, even though the message mentions only
            // the bundle.
            logger.getValue().d("Bundle can not be null for InApp Message Broadcast Receiver!");
            return;
        }

        // MAKE A SWITCH FOR IN-APP MESSAGE DATA
        try {
            // Each case parses the JSON under IN_APP_MESSAGE_KEY into a ObsalioInAppMessage; a
            // missing key gives whatever the parser returns for null, which may reach the callback
            // as null.
            switch (action) {
                case ACTION_INAPP_MESSAGE_SHOWN:
                    onInAppMessageShown(context, GsonUtil.a().
                            k(bundle.getString(IN_APP_MESSAGE_KEY), ObsalioInAppMessage.class));
                    break;
                case ACTION_INAPP_MESSAGE_OPENED:
                    onInAppMessageOpen(context, GsonUtil.a().
                            k(bundle.getString(IN_APP_MESSAGE_KEY), ObsalioInAppMessage.class));
                    break;
                case ACTION_INAPP_MESSAGE_DISMISSED:
                    onInAppMessageDismissed(context, GsonUtil.a().
                            k(bundle.getString(IN_APP_MESSAGE_KEY), ObsalioInAppMessage.class));
                    break;
                // Unknown actions are only logged, so a new action constant needs its own case
                // here.
                default:
                    logger.getValue().d("Unknown action for InApp Message Broadcast Receiver has been received!");
                    break;
            }
        } catch (Error error) {
            // Only Error is caught; an Exception thrown by parsing or by an overridden callback
            // still propagates out of onReceive.
            logger.getValue().d("GSON.fromJson() error occured!! Reason :: Android OS.");
        }

    }


    /**
     * OVERRIDE ALL THE METHODS ACCORDING TO YOUR USAGE ==> BUT NOT NEEDED CALL THE SUPER CLASS!
     */

    protected void onInAppMessageShown(Context context, ObsalioInAppMessage obsalioInAppMessage) {
    }

    /**
     * Called for ACTION_INAPP_MESSAGE_OPENED; the default does nothing.
     */
    protected void onInAppMessageOpen(Context context, ObsalioInAppMessage obsalioInAppMessage) {
    }

    /**
     * Called for ACTION_INAPP_MESSAGE_DISMISSED; the default does nothing.
     */
    protected void onInAppMessageDismissed(Context context, ObsalioInAppMessage obsalioInAppMessage) {
    }
}
