/*
 * Lazily creates a view binding on its first main-thread read, caches it, and drops the cache once
 * the owner's lifecycle is destroyed. Subclasses supply the lifecycle owner, and each uncached
 * read registers the single shared observer before running the binder.
 */
package by.kirich1409.viewbindingdelegate

import android.os.Handler
import android.os.Looper

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import androidx.viewbinding.ViewBinding
import by.kirich1409.viewbindingdelegate.internal.checkMainThread

import kotlin.reflect.KProperty

internal abstract class ViewBindingProperty<R, VB : ViewBinding>(
    private val viewBinder: (R) -> VB
) {

    private var binding: VB? = null
    private val lifecycleObserver: BindingLifecycleObserver = BindingLifecycleObserver()

    open operator fun getValue(thisRef: R, property: KProperty<*>): VB {
        checkMainThread()

        // A cached binding is returned without touching the lifecycle or calling the binder again.
        binding?.let { return it }

        return getLifecycleOwner(thisRef).lifecycle
            .apply { addObserver(lifecycleObserver) }
            .run { viewBinder(thisRef).also { this@ViewBindingProperty.binding = it } }
    }

    protected abstract fun getLifecycleOwner(thisRef: R): LifecycleOwner

    fun setBinding(value: VB?) {
        binding = value
    }

    private inner class BindingLifecycleObserver : DefaultLifecycleObserver {

        private val handler: Handler = Handler(Looper.getMainLooper())

        override fun onDestroy(owner: LifecycleOwner) {
            owner.lifecycle.removeObserver(this)

            // Clearing is queued on the main looper, so reads made during the rest of this destroy
            // dispatch still get the cached binding.
            handler.post {
                setBinding(null)
            }
        }
    }
}
