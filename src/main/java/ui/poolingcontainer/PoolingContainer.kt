package ui.poolingcontainer

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ancestors
import androidx.customview.poolingcontainer.PoolingContainerListener
import androidx.core.view.allViews
import androidx.core.view.children

/**
 * View.setTag with a key needs a resource id as the key, otherwise it throws
 * IllegalArgumentException.
 */
private val isPoolingContainerTagKey = PoolingContainerIds.isPoolingContainerTag

private val listenerHolderTagKey = PoolingContainerIds.listenerHolderTag

/**
 * Adds a [PoolingContainerListener] to this view.
 * It is the caller's responsibility to remove the listener in a timely manner.
 * Best practice is to remove the listener during [PoolingContainerListener.onRelease].
 * Callbacks are invoked in reverse order - the [PoolingContainerListener] added last is called first.
 */
@SuppressLint("ExecutorRegistration")
public fun View.addPoolingContainerListener(listener: PoolingContainerListener) {
    // A listener added twice is stored twice and gets onRelease once per add.
    getOrCreateHolder().addListener(listener)
}

/**
 * Removes a previously added [PoolingContainerListener] from this view.
 * This method is a no-op if `listener` is not currently registered.
 */
@SuppressLint("ExecutorRegistration")
public fun View.removePoolingContainerListener(
    listener: PoolingContainerListener
) {
    // Removing from a view that has no listeners still creates and stores an empty holder.
    getOrCreateHolder().removeListener(listener)
}

/**
 * Calls [PoolingContainerListener.onRelease] on each pooling container listener in this view
 * and all its descendant views.
 */
public fun View.releaseDescendants() {
    // allViews yields this view first and then every descendant, so this view's own listeners are
    // released too.
    allViews.forEach { view ->
        view.getOrCreateHolder().onRelease()
    }
}

/**
 * Calls [PoolingContainerListener.onRelease] on each pooling container listener in all immediate
 * children views.
 */
public fun ViewGroup.releaseChildren() {
    // Only direct children are visited; grandchildren and this group itself are not released.
    children.forEach { view ->
        view.getOrCreateHolder().onRelease()
    }
}

/**
 * Marks this [android.view.View] as a pooling container or not, by storing [value] in a tag.
 * This does not cause any state to be cleared or reset in views.
 */
public fun View.setPoolingContainer(value: Boolean) = setTag(isPoolingContainerTagKey, value)

/**
 * Returns true if this view has been marked as a pooling container.
 */
public fun View.isPoolingContainer(): Boolean = getTag(isPoolingContainerTagKey) as? Boolean ?: false

/**
 * Returns true if any ancestor of this view is a pooling container.
 */
public fun View.isWithinPoolingContainer(): Boolean {
    for (view in ancestors) {
        // The parent chain can end in a parent that is not a View, such as the view root, so it is
        // skipped.
        if (view is View && view.isPoolingContainer()) {
            return true
        }
    }
    return false
}

private fun View.getOrCreateHolder(): PoolingContainerListenerHolder {
    // This tag key is reserved for the holder; any other object stored under it makes this cast
    // throw ClassCastException.
    return getTag(listenerHolderTagKey) as PoolingContainerListenerHolder?
        ?: PoolingContainerListenerHolder().also {
            setTag(listenerHolderTagKey, it)
        }
}
