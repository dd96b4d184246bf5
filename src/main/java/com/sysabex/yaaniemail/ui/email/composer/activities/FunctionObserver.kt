/*
 * Adapts a plain function to a lifecycle Observer. Equality and hashing both delegate to the
 * wrapped function, so two adapters around the same function count as the same observer.
 */
package com.sysabex.yaaniemail.ui.email.composer.activities

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards every value to the wrapped function
internal class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*>
        = function

    override fun onChanged(value: Any?)
        = function(value)

    /**
     * Matches any observer adapter whose delegate function is equal to this one's.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int
        = getFunctionDelegate().hashCode()
}
