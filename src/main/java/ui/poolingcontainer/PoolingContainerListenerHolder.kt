/*
 * Keeps one view's pooling container listeners in insertion order and, on release, calls them from
 * last added to first.
 */
package ui.poolingcontainer

import androidx.customview.poolingcontainer.PoolingContainerListener

/**
 * Holds the pooling container listeners attached to a view.
 */
internal class PoolingContainerListenerHolder {

    private val listeners = mutableListOf<PoolingContainerListener>()

    fun addListener(listener: PoolingContainerListener) {
        listeners += listener
    }

    fun removeListener(listener: PoolingContainerListener) {
        // Removes only the first equal entry; a listener added twice stays registered once.
        listeners -= listener
    }

    fun onRelease() {
        for (index in listeners.lastIndex downTo 0) {
            listeners[index].onRelease()
        }
    }
}
