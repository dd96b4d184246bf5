package com.obsalio;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * <p>Provides push service for Obsalio SDK</p>
 * <p>If system will get any new token update, that event will be injected by this service</p>
 * <p>Also the service handles incoming push messages</p>
 */
public class ObsalioFirebaseService extends FirebaseMessagingService {

    /**
     * Dependencies are resolved lazily through getValue(), so nothing is looked up until a
     * callback first needs it.
     */
    private final l.h_2<c0> pushManager = ObsalioKoinJavaComponent.inject(c0.class);
    private final l.h_2<h0> stateManager = ObsalioKoinJavaComponent.inject(h0.class);
    private final l.h_2<d0> requestSender = ObsalioKoinJavaComponent.inject(d0.class);
    private final l.h_2<ObsalioLogger> logger = ObsalioKoinJavaComponent.inject(ObsalioLogger.class);

    @Override
    public void onCreate() {
        super.onCreate();

        // When x.a rejects this context the service stops itself at creation; the callbacks below
        // repeat the same check because a message or token may still arrive.
        if (!x.a(this)) {
            this.stopSelf();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // If remote message data is null then just stop the flow!
        if (remoteMessage.getData() == null) {
            logger.getValue().d("Received push data is null!");
            return;
        }

        // The null-data check runs first so a missing payload is logged even when x.a would reject
        // the call.
        if (!x.a(this)) {
            return;
        }

        // CONVERTING REMOTE MESSAGE DATA TO BUNDLE!
        Bundle bundle = y.a(remoteMessage);
        // PROCESS MESSAGE DATA WITH PUSH MANAGER!
        pushManager.getValue().a(getApplicationContext(), remoteMessage.getFrom(), bundle);
    }

    @Override
    public void onNewToken(@NonNull final String token) {
        super.onNewToken(token);

        if (!x.a(this)) {
            return;
        }

        // Process new token request!
        logger.getValue().i("ObsalioFirebaseService - onNewToken");

        // The sender id is read before any async work, so the completion listener below uses the
        // value captured here, not one read later.
        final String senderId = stateManager.getValue().C();

        // If there is a secondary firebase app. Then try to get token from that app!
        if (stateManager.getValue().G() != null &&
                stateManager.getValue().G().f(FirebaseMessaging.class) != null) {

            // With a secondary Firebase app, the token passed to this callback is ignored and the
            // token fetched from that app is reported instead.
            stateManager.getValue().G().f(FirebaseMessaging.class)
                    .h()
                    .addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {

                            // Check if task is successfull or not
                            if (task.isSuccessful()) {

                                pushManager.getValue().a(getBaseContext(), senderId, task.getResult());
                            } else {

                                // On failure no token is handed to the push manager; only a
                                // "token" log event is sent, with the exception message added when
                                // it is non-empty.
                                String description = "ObsalioFirebaseService - Retrieve token from secondary firebase app failed!.";

                                if (task.getException() != null && !TextUtils.isEmpty(task.getException().getMessage())) {

                                    description = description.concat(" Reason :: " + task.getException().getMessage());
                                }

                                requestSender.getValue().b(new ObsalioLogEvent("token", description));
                            }
                        }
                    });
        } else {
            // Without a secondary app, the token given by the callback is forwarded as is.
            pushManager.getValue().a(getBaseContext(), senderId, token);
        }
    }
}
