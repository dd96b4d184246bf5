// Stand-in for badoo android-weak-handler (com.badoo.mobile:android-weak-handler), which no registry serves:
// a main-thread Handler whose posted runnables are held by this object, not by the message queue, so a
// pending callback does not keep its owner alive. Only the members this app calls.
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class WeakHandler {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Set<Runnable> pending = Collections.newSetFromMap(new IdentityHashMap<>());

    public final boolean post(Runnable runnable) {
        return handler.post(wrap(runnable));
    }

    public final boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(wrap(runnable), delayMillis);
    }

    private Runnable wrap(Runnable runnable) {
        synchronized (pending) {
            pending.add(runnable);
        }
        return new WeakRunnable(runnable, this);
    }

    private static final class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> target;
        private final WeakReference<WeakHandler> owner;

        WeakRunnable(Runnable target, WeakHandler owner) {
            this.target = new WeakReference<>(target);
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            Runnable runnable = target.get();
            WeakHandler weakHandler = owner.get();
            if (runnable == null || weakHandler == null) {
                return;
            }
            synchronized (weakHandler.pending) {
                weakHandler.pending.remove(runnable);
            }
            runnable.run();
        }
    }
}
