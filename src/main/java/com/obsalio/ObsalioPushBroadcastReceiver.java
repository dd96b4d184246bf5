/*
 * Handles push-related broadcasts by choosing a branch from the intent action. Dismiss, open,
 * button-click and carousel-open first pass the decoded push to pushManager and then call an empty
 * protected hook, so a subclass's hook runs after that call returns. Register and receive only
 * call their hooks. The three carousel navigation actions share one branch that calls
 * carouselManager and no hook.
 */
package com.obsalio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * <p>Provides middleware layer between Push Manager and user app</p>
 * <p>You can easily extend this class in order to customize push flow</p>
 */
public class ObsalioPushBroadcastReceiver extends BroadcastReceiver {

    /**
     * onReceive compares the intent action against these exact strings; any other value falls to
     * the default branch, where it is only logged.
     */
    public static final String ACTION_PUSH_REGISTER = "com.obsalio.push.intent.REGISTER";
    public static final String ACTION_PUSH_RECEIVE = "com.obsalio.push.intent.RECEIVE";
    public static final String ACTION_PUSH_OPEN = "com.obsalio.push.intent.OPEN";
    public static final String ACTION_PUSH_DISMISS = "com.obsalio.push.intent.DISMISS";
    public static final String ACTION_PUSH_BUTTON_CLICKED = "com.obsalio.push.intent.BUTTON";
    public static final String ACTION_CAROUSEL_PUSH_OPEN = "com.obsalio.push.intent.carousel.OPEN";
    public static final String ACTION_CAROUSEL_PUSH_ITEM = "com.obsalio.push.intent.carousel.ITEM";
    public static final String ACTION_CAROUSEL_PUSH_PREV = "com.obsalio.push.intent.carousel.PREV";
    public static final String ACTION_CAROUSEL_PUSH_NEXT = "com.obsalio.push.intent.carousel.NEXT";


    /**
     * Injected dependencies
     */
    private final l.h_2<c0> pushManager = ObsalioKoinJavaComponent.inject(c0.class);
    private final l.h_2<NMCarouselManager> carouselManager = ObsalioKoinJavaComponent.inject(NMCarouselManager.class);
    private final l.h_2<ObsalioLogger> logger = ObsalioKoinJavaComponent.inject(ObsalioLogger.class);

    public ObsalioPushBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Get Action
        String action = intent.getAction();
        // Get extras
        Bundle extras = intent.getExtras();

        // Check extras
        if (extras == null) {
            // Every branch reads from the extras, so without them the broadcast is dropped before
            // the switch and no hook or manager runs.
            logger.getValue().e("Bundle was null!! - OnReceive!!");
            return;
        }

        // Get Notification Id
        int notificationId = extras.getInt("key.notification.id");

        // MAKE A SWITCH FOR PUSH DATA
        switch (action) {
            // REGISTRATION
            case ACTION_PUSH_REGISTER:
                // Fire an event for registrations
                onPushRegister(context, extras.getString("key.sender.id"), extras.getString("key.token"));
                break;
            // RECEIVE CASE
            case ACTION_PUSH_RECEIVE:
                // Fire an event for push reception
                onPushReceive(context, extras, y.a(extras));
                break;
            // DISMISS CASE
            case ACTION_PUSH_DISMISS: {
                // When the extras carry no "key.notification.id", notificationId is 0, because
                // Bundle.getInt defaults to 0; pushManager gets the id and object before
                // onPushDismiss does.
                ObsalioPushObject object = y.a(extras);
                pushManager.getValue().a(object, notificationId);
                onPushDismiss(context, extras, object);
                break;
            }
            // OPEN CASE
            case ACTION_PUSH_OPEN: {
                ObsalioPushObject object = y.a(extras);
                pushManager.getValue().b(context, object);
                onPushOpen(context, extras, object);
                break;
            }
            // BUTTON CLICK CASE
            case ACTION_PUSH_BUTTON_CLICKED: {
                ObsalioPushObject object = y.a(extras);

                ObsalioInteractiveAction obsalioInteractiveAction = null;

                if (object != null) {
                    // A missing index key reads as 0, which picks the first interactive action.
                    // Copying that action's custom JSON and id onto the push object means
                    // pushManager and the hook both receive the object describing the clicked
                    // button; when object is null, both get null for the object and the action.
                    int clickIndex = extras.getInt("key.clicked.button.index");
                    // Get action with index
                    obsalioInteractiveAction = (ObsalioInteractiveAction) object.getInteractiveActions().get(clickIndex);
                    // Set custom json of the clicked action
                    object.setCustomJson(obsalioInteractiveAction.getCustomJson());
                    // Set interactive id
                    object.setActionId(obsalioInteractiveAction.getId());
                }

                pushManager.getValue().a(context, object, obsalioInteractiveAction, notificationId);
                onPushButtonClicked(context, extras, object);
            }
            break;

            case ACTION_CAROUSEL_PUSH_OPEN: {
                ObsalioPushObject object = y.a(extras);
                // The start index is read under the key NMCarouselManager supplies, and is 0 (the
                // first item) when absent; this branch reuses onPushOpen, so a subclass sees a
                // carousel open only through the bundle.
                int index = extras.getInt(NMCarouselManager.getKEY_CAROUSEL_PUSH_START_INDEX());

                pushManager.getValue().a(context, object, notificationId, index);
                onPushOpen(context, extras, object);
                break;
            }

            // Item, next and previous fall through to one branch that hands the whole extras
            // bundle to carouselManager.build.
            case ACTION_CAROUSEL_PUSH_ITEM:

            case ACTION_CAROUSEL_PUSH_NEXT:

            case ACTION_CAROUSEL_PUSH_PREV:
                carouselManager.getValue().build(extras);
                break;

            default:
                logger.getValue().d("Unknown action has been received!");
                break;
        }
    }

    /**
     * OVERRIDE ALL THE METHODS ACCORDING TO YOUR USAGE ==> BUT NOT NEEDED CALL THE SUPER CLASS!
     */

    protected void onPushRegister(Context context, String senderId, String token) {
    }

    /**
     * The object comes from y.a and may be null, so an override should check it; the raw extras
     * are passed as well.
     */
    protected void onPushReceive(Context context, Bundle bundle, ObsalioPushObject obsalioPushObject) {
    }

    /**
     * Called for both ACTION_PUSH_OPEN and ACTION_CAROUSEL_PUSH_OPEN, after pushManager has
     * handled the open.
     */
    protected void onPushOpen(Context context, Bundle bundle, ObsalioPushObject obsalioPushObject) {
    }

    protected void onPushDismiss(Context context, Bundle bundle, ObsalioPushObject obsalioPushObject) {
    }

    protected void onPushButtonClicked(Context context, Bundle bundle, ObsalioPushObject obsalioPushObject) {
    }
}
