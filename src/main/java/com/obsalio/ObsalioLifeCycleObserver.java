/*
 * Relays lifecycle start and stop to the SDK callbacks. Every start and stop is forwarded. A
 * foreground notice goes out only on the first start since construction or the last stop, and
 * every stop sends a background notice and rearms it.
 */
package com.obsalio;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

class ObsalioLifeCycleObserver implements DefaultLifecycleObserver {

    boolean foregrounded = false;
    /**
     * Read once when the observer is built, and this instance keeps using that reference.
     */
    ObsalioCallbacks listener = NMSDKModule.getObsalioCallbacks();

    public ObsalioLifeCycleObserver() {
    }

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {

    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        listener.somethingStarted();

        if (!foregrounded) {
            listener.onForeground();
            foregrounded = true;
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        listener.somethingStopped();
        foregrounded = false;
        listener.onBackground();
    }

}
