/*
 * Initializes the SDK's dependency setup through NMMainModule.INSTANCE.initializeDI when
 * constructed, then relays each of the seven activity lifecycle callbacks, unchanged, to one
 * ActivityCallbacksHandler created at the same time. The constructor also publishes the new object
 * in the static instance field.
 */
package com.obsalio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Initializes {@link NMMainModule} and forwards activity lifecycle events to an {@link ActivityCallbacksHandler}
 */

public final class NMActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    final private ActivityCallbacksHandler callbacksHandler;
    /**
     * Package-private and set by the constructor, so it holds whichever object was constructed
     * last; a second construction replaces the first.
     */
    static NMActivityLifecycleCallbacks instance;

    /**
     * The DI call is the first statement, so it completes before instance is published and before
     * the handler exists; if it throws, neither field is set.
     */
    public NMActivityLifecycleCallbacks(Context mContext) {
        NMMainModule.INSTANCE.initializeDI(mContext);
        instance = this;
        callbacksHandler = new ActivityCallbacksHandler();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        callbacksHandler.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        callbacksHandler.onActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        callbacksHandler.onActivityPaused(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        callbacksHandler.onActivityResumed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        callbacksHandler.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        callbacksHandler.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        callbacksHandler.onActivityStopped(activity);
    }

}
