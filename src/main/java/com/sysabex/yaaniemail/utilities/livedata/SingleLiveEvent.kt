package com.sysabex.yaaniemail.utilities.livedata

import androidx.annotation.MainThread
import androidx.annotation.UiThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

/**
 * LiveData that delivers each newly set value to an observer only once.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    /**
     * Set by every setValue and cleared by the first observer callback that sees it true, so a
     * value reaches an observer once; re-delivery on resubscribe or rotation is dropped.
     */
    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        if (hasObservers()) {
            Timber.tag("SingleLiveEvent").w("Multiple observers registered but only one will be notified of changes.")
        }

        // With several observers, compareAndSet lets only the first one called receive the value;
        // the rest see the flag already cleared.
        super.observe(owner, { o ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(o)
            }
        })
    }

    @MainThread
    public override fun setValue(value: T?) {
        // The flag must be set before super.setValue, which dispatches synchronously on the main
        // thread and would otherwise find it false.
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Sets a null value, so the observer is notified without data.
     */
    @UiThread
    fun clearValue() {
        value = null
    }

    companion object
}
