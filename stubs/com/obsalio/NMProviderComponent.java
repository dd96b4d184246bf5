// Stand-in for the missing core of the bundled com.obsalio SDK: what a push provider (FCM in
// app.push.fcm.FcmProvider, HMS in com.obsalio.nmhms.NMHMSProvider) does for the SDK. Written from those two.
package com.obsalio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public interface NMProviderComponent {

    String getProvider();

    String getMarketUrl();

    int getMainServiceVersionNr();

    boolean isObsalioRemoteMsg(Object remoteMessage);

    void getBundleFromRemoteMsg(Object remoteMessage, RemoteMessageResult result);

    void getDeviceToken(String senderId, TokenResult result);

    void getAdId(Context context, AdIdResult result);

    void trackInstallReferrer(Context context, String preUrl, String preClickTime, InstallReferrerResult result);

    void performLocationOperations(Context context, boolean isTrackLocation, List<ObsalioGeofence> configGeofenceList,
                                   ObsalioLogger logger, LocationOperationResult result);

    void retrieveLastLocationAndSave(LocationOperationResult result);

    void handleGeofenceTransition(Intent intent, List<ObsalioGeofence> geofences, ObsalioLogger logger,
                                  LocationOperationResult result);

    void setActiveGeofenceLimit(int limit, ObsalioLogger logger, LocationOperationResult result);

    void requestInAppReview(Activity activity, ObsalioLogger logger);
}
