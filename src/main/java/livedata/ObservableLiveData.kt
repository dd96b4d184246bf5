package livedata

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 * MutableLiveData whose values can be sent from any thread: on the main thread the value is set at once,
 * elsewhere it is posted to the main thread.
 */
open class ObservableLiveData<T> : MutableLiveData<T>() {
    fun emit(value: T) = send(value)

    fun publish(value: T) = send(value)

    fun send(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }
}
