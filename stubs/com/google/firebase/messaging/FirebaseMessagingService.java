// Stand-in for com.google.firebase:firebase-messaging (FirebaseMessagingService), which no registry serves.
// FCM would call onMessageReceived/onNewToken; a test delivers a push by calling them on the service with a
// RemoteMessage built from a Bundle.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
