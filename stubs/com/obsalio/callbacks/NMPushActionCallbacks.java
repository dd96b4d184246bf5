// Stand-in for the missing core of the bundled com.obsalio push SDK: the push action callbacks the app
// registers through ObsalioConfiguration.Builder.nmPushActionCallbacks. Written from the app's two receivers.
package com.obsalio.callbacks;

import android.content.Context;
import android.os.Bundle;

import com.obsalio.ObsalioCarouselObject;
import com.obsalio.ObsalioPushObject;

public interface NMPushActionCallbacks {

    void onPushRegister(Context context, String gcmSenderId, String pushToken);

    void onPushReceive(Context context, Bundle bundle, ObsalioPushObject pushObject);

    void onPushOpen(Context context, Bundle bundle, ObsalioPushObject pushObject);

    void onPushDismiss(Context context, Bundle bundle, ObsalioPushObject pushObject);

    void onPushButtonClicked(Context context, Bundle bundle, ObsalioPushObject pushObject);

    void onCarouselObjectSelected(Context context, Bundle bundle, ObsalioPushObject pushObject, int carouselIndex,
                                  ObsalioCarouselObject carouselObject);
}
