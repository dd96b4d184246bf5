// Stand-in for com.google.firebase:firebase-messaging (FirebaseMessaging), which no registry serves.
// No FCM backend is reached: the token is made on this device once per process and handed out at once.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private final String token = "local-fcm-" + UUID.randomUUID();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** Completes with this device's local token. */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
